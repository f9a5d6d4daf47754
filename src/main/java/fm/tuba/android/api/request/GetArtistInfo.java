/*
 * Fetches one artist's info by id; the id is set in the constructor and can be replaced per call,
 * and covers pack and limit setters are exposed on this type for chaining.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.IdCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.ArtistInfo;

import java.io.IOException;

public final class GetArtistInfo extends BaseSingleRequest<GetArtistInfo, ArtistInfo> implements IdCall<ArtistInfo> {
    public GetArtistInfo(int artistId) {
        super(ApiMethods.GET_ARTIST_INFO);
        this.withId(artistId);
    }

    @Override
    protected Class<ArtistInfo> getResponseClass() {
        return ArtistInfo.class;
    }

    @Override
    public GetArtistInfo withCoversPack(int val) {
        return super.withCoversPack(val);
    }

    @Override
    public GetArtistInfo withId(int id) {
        return super.withId(id);
    }

    @Override
    public GetArtistInfo withLimit(int limit) {
        return super.withLimit(limit);
    }

    /**
     * Overwrites the id stored on this request before running it, so a later plain call() reuses
     * this id rather than the constructor's.
     */
    @Override
    public Result<ArtistInfo> call(int id) throws IOException {
        return this.withId(id).call();
    }

    @Override
    protected GetArtistInfo getThis() {
        return this;
    }
}
