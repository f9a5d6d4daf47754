/*
 * Base for requests whose response is a JSON array. call() goes straight to callArray, so
 * subclasses only supply the method and the element class, and ApiCaller receives a ListResult.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.ArrayCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public abstract class BaseArrayRequest<T extends BaseRequest<T, K>, K extends Pojo>
        extends BaseRequest<T, K>
        implements ArrayCall<K> {

    public BaseArrayRequest(ApiMethods method) {
        super(method);
    }

    @Override
    public ListResult<K> call() throws IOException {
        return callArray();
    }

}
