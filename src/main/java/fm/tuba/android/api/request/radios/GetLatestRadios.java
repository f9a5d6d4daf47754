/*
 * Sends the GET_LATEST_RADIOS API method on the PagingRequest base and reads its list items as
 * UserRadio, the item type of the GetAllRadios requests.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.UserRadio;

public final class GetLatestRadios extends PagingRequest<GetLatestRadios, UserRadio> {
    public GetLatestRadios() {
        super(ApiMethods.GET_LATEST_RADIOS);
    }

    @Override
    protected Class<UserRadio> getResponseClass() {
        return UserRadio.class;
    }

    @Override
    protected GetLatestRadios getThis() {
        return this;
    }
}
