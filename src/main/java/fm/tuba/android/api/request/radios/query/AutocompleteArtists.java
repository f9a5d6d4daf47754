/*
 * Requests artist autocomplete suggestions for a query, binding the shared autocomplete request to
 * the artists API method and to AutocompleteArtist as its result element type.
 */
package fm.tuba.android.api.request.radios.query;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.AutocompleteArtist;

public final class AutocompleteArtists extends AutocompleteBaseRequest<AutocompleteArtists, AutocompleteArtist> {
    public AutocompleteArtists(String query) {
        super(ApiMethods.AUTOCOMPLETE_ARTISTS, query);
    }

    @Override
    protected Class<AutocompleteArtist> getResponseClass() {
        return AutocompleteArtist.class;
    }

    @Override
    protected AutocompleteArtists getThis() {
        return this;
    }
}
