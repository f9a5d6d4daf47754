/*
 * Checked IOException subtype for a call whose result came back false; its four constructors pass
 * message and cause straight through.
 */
package fm.tuba.android.api.exception;

import java.io.IOException;

public class FalseResultException extends IOException {
    public FalseResultException() {
        super();
    }

    public FalseResultException(final String message) {
        super(message);
    }

    public FalseResultException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public FalseResultException(Throwable cause) {
        super(cause);
    }
}
