/*
 * Fetches station info for an id and radio type, both set in the constructor; call(id) replaces
 * only the id and keeps the type.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.IdCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.StationInfo;

import java.io.IOException;

public final class GetInfo extends BaseSingleRequest<GetInfo, StationInfo> implements IdCall<StationInfo> {

    public GetInfo(int id, int radioType) {
        super(ApiMethods.GET_INFO);
        this.withId(id);
        this.withType(radioType);
    }

    @Override
    protected Class<StationInfo> getResponseClass() {
        return StationInfo.class;
    }

    @Override
    public Result<StationInfo> call(int id) throws IOException {
        // Mutates this request, so the new id stays for any later call().
        this.withId(id);
        return this.call();
    }

    @Override
    protected GetInfo getThis() {
        return this;
    }

}
