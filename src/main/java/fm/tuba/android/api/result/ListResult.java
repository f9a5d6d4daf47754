/*
 * Holds the outcome of a list request: a list of items, an ErrorHolder, or both when the
 * three-argument constructor is used.
 */
package fm.tuba.android.api.result;

import fm.tuba.android.js2p.ErrorHolder;

import java.util.List;

public class ListResult<T extends Pojo> {
    private final List<T> t;
    private final ErrorHolder err;

    public ListResult(final List<T> t){
        this.t = t;
        err = null;
    }

    public ListResult(final ErrorHolder err){
        t = null;
        this.err = err;
    }

    public ListResult(final List<T> t, final ErrorHolder err){
        this.t = t;
        this.err = err;
    }

    /**
     * Only the error decides this, so a result built with both a list and an error still reports
     * an error.
     */
    public boolean isError(){
        return err != null;
    }

    public ErrorHolder getError(){
        return err;
    }

    public List<T> getResult(){
        return t;
    }
}
