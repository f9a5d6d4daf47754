/*
 * Sends the GET_POPULAR_RADIO API method as a paged request through ExtendedPagingRequest and
 * reads items as PopularUserRadio; the class is not final, so it may be subclassed.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.PopularUserRadio;

public class GetPopularUserRadio extends ExtendedPagingRequest<GetPopularUserRadio,PopularUserRadio> {
    public GetPopularUserRadio() {
        super(ApiMethods.GET_POPULAR_RADIO);
    }

    @Override
    protected Class<PopularUserRadio> getResponseClass() {
        return PopularUserRadio.class;
    }

    @Override
    protected GetPopularUserRadio getThis() {
        return this;
    }
}
