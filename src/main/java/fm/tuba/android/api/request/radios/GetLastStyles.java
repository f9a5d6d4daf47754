/*
 * Sends the GET_LAST_STYLES API method on the PagingRequest base and reads its list items as
 * StyleRadio objects.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.StyleRadio;

public final class GetLastStyles extends PagingRequest<GetLastStyles, StyleRadio>  {

    public GetLastStyles() {
        super(ApiMethods.GET_LAST_STYLES);
    }

    @Override
    protected Class<StyleRadio> getResponseClass() {
        return StyleRadio.class;
    }

    /**
     * Returns this typed as GetLastStyles, the self type given to PagingRequest.
     */
    @Override
    protected GetLastStyles getThis() {
        return this;
    }
}
