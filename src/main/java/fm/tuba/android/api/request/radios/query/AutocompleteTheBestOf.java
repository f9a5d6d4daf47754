/*
 * Requests "the best of" autocomplete suggestions for a query through its own API method, with
 * getResponseClass returning AutocompleteArtistBase as the result element type.
 */
package fm.tuba.android.api.request.radios.query;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.AutocompleteArtistBase;

public final class AutocompleteTheBestOf extends AutocompleteBaseRequest<AutocompleteTheBestOf, AutocompleteArtistBase> {
    public AutocompleteTheBestOf(String query) {
        super(ApiMethods.AUTOCOMPLETE_THE_BEST_OF, query);
    }

    @Override
    protected Class<AutocompleteArtistBase> getResponseClass() {
        return AutocompleteArtistBase.class;
    }

    @Override
    protected AutocompleteTheBestOf getThis() {
        return this;
    }
}
