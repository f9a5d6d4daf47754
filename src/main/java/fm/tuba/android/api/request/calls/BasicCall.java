/*
 * Declares a request with no arguments that returns one Result wrapping a Pojo and may throw
 * IOException.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.api.result.Result;

import java.io.IOException;

public interface BasicCall<T extends Pojo> {

    Result<T> call() throws IOException;
}
