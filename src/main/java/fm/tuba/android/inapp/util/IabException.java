/*
 * Wraps an IabResult in a checked exception. Every constructor ends in the last one, which takes
 * the exception message from the result and keeps the result for getResult.
 */
package fm.tuba.android.inapp.util;

public class IabException extends Exception {
    final IabResult mResult;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabException(IabResult result) {
        this(result, null);
    }

    public IabException(IabResult result, Exception cause) {
        // The result must not be null, because its message is read here before the field is
        // assigned.
        super(result.getMessage(), cause);
        mResult = result;
    }

    public IabResult getResult() {
        return mResult;
    }
    
}
