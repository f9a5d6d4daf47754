/*
 * Extends ArrayCall with a list request keyed by an integer tag id; implementers also provide the
 * inherited call with no arguments.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public interface TagIdCall<T extends Pojo> extends ArrayCall<T> {

    ListResult<T> call(int tagId) throws IOException;

}
