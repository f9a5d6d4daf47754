/*
 * Extends ArrayCall with a list request chosen by an integer id; implementers also provide the
 * inherited call with no arguments.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public interface IdArrayCall<T extends Pojo> extends ArrayCall<T> {

    ListResult<T> call(int id) throws IOException;

}
