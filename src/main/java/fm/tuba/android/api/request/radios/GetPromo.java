/*
 * Sends the GET_PROMO API method as a paged request with PromoRadio items. It re-declares withType
 * and withTypes, and each one delegates straight to the superclass and returns GetPromo.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.PromoRadio;

public final class GetPromo extends ExtendedPagingRequest<GetPromo, PromoRadio> {
    public GetPromo() {
        super(ApiMethods.GET_PROMO);
    }

    @Override
    protected Class<PromoRadio> getResponseClass() {
        return PromoRadio.class;
    }

    /**
     * Passes the value to the superclass unchanged; the result is GetPromo through the self type.
     */
    @Override
    public final GetPromo withType(int type) {
        return super.withType(type);
    }

    /**
     * Does the same pass-through as withType, for an array of values.
     */
    @Override
    public final GetPromo withTypes(int[] types) {
        return super.withTypes(types);
    }

    @Override
    protected GetPromo getThis() {
        return this;
    }
}
