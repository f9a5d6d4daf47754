/*
 * Sends the GET_STATIONS API method as a paged request through ExtendedPagingRequest and reads its
 * list items as StationRadio objects.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.StationRadio;

public final class GetStations extends ExtendedPagingRequest<GetStations, StationRadio> {

    public GetStations() {
        super(ApiMethods.GET_STATIONS);
    }

    @Override
    protected Class<StationRadio> getResponseClass() {
        return StationRadio.class;
    }

    /**
     * Returns this under its own type for chained builder calls.
     */
    @Override
    protected GetStations getThis() {
        return this;
    }
}
