/*
 * Base for requests that return one object: its no-argument call hands back the inherited
 * callResult, typed by the response class each subclass names.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.BasicCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.api.result.Result;

import java.io.IOException;

/**
 * Single object request base class
 */
public abstract class BaseSingleRequest<T extends BaseRequest<T, K>, K extends Pojo> extends BaseRequest<T, K> implements BasicCall<K> {

    public BaseSingleRequest(ApiMethods method) {
        super(method);
    }

    @Override
    public Result<K> call() throws IOException {
        return callResult();
    }
}
