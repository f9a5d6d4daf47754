/*
 * Extends BasicCall with a paged request whose page comes back wrapped in one Result rather than a
 * ListResult.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.api.result.Result;

import java.io.IOException;

public interface PagingWrappedCall<T extends Pojo> extends BasicCall<T> {

    Result<T> call(int offset, int limit) throws IOException;
}
