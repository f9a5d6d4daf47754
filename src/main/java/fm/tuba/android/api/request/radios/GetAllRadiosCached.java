/*
 * Sends the GET_ALL_RADIOS_CACHED API method as a paged request with UserRadio items, and matches
 * GetAllRadios in everything but the method constant given to ExtendedPagingRequest.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.UserRadio;

public final class GetAllRadiosCached extends ExtendedPagingRequest<GetAllRadiosCached, UserRadio> {


    public GetAllRadiosCached() {
        super(ApiMethods.GET_ALL_RADIOS_CACHED);
    }

    @Override
    protected Class<UserRadio> getResponseClass() {
        return UserRadio.class;
    }

    @Override
    protected GetAllRadiosCached getThis() {
        return this;
    }
}
