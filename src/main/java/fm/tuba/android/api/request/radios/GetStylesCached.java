/*
 * Sends the GET_STYLES_CACHED API method as a paged request with StyleRadio items, and matches
 * GetStyles except for the method constant and not being final.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.StyleRadio;

public class GetStylesCached extends ExtendedPagingRequest<GetStylesCached, StyleRadio> {

    public GetStylesCached() {
        super(ApiMethods.GET_STYLES_CACHED);
    }

    @Override
    protected Class<StyleRadio> getResponseClass() {
        return StyleRadio.class;
    }

    @Override
    protected GetStylesCached getThis() {
        return this;
    }
}
