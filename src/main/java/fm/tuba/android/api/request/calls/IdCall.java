/*
 * Extends BasicCall with a single-result request chosen by an integer id, alongside the inherited
 * call with no arguments.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.api.result.Result;

import java.io.IOException;

public interface IdCall<T extends Pojo> extends BasicCall<T> {

    Result<T> call(int id) throws IOException;

}
