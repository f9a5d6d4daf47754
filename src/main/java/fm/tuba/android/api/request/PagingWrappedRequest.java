/*
 * Base for paged requests whose answer is a single wrapper object of type D rather than a list:
 * call(limit, offset) stores both values and runs the single-object call. Paging and display
 * setters are final, so subclasses inherit them unchanged.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.PagingWrappedCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.request.common.Country;
import fm.tuba.android.api.request.common.ViewType;
import fm.tuba.android.api.result.DataInterface;
import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.api.result.Result;

import java.io.IOException;

public abstract class PagingWrappedRequest<T extends BaseSingleRequest<T, D>, D extends DataInterface, K extends Pojo> extends BaseSingleRequest<T, D>
        implements PagingWrappedCall<D> {

    public PagingWrappedRequest(ApiMethods method) {
        super(method);
    }

    @Override
    public Result<D> call(int limit, int offset) throws IOException {
        // Unlike PagingRequest, no JSON format is set here, so the format is whatever the request
        // already carries.
        return this.withLimit(limit).withOffset(offset).call();
    }

    @Override
    public final T withCoversPack(int val) {
        return super.withCoversPack(val);
    }

    @Override
    public final T withLimit(int val) {
        return super.withLimit(val);
    }

    @Override
    public final T withOffset(int offset) {
        return super.withOffset(offset);
    }

    @Override
    public final T withResize(int val) {
        return super.withResize(val);
    }

    @Override
    public final T withCountry(Country country) {
        return super.withCountry(country);
    }

    @Override
    public final T withViewType(ViewType viewType) {
        return super.withViewType(viewType);
    }
}
