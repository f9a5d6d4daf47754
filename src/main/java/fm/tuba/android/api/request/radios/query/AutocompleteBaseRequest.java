/*
 * Shared base for the autocomplete requests: the constructor stores the API method and sets the
 * initial query, and call(query) applies a new query through withQuery before running call(). The
 * builder methods only delegate to BaseArrayRequest, but they are final, so subclasses cannot
 * change how type, limit, offset or query are set.
 */
package fm.tuba.android.api.request.radios.query;

import fm.tuba.android.api.request.BaseArrayRequest;
import fm.tuba.android.api.request.calls.QueryCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public abstract class AutocompleteBaseRequest<T extends BaseArrayRequest<T, K>, K extends Pojo >
        extends BaseArrayRequest<T, K> implements QueryCall<K> {

    public AutocompleteBaseRequest(ApiMethods methods, String query) {
        super(methods);
        // withQuery is final here, so this call from the constructor never reaches a subclass
        // override.
        withQuery(query);
    }

    @Override
    public final T withType(int type) {
        return super.withType(type);
    }

    @Override
    public final T withTypes(int[] types) {
        return super.withTypes(types);
    }

    @Override
    public final T withLimit(int limit) {
        return super.withLimit(limit);
    }

    @Override
    public final T withOffset(int offset) {
        return super.withOffset(offset);
    }

    @Override
    public final T withQuery(String query) {
        return super.withQuery(query);
    }

    @Override
    public final ListResult<K> call(String query) throws IOException {
        return this.withQuery(query).call();
    }
}
