/*
 * Callback that adds delivery of a single successful response to the error callbacks.
 */
package fm.tuba.android.api.result;

public interface OnApiResultListener<T extends Pojo> extends OnApiErrorListener {
    void onResponse(T data);
}
