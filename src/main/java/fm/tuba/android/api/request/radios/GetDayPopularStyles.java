/*
 * Sends the GET_DAY_POPULAR_STYLES API method on the plain PagingRequest base rather than
 * ExtendedPagingRequest, and reads its list items as StyleRadio objects.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.StyleRadio;

public final class GetDayPopularStyles extends PagingRequest<GetDayPopularStyles, StyleRadio> {
    public GetDayPopularStyles() {
        super(ApiMethods.GET_DAY_POPULAR_STYLES);
    }

    /**
     * Gives the base the runtime class of the item type, which generic erasure would otherwise
     * hide.
     */
    @Override
    protected Class<StyleRadio> getResponseClass() {
        return StyleRadio.class;
    }

    @Override
    protected GetDayPopularStyles getThis() {
        return this;
    }
}
