/*
 * Base for list requests paged by limit and offset: call(limit, offset) sets both, asks for JSON
 * and runs the inherited list call. The setters for format, country, resize, covers pack, view
 * type, limit and offset are final, so paging subclasses keep the inherited behaviour.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.PagingCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.request.common.Country;
import fm.tuba.android.api.request.common.ViewType;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public abstract class PagingRequest<T extends BaseArrayRequest<T, K>, K extends Pojo> extends BaseArrayRequest<T, K>
        implements PagingCall<K> {

    public PagingRequest(ApiMethods method) {
        super(method);
    }

    @Override
    public ListResult<K> call(int limit, int offset) throws IOException {
        // Both values stay on this object after the call, so a following call() repeats the same
        // page.
        return this.withLimit(limit)
                .withOffset(offset)
                .withJsonFormat()
                .call();
    }

    @Override
    public final T withJsonFormat() {
        return super.withJsonFormat();
    }

    @Override
    public final T withCountry(Country country) {
        return super.withCountry(country);
    }

    @Override
    public final T withResize(int val) {
        return super.withResize(val);
    }

    @Override
    public final T withCoversPack(int val) {
        return super.withCoversPack(val);
    }

    @Override
    public final T withViewType(ViewType viewType) {
        return super.withViewType(viewType);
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
