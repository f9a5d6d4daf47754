/*
 * Callbacks for a failed call: one for an error reported by the API, one for a thrown exception.
 */
package fm.tuba.android.api.result;

import fm.tuba.android.js2p.ErrorHolder;

public interface OnApiErrorListener {
    void onError(ErrorHolder errorHolder);
    void onException(Exception exception);
}
