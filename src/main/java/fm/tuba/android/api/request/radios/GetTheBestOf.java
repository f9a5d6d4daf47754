/*
 * Sends the GET_THE_BEST_OF API method as a paged request through ExtendedPagingRequest and reads
 * its list items as ArtistRadio objects.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.ArtistRadio;

public final class GetTheBestOf extends ExtendedPagingRequest<GetTheBestOf, ArtistRadio> {

    public GetTheBestOf() {
        super(ApiMethods.GET_THE_BEST_OF);
    }

    @Override
    protected Class<ArtistRadio> getResponseClass() {
        return ArtistRadio.class;
    }

    @Override
    protected GetTheBestOf getThis() {
        return this;
    }
}
