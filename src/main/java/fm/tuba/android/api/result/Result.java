/*
 * Wraps a single response object, an ErrorHolder, or both through the three-argument constructor;
 * both references are final and never change after construction.
 */
package fm.tuba.android.api.result;

import fm.tuba.android.js2p.ErrorHolder;

public class Result<T extends Pojo> {
    private final T t;
    private final ErrorHolder err;

    public Result(final T t){
        this.t = t;
        err = null;
    }

    public Result(final ErrorHolder err){
        t = null;
        this.err = err;
    }

    public Result(final T t, final ErrorHolder err){
        this.t = t;
        this.err = err;
    }

    /**
     * True whenever an error is present, even if a result was also supplied.
     */
    public boolean isError(){
        return err != null;
    }

    public ErrorHolder getError(){
        return err;
    }

    public T getResult(){
        return t;
    }

    @Override
    public String toString() {
        return "Result{" +
                "t=" + t +
                ", err=" + err +
                '}';
    }
}
