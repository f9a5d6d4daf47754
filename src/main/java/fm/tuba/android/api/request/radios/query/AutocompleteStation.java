/*
 * Requests station autocomplete suggestions for a query through the station API method, with
 * result elements typed as the plain AutocompleteBase.
 */
package fm.tuba.android.api.request.radios.query;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.AutocompleteBase;

public final class AutocompleteStation extends AutocompleteBaseRequest<AutocompleteStation, AutocompleteBase> {
    public AutocompleteStation(String query) {
        super(ApiMethods.AUTOCOMPLETE_STATION, query);
    }

    @Override
    protected Class<AutocompleteBase> getResponseClass() {
        return AutocompleteBase.class;
    }

    @Override
    protected AutocompleteStation getThis() {
        return this;
    }
}
