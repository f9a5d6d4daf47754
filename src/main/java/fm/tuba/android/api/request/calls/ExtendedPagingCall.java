/*
 * Adds to PagingCall a list request that takes an offset, a limit and a query string together, so
 * implementers provide all three call forms.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;

import java.io.IOException;

public interface ExtendedPagingCall<T extends Pojo> extends PagingCall<T> {

    ListResult<T> call(int offset, int limit, String query) throws IOException;

}
