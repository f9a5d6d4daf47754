/*
 * Sends the GET_STYLES API method as a paged request through ExtendedPagingRequest with StyleRadio
 * items; GetStylesCached differs only in its method constant.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.StyleRadio;

public final class GetStyles extends ExtendedPagingRequest<GetStyles, StyleRadio> {
    public GetStyles() {
        super(ApiMethods.GET_STYLES);
    }

    @Override
    protected Class<StyleRadio> getResponseClass() {
        return StyleRadio.class;
    }

    @Override
    protected GetStyles getThis() {
        return this;
    }
}
