/*
 * Declares one no-argument callback, onTimeout, for code that must react when an ad times out.
 */
package fm.tuba.android.ads;

public interface OnAdTimeoutListener {

    void onTimeout();

}
