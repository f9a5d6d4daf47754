/*
 * Callback that adds delivery of a successful list response to the error callbacks.
 */
package fm.tuba.android.api.result;

import java.util.List;

public interface OnApiListResultListener<T extends Pojo> extends OnApiErrorListener {
    void onResponse(List<T> data);
}
