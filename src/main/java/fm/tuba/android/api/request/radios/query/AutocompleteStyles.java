/*
 * Requests style autocomplete suggestions for a query through the styles API method, with result
 * elements typed as the plain AutocompleteBase.
 */
package fm.tuba.android.api.request.radios.query;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.AutocompleteBase;

public final class AutocompleteStyles extends AutocompleteBaseRequest<AutocompleteStyles, AutocompleteBase> {
    public AutocompleteStyles(String query) {
        super(ApiMethods.AUTOCOMPLETE_STYLES, query);
    }

    @Override
    protected Class<AutocompleteBase> getResponseClass() {
        return AutocompleteBase.class;
    }

    @Override
    protected AutocompleteStyles getThis() {
        return this;
    }
}
