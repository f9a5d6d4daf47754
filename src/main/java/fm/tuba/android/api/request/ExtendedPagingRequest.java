/*
 * Paging request that also filters by a letter: call sets limit, offset and letter, switches to
 * JSON format and runs the inherited list call.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.ExtendedPagingCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public abstract class ExtendedPagingRequest<T extends PagingRequest<T, K>, K extends Pojo>
        extends PagingRequest<T, K> implements ExtendedPagingCall<K> {
    public ExtendedPagingRequest(ApiMethods method) {
        super(method);
    }

    @Override
    public ListResult<K> call(int limit, int offset, String letter) throws IOException {
        return this.withLimit(limit).withOffset(offset).withLetter(letter).withJsonFormat().call();
    }

    /**
     * Final so subclasses cannot change how the letter reaches the request.
     */
    @Override
    public final T withLetter(String letter) {
        return super.withLetter(letter);
    }

}
