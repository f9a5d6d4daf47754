/*
 * Sends the GET_DAY_POPULAR_THE_BEST_OF API method on the plain PagingRequest base and reads its
 * list items as ArtistRadio objects.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.ArtistRadio;

public final class GetDayPopularTheBestOf extends PagingRequest<GetDayPopularTheBestOf, ArtistRadio> {
    public GetDayPopularTheBestOf() {
        super(ApiMethods.GET_DAY_POPULAR_THE_BEST_OF);
    }

    @Override
    protected Class<ArtistRadio> getResponseClass() {
        return ArtistRadio.class;
    }

    /**
     * Returns this so chained builder calls keep the GetDayPopularTheBestOf type.
     */
    @Override
    protected GetDayPopularTheBestOf getThis() {
        return this;
    }
}
