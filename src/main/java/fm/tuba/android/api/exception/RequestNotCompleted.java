package fm.tuba.android.api.exception;

import java.io.IOException;

/**
 * Exception thrown when request didn't get completed successfully
 */
public class RequestNotCompleted extends IOException {

    /**
     * Status code passed in by the thrower, kept apart from the message text.
     */
    private final int mErrorCode;

    public RequestNotCompleted(int code, String message) {
        super(message);

        mErrorCode = code;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

}
