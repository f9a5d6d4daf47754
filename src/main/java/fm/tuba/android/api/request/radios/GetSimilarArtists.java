/*
 * Requests artists similar to one id via GET_SIMILAR_ARTISTS, with SimilarArtistInfo items. The
 * constructor sets the id, and call(int) applies a new id before sending.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.js2p.SimilarArtistInfo;

import java.io.IOException;

public final class GetSimilarArtists extends GetSimilar<GetSimilarArtists, SimilarArtistInfo> implements IdArrayCall<SimilarArtistInfo> {
    public GetSimilarArtists(int id) {
        super(ApiMethods.GET_SIMILAR_ARTISTS);
        withId(id);
    }

    @Override
    protected Class<SimilarArtistInfo> getResponseClass() {
        return SimilarArtistInfo.class;
    }

    @Override
    public final GetSimilarArtists withCoversPack(int coversPack) {
        return super.withCoversPack(coversPack);
    }

    /**
     * Sets the id through withId and then sends, which lets this class be used wherever an
     * IdArrayCall is expected.
     */
    @Override
    public ListResult<SimilarArtistInfo> call(int id) throws IOException {
        return withId(id).call();
    }

    @Override
    protected GetSimilarArtists getThis() {
        return this;
    }
}
