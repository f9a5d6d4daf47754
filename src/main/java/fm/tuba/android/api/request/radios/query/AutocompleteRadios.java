/*
 * Requests user-radio autocomplete suggestions for a query, using the radios API method and
 * parsing each result element as AutocompleteUserRadio.
 */
package fm.tuba.android.api.request.radios.query;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.AutocompleteUserRadio;

public final class AutocompleteRadios extends AutocompleteBaseRequest<AutocompleteRadios, AutocompleteUserRadio> {
    public AutocompleteRadios(String query) {
        super(ApiMethods.AUTOCOMPLETE_RADIOS, query);
    }

    @Override
    protected Class<AutocompleteUserRadio> getResponseClass() {
        return AutocompleteUserRadio.class;
    }

    @Override
    protected AutocompleteRadios getThis() {
        return this;
    }
}
