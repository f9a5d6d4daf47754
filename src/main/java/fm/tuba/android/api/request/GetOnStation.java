/*
 * Fetches what is on a station as a list result; the constructor sets the station id and JSON
 * format, and call(id) swaps the id before running.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.IdArrayCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.js2p.OnStation;

import java.io.IOException;

public final class GetOnStation extends BaseArrayRequest<GetOnStation, OnStation> implements IdArrayCall<OnStation> {

    public GetOnStation(int id) {
        super(ApiMethods.GET_ON_STATION);
        this.withId(id);
        this.withJsonFormat();
    }

    @Override
    protected Class<OnStation> getResponseClass() {
        return OnStation.class;
    }

    /**
     * Exposes the inherited limit setter on this type so a limit can be chained onto the request.
     */
    @Override
    public GetOnStation withLimit(int limit) {
        return super.withLimit(limit);
    }

    @Override
    public ListResult<OnStation> call(int id) throws IOException {
        return withId(id).call();
    }

    @Override
    protected GetOnStation getThis() {
        return this;
    }
}
