/*
 * Extends ArrayCall with a list request filtered by a query string; implementers also provide the
 * inherited call with no arguments.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public interface QueryCall<T extends Pojo> extends ArrayCall<T> {

    ListResult<T> call(String query) throws IOException;
}
