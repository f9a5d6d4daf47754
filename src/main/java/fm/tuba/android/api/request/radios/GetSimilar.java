/*
 * Abstract base for the similar-item requests. It passes the API method to BaseArrayRequest and
 * declares withLetter, withLimit and withOffset as final pass-throughs, so subclasses can set
 * these values but cannot override the methods.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.BaseArrayRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Pojo;

public abstract class GetSimilar<T extends BaseArrayRequest<T, K>, K extends Pojo> extends BaseArrayRequest<T, K> {
    public GetSimilar(ApiMethods methods) {
        super(methods);
    }

    @Override
    public final T withLetter(String letter) {
        return super.withLetter(letter);
    }

    @Override
    public final T withLimit(int limit) {
        return super.withLimit(limit);
    }

    @Override
    public final T withOffset(int offset) {
        return super.withOffset(offset);
    }


}
