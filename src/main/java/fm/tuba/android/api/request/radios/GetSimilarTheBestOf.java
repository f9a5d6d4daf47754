/*
 * Requests entries similar to one id via GET_SIMILAR_THE_BEST_OF, reads items as ArtistRadio, and
 * serves as an IdArrayCall. Unlike GetSimilarArtists, it does not re-declare withCoversPack.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.js2p.ArtistRadio;

import java.io.IOException;

public final class GetSimilarTheBestOf extends GetSimilar<GetSimilarTheBestOf, ArtistRadio> implements IdArrayCall<ArtistRadio> {
    public GetSimilarTheBestOf(int id) {
        super(ApiMethods.GET_SIMILAR_THE_BEST_OF);
        withId(id);
    }

    @Override
    protected Class<ArtistRadio> getResponseClass() {
        return ArtistRadio.class;
    }

    /**
     * Re-declared as a direct pass-through to the superclass and left non-final.
     */
    @Override
    public GetSimilarTheBestOf withId(int id) {
        return super.withId(id);
    }

    /**
     * Sets the id first and then sends, so the id argument decides the result.
     */
    @Override
    public ListResult<ArtistRadio> call(int id) throws IOException {
        return withId(id).call();
    }

    @Override
    protected GetSimilarTheBestOf getThis() {
        return this;
    }
}
