/*
 * Requests the general autocomplete for a query through the AUTOCOMPLETE API method, with each
 * result element parsed as AutocompleteFull.
 */
package fm.tuba.android.api.request.radios.query;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.AutocompleteFull;

public final class AutocompleteRequest extends AutocompleteBaseRequest<AutocompleteRequest, AutocompleteFull> {
    public AutocompleteRequest(String query) {
        super(ApiMethods.AUTOCOMPLETE, query);
    }

    @Override
    protected Class<AutocompleteFull> getResponseClass() {
        return AutocompleteFull.class;
    }

    @Override
    protected AutocompleteRequest getThis() {
        return this;
    }
}
