/*
 * Unchecked exception that carries only a message for RuntimeException.
 */
package fm.tuba.android.api.exception;

public class OperationUnsupported extends RuntimeException {
    public OperationUnsupported(String s) {
        super(s);
    }
}
