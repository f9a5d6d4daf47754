/*
 * Lets callers fetch a list result by one int id without knowing the concrete request class.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public interface IdArrayCall<T extends Pojo> {
    ListResult<T> call(int id) throws IOException;
}
