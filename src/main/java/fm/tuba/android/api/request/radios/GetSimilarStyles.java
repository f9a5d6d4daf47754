/*
 * Requests styles similar to one tag id via GET_SIMILAR_STYLES, with StyleRadio items. The
 * constructor sets the tag id, and call(int) sets it again before sending, which lets the class
 * serve as a TagIdCall.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.calls.TagIdCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.js2p.StyleRadio;

import java.io.IOException;

public final class GetSimilarStyles extends GetSimilar<GetSimilarStyles, StyleRadio> implements TagIdCall<StyleRadio> {
    public GetSimilarStyles(int tagId) {
        super(ApiMethods.GET_SIMILAR_STYLES);
        withTagId(tagId);
    }

    @Override
    protected Class<StyleRadio> getResponseClass() {
        return StyleRadio.class;
    }

    /**
     * Not final, unlike withCoversPack; it delegates to the superclass unchanged.
     */
    @Override
    public GetSimilarStyles withTagId(int tagId) {
        return super.withTagId(tagId);
    }

    @Override
    public final GetSimilarStyles withCoversPack(int coversPack) {
        return super.withCoversPack(coversPack);
    }

    /**
     * withTagId must run before call() so that the request carries the given tag id.
     */
    @Override
    public ListResult<StyleRadio> call(int tagId) throws IOException {
        return withTagId(tagId).call();
    }

    @Override
    protected GetSimilarStyles getThis() {
        return this;
    }
}
