/*
 * Sends the GET_ALL_RADIOS API method as a paged request through ExtendedPagingRequest and has its
 * list items read as UserRadio objects.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.UserRadio;

public final class GetAllRadios extends ExtendedPagingRequest<GetAllRadios, UserRadio> {


    public GetAllRadios() {
        super(ApiMethods.GET_ALL_RADIOS);
    }

    @Override
    protected Class<UserRadio> getResponseClass() {
        return UserRadio.class;
    }

    @Override
    protected GetAllRadios getThis() {
        return this;
    }
}
