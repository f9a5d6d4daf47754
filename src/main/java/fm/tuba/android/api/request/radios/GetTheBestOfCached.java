/*
 * Sends the GET_THE_BEST_OF_CACHED API method as a paged request with ArtistRadio items, and
 * matches GetTheBestOf in everything but the method constant.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.ArtistRadio;

public final class GetTheBestOfCached extends ExtendedPagingRequest<GetTheBestOfCached, ArtistRadio> {

    public GetTheBestOfCached() {
        super(ApiMethods.GET_THE_BEST_OF_CACHED);
    }

    @Override
    protected Class<ArtistRadio> getResponseClass() {
        return ArtistRadio.class;
    }

    /**
     * Returns this typed as the self type given to the base.
     */
    @Override
    protected GetTheBestOfCached getThis() {
        return this;
    }
}
