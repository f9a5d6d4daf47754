/*
 * Fetches station info for a style id; the id comes from the constructor or from call(id), which
 * overwrites it, and covers pack and limit can be chained first.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.IdCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.StationInfo;

import java.io.IOException;

public final class GetStyleInfo extends BaseSingleRequest<GetStyleInfo, StationInfo> implements IdCall<StationInfo> {

    public GetStyleInfo(int styleId) {
        super(ApiMethods.GET_STYLE_INFO);
        this.withId(styleId);
    }

    @Override
    protected Class<StationInfo> getResponseClass() {
        return StationInfo.class;
    }

    @Override
    public GetStyleInfo withCoversPack(int val) {
        return super.withCoversPack(val);
    }

    @Override
    public GetStyleInfo withLimit(int limit) {
        return super.withLimit(limit);
    }

    @Override
    public GetStyleInfo withId(int id) {
        return super.withId(id);
    }

    /**
     * Reuses this request: the id set here replaces the constructor's for this and later calls.
     */
    @Override
    public Result<StationInfo> call(int id) throws IOException {
        return this.withId(id).call();
    }

    @Override
    protected GetStyleInfo getThis() {
        return this;
    }
}
