/*
 * A web view for an HTML banner ad that reports the outcome of a page load to one Listener.
 * JavaScript is enabled, and a bridge named Android lets the page report through bannerCheck
 * whether its ad loaded; after a page finishes, the view calls the page's isAdLoaded() and passes
 * the result back. One timeout thread, started when a page starts, races the finished and error
 * callbacks. Whichever of them first takes the thread through the synchronized takeTimeoutThread
 * reports, and the others see null and stay silent. Clicked links open outside the view.
 */
package fm.tuba.android.ui.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fm.tuba.android.Tuba;
import fm.tuba.android.util.Logg;

public class AgoraWebView extends WebView {

    private static final String TAG = "AgoraWebView";
    private Listener mListener;
    private TimeoutThread mTimeoutThread = new TimeoutThread();
    private boolean timeout = true;
    /**
     * Milliseconds the timeout thread sleeps; the thread reads it when it runs, so setTimeout must
     * come before the page starts.
     */
    private long mTimeout = 3000;

    public interface Listener {
        void onPageLoaded(String url);

        void onPageError(int errorCode, String description);

        void onPageTimeout();

        void bannerCheck(boolean loaded);
    }

    private class CustomJavaScriptInterface {

        @JavascriptInterface
        public void bannerCheck(String isLoaded) {
            Logg.d(TAG, "banner check: " + isLoaded);
            if (mListener != null) {
                // Runs on the JavaScript bridge thread; any string other than false, ignoring
                // case, counts as loaded, so "true" and "1" both give true.
                mListener.bannerCheck(!isLoaded.equalsIgnoreCase("false"));
            }
        }

    }

    public AgoraWebView(Context context) {
        super(context);
        init();
    }

    public AgoraWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgoraWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AgoraWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Set before the edit-mode check, so the layout preview also gets the black background
        // while skipping JavaScript and client setup.
        setBackgroundColor(Color.BLACK);
        // This is to test in the 'Design' tab of the Android Studio
        if (isInEditMode()) {
            return;
        }

        setHorizontalScrollBarEnabled(false);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setJavaScriptEnabled(true);
        // Exposes bannerCheck to page scripts as Android.bannerCheck.
        addJavascriptInterface(new CustomJavaScriptInterface(), "Android");

        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logg.d(TAG, "Page finished: " + url);

                // Only the callback that takes the live thread reports; once a timeout or error
                // has taken it, a late page finish does nothing.
                TimeoutThread timeoutThread = takeTimeoutThread();
                if (timeoutThread != null) {
                    timeoutThread.interrupt();

                    // Posted so the JavaScript call runs after this callback returns; isAdLoaded
                    // must be defined by the loaded page.
                    AgoraWebView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            AgoraWebView.this.loadUrl("javascript:Android.bannerCheck(isAdLoaded());");

                        }
                    });


                    if (mListener != null) {
                        mListener.onPageLoaded(url);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logg.e(TAG, "Error code: " + errorCode + " url: " + failingUrl + "; " + description);

                TimeoutThread timeoutThread = takeTimeoutThread();
                if (timeoutThread != null) {
                    timeoutThread.interrupt();

                    if (mListener != null) {
                        mListener.onPageError(errorCode, description);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A Thread can start only once, so this starts the thread created with the view;
                // once that thread is taken or finished the field is null, and later page starts
                // skip it.
                if (mTimeoutThread != null && !mTimeoutThread.isAlive() && !mTimeoutThread.isInterrupted()) {
                    mTimeoutThread.start();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Open clicked links in an external app
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(url));
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Tuba.getAppContext().startActivity(myIntent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When starting the activity throws, for example because no app handles the URL,
                // returning false lets the web view load the URL itself.
                return false;
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setTimeout(long timeout) {
        this.mTimeout = timeout;
    }

    /**
     * Hands the thread over and clears the field only while the thread is alive, and
     * synchronization ensures at most one caller gets it.
     */
    private synchronized TimeoutThread takeTimeoutThread() {
        TimeoutThread thread = mTimeoutThread;
        if (thread != null && thread.isAlive()) {
            mTimeoutThread = null;
            return thread;
        }
        return null;
    }

    private class TimeoutThread extends Thread {


        @Override
        public void run() {
            try {
                sleep(mTimeout);
                // The thread is alive while it runs, so it can take itself; if a page callback
                // took it first, the check fails and no timeout is reported, and an interrupt from
                // that callback ends the sleep early.
                if (takeTimeoutThread() == this && mListener != null) {
                    mListener.onPageTimeout();
                }
            } catch (InterruptedException ignored) {

            }

            mTimeoutThread = null;
        }
    }

}
