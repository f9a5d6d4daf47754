/*
 * Declares a request with no arguments that returns a ListResult of Pojo items and may throw
 * IOException.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public interface ArrayCall<T extends Pojo> {

    ListResult<T> call() throws IOException;
}
