/*
 * Extends ArrayCall with a list request limited by offset and limit integers; implementers also
 * provide the inherited call with no arguments.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public interface PagingCall<T extends Pojo> extends ArrayCall<T> {

    ListResult<T> call(int offset, int limit) throws IOException;
}
