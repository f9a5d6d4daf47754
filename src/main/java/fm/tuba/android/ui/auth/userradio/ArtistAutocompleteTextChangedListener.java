/*
 * Builds an artist autocomplete request from the user's typed text, capped at 30 results, and
 * passes it with the stored result listener to the inherited caller.
 */
package fm.tuba.android.ui.auth.userradio;

import fm.tuba.android.api.request.radios.query.AutocompleteArtists;
import fm.tuba.android.api.result.OnApiListResultListener;
import fm.tuba.android.js2p.AutocompleteArtist;
import fm.tuba.android.ui.search.BaseAutocompleteTextChangedListener;

public class ArtistAutocompleteTextChangedListener extends BaseAutocompleteTextChangedListener<AutocompleteArtist> {

    public ArtistAutocompleteTextChangedListener(OnApiListResultListener<AutocompleteArtist> l) {
        super(l);
    }

    @Override
    protected void call() {
        AutocompleteArtists request = new AutocompleteArtists(mUserInput);
        request.withLimit(30);
        // A type of zero or less means no type filter, so the request goes out without one.
        if (mUsedType > 0) {
            request.withType(mUsedType);
        }
        mCaller.call(request, mListener);
    }
}
