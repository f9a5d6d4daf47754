/*
 * Wraps an in-app billing helper as a single shared instance that connects to the billing service
 * lazily, when the first purchase or inventory request arrives. Public calls mostly queue Runnable
 * tasks on one scheduled worker thread, which reads and changes the shared helper and its NULL,
 * INITIALIZING, READY or ERROR state. A task that finds no helper starts setup and resumes itself
 * in the setup callback; one that finds setup still running reschedules itself after a short
 * delay; one that finds an error reports a failure result. Inventory results and early failures
 * reach listeners through the app's shared executor, and purchase outcomes are also shown to the
 * user as dialogs on the main thread.
 */
package fm.tuba.android.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.inapp.util.IabException;
import fm.tuba.android.inapp.util.IabHelper;
import fm.tuba.android.inapp.util.IabHelper.OnIabPurchaseFinishedListener;
import fm.tuba.android.inapp.util.IabHelper.QueryInventoryFinishedListener;
import fm.tuba.android.inapp.util.IabResult;
import fm.tuba.android.inapp.util.Inventory;
import fm.tuba.android.inapp.util.Purchase;
import fm.tuba.android.util.Logg;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class PurchaseHelper {
    public static final String TAG = "n7.PurchaseHelper";

    /**
     * Request code passed to every purchase flow launch on the helper; results coming back through
     * handleActivityResult are handed to the helper, which receives the same code.
     */
    private static final int RC_REQUEST = 1279846;

    // Delay before a task is retried while the helper is still being set up.
    private static final long RETRY_DELAY_TIME = 500;
    private static final TimeUnit RETRY_DELAY_UNIT = TimeUnit.MILLISECONDS;

    /**
     * Bound to the main looper so alert() can build and show dialogs on the UI thread whatever
     * thread reports the purchase outcome.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private final String mDevKey;
    private IabHelper mHelper;
    /**
     * Single worker thread; setup, launch, query and dispose tasks run on it one at a time, so
     * their reads and writes of mState and mHelper happen in queue order.
     */
    private final ScheduledExecutorService mExecutor;

    // Listeners are notified on this executor, not on PurchaseHelperThread.
    private final ExecutorService mListenerExecutor;

    // PurchaseHelperState
    private enum PurchaseHelperState {
        NULL,
        INITIALIZING,
        READY,
        ERROR
    }
    /**
     * Set to NULL in the constructor and after dispose or a lost connection, INITIALIZING while
     * setup waits for its callback, and READY or ERROR once the callback reports.
     */
    private PurchaseHelperState mState;

    // Singleton support
    private static PurchaseHelper mInst;

    /**
     * Creates the instance on first call; the developer key given on later calls is ignored, since
     * the existing instance is returned unchanged.
     */
    public static PurchaseHelper getInst(String aDevKey) {
        if (mInst == null) {
            mInst = new PurchaseHelper(aDevKey);
        }
        return mInst;
    }

    private PurchaseHelper(String aDevKey) {
        mExecutor = Executors.newSingleThreadScheduledExecutor(
                new BasicThreadFactory.Builder().namingPattern("PurchaseHelperThread-%d").build());
        mListenerExecutor = Tuba.getInstance().getExecutor();

        mState = PurchaseHelperState.NULL;
        mDevKey = aDevKey;
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    private static boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return payload.startsWith("alakota") &&
                payload.endsWith("ma!") &&
                payload.contains("42") &&
                payload.length() == 14;
    }

    /**
     * Queued rather than run inline, so it takes effect only after tasks already waiting on the
     * worker thread.
     */
    public void dispose() {
        mExecutor.execute(new DisposeTask());
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Read once into a local so the null check and the call use the same reference even if the
        // worker thread replaces mHelper in between.
        IabHelper helper = mHelper;
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The caller's listener is wrapped so the user sees a dialog for the outcome before the
     * listener is called; aExtra is passed to the helper as the purchase's extra data.
     */
    public void launchInAppPayment(final Activity aActivity, final String aSku, final OnIabPurchaseFinishedListener aListener, String aExtra) {
        if (aActivity == null || aSku == null || aListener == null) {
            throw new IllegalArgumentException("Neither of arguments can be null!");
        }
        launchPurchaseFlow(aActivity, aSku, new OnPurchaseFinishedListener(aActivity, aListener), aExtra);
    }

    public void launchSubscriptionInAppPayment(final Activity aActivity, final String aSubkuId, final OnIabPurchaseFinishedListener aListener, String aExtra) {
        if (aActivity == null || aSubkuId == null || aListener == null) {
            throw new IllegalArgumentException("Neither of arguments can be null!");
        }
        launchSubscriptionPurchaseFlow(aActivity, aSubkuId, new OnPurchaseFinishedListener(aActivity, aListener), aExtra);
    }

    public void queryInAppInventory(Context c, QueryInventoryFinishedListener aListener, List<String> aMoreSkus) {
        mExecutor.execute(new QueryInAppInventoryTask(c, aListener, aMoreSkus));
    }

    // Launches the subscription flow unless the helper is busy with another async operation.
    public void safeLaunchSubscriptionPurchaseFlow(Activity activity,
                                                   String sku, OnIabPurchaseFinishedListener listener, String extraData) {
        // Dereferences mHelper directly, so it relies on the helper already existing; the queued
        // launch task only calls it after checking READY and a non-null helper.
        if (!mHelper.isAsyncInProgress()) {
            mHelper.launchSubscriptionPurchaseFlow(activity, sku, RC_REQUEST,
                    listener, extraData);
        } else {
            Logg.w(TAG, "Helper async task in progress, abort");
            if (listener != null) {
                // Code 2 is built here only for the busy case; it falls to the default branch of
                // OnPurchaseFinishedListener and shows the generic error with this message.
                listener.onIabPurchaseFinished(new IabResult(2, "Helper busy"), null);
            }
        }
    }

    private void alert(final Context c, final String message) {
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder bld = new AlertDialog.Builder(c);
                bld.setMessage(message);
                bld.setNeutralButton(android.R.string.ok, null);
                bld.create().show();
            }
        });
    }

    /**
     * Only called from tasks on the worker thread, so the queued SetupTask or callback runs after
     * the current task returns. If setup already started or finished, the continuation is queued
     * directly and must check mState itself.
     */
    private void doSetupAsync(Context c, Runnable aRunAfterSetup) {
        Logg.d(TAG, "Async setup");
        if (mState != PurchaseHelperState.NULL) {
            Logg.w(TAG, "Ignoring second setup");
            mExecutor.execute(aRunAfterSetup);
        } else {
            mExecutor.execute(new SetupTask(c, aRunAfterSetup));
        }
    }

    /**
     * Three-argument overloads fall back to an empty extra string.
     */
    private void launchPurchaseFlow(Activity aActivity, String aSku, OnIabPurchaseFinishedListener aListener) {
        launchPurchaseFlow(aActivity, aSku, aListener, "");
    }

    private void launchPurchaseFlow(Activity aActivity, String aSku, OnIabPurchaseFinishedListener aListener, String aExtra) {
        mExecutor.execute(new LaunchPurchaseFlowTask(aActivity, aSku, aListener, aExtra));
    }

    private void launchSubscriptionPurchaseFlow(Activity aActivity, String aSubkuId, OnIabPurchaseFinishedListener aListener) {
        launchSubscriptionPurchaseFlow(aActivity, aSubkuId, aListener, "");
    }

    private void launchSubscriptionPurchaseFlow(Activity aActivity, String aSubkuId, OnIabPurchaseFinishedListener aListener, String aExtra) {
        mExecutor.execute(new LaunchSubscriptionPurchaseFlowTask(aActivity, aSubkuId, aListener, aExtra));
    }

    /**
     * Listeners run on the shared app executor, so a slow listener does not hold up the billing
     * worker thread.
     */
    private void notifyInventoryListener(final QueryInventoryFinishedListener aListener, final IabResult aResult, final Inventory aInventory) {
        mListenerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                aListener.onQueryInventoryFinished(aResult, aInventory);
            }
        });
    }

    private void notifyPurchaseListener(final OnIabPurchaseFinishedListener aListener, final IabResult aResult, final Purchase aPurchase) {
        mListenerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                aListener.onIabPurchaseFinished(aResult, aPurchase);
            }
        });
    }

    private void queryInventoryAsync(QueryInventoryFinishedListener aListener, List<String> aMoreSkus) {
        Logg.d(TAG, "queryInventoryAsync; listener id:"+aListener.hashCode());
        mExecutor.execute(new QueryInventoryTask(aMoreSkus, aListener));
    }

    /**
     * Drops a helper whose service connection is gone, so the next task sees NULL and runs setup
     * again. Skipped while INITIALIZING because the connection is not expected to be up until
     * setup reports back.
     */
    private void updateHelperState() {
        if (mHelper != null && (!mHelper.isServiceConnected()) && mState != PurchaseHelperState.INITIALIZING) {
            mHelper.dispose();
            mHelper = null;
            mState = PurchaseHelperState.NULL;
        }
    }

    private class SetupTask implements Runnable {
        private final Context mC;
        private final Runnable mRunAfterSetup;

        public SetupTask(Context c, Runnable aRunAfterSetup) {
            mC = c;
            mRunAfterSetup = aRunAfterSetup;
        }

        @Override
        public void run() {
            Logg.d(TAG, "Setup");
            // Checked again on the worker thread because two tasks can both see NULL and each
            // queue a SetupTask; the second one finds INITIALIZING and returns without a new
            // helper.
            if (mState != PurchaseHelperState.NULL) {
                Logg.w(TAG, "Ignoring second setup");
                return;
            }

            mHelper = new IabHelper(mC, mDevKey);
            mHelper.enableDebugLogging(false);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            Logg.d(TAG, "Starting setup.");
            // Set before startSetup so tasks that run meanwhile wait and retry instead of starting
            // another setup.
            mState = PurchaseHelperState.INITIALIZING;
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(final IabResult result) {
                    // The setup callback may arrive on another thread; reposting it keeps the
                    // state change and the continuation on the worker thread with the other tasks.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Logg.d(TAG, "Setup finished.");
                            if (!result.isSuccess()) {
                                // There was a problem.
                                Logg.e(TAG, "Problem setting up in-app billing: " + result);
                                mState = PurchaseHelperState.ERROR;
                            } else {
                                Logg.d(TAG, "Setup successful.");
                                mState = PurchaseHelperState.READY;
                            }
                            if (mRunAfterSetup != null) {
                                // Run inline on the worker thread, right after the state change,
                                // so the continuation sees READY or ERROR.
                                mRunAfterSetup.run();
                            }
                        }
                    });
                }
            });
        }
    }

    private class LaunchPurchaseFlowTask implements Runnable {
        private final Activity mActivity;
        private final String mSku;
        private final OnIabPurchaseFinishedListener mListener;
        private final String mExtraData;

        public LaunchPurchaseFlowTask(Activity aActivity, String aSku, OnIabPurchaseFinishedListener aListener, String aExtra) {
            mActivity = aActivity;
            mSku = aSku;
            mListener = aListener;
            mExtraData = aExtra;
        }

        @Override
        public void run() {
            Logg.d(TAG, "Launch purchase flow");
            // Runs first so a helper that lost its connection is discarded and rebuilt by the NULL
            // branch below.
            updateHelperState();
            if (mState == PurchaseHelperState.NULL) {
                doSetupAsync(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        Logg.d(TAG, "Setup done, resuming purchase flow launch");
                        // Re-checked because setup may have ended in ERROR, or the continuation
                        // may come from doSetupAsync without a fresh setup.
                        if (mState != PurchaseHelperState.READY || mHelper == null) {
                            // Just abort...
                            IabResult r = new IabResult(3, "Cannot connect to billing service (4)!");
                            notifyPurchaseListener(mListener, r, null);
                        } else {
                            mHelper.launchPurchaseFlow(mActivity, mSku, RC_REQUEST,
                                    mListener, mExtraData);
                        }
                    }
                });
            } else if (mState == PurchaseHelperState.READY && mHelper != null) {
                mHelper.launchPurchaseFlow(mActivity, mSku, RC_REQUEST,
                        mListener, mExtraData);
            } else if (mState == PurchaseHelperState.ERROR) {
                Logg.e(TAG, "Error - aborting");
                // Just abort...
                IabResult r = new IabResult(6, "Error");
                notifyPurchaseListener(mListener, r, null);
            } else {
              // Reached while INITIALIZING, or READY with no helper. The same task is queued again
              // after 500 ms, so a launch made during setup is retried at 0.5 s, 1 s and so on
              // until setup reports READY or ERROR.
              mExecutor.schedule(this, RETRY_DELAY_TIME, RETRY_DELAY_UNIT);
            }
        }
    }

    private class LaunchSubscriptionPurchaseFlowTask implements Runnable {
        private final Activity mActivity;
        private final String mSku;
        private final OnIabPurchaseFinishedListener mListener;
        private final String mExtraData;

        public LaunchSubscriptionPurchaseFlowTask(Activity aActivity, String aSku, OnIabPurchaseFinishedListener aListener, String aExtra) {
            mActivity = aActivity;
            mSku = aSku;
            mListener = aListener;
            mExtraData = aExtra;
        }

        @Override
        public void run() {
            Logg.d(TAG, "Launch subscription purchase flow");
            updateHelperState();
            if (mState == PurchaseHelperState.NULL) {
                // Mirrors the one-time purchase task, except both launch paths go through
                // safeLaunchSubscriptionPurchaseFlow, which reports code 2 instead of launching
                // while the helper is busy.
                doSetupAsync(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        Logg.d(TAG, "Setup done, resuming subscription purchase flow");
                        if (mState != PurchaseHelperState.READY || mHelper == null) {
                            // Just abort...
                            IabResult r = new IabResult(3, "Cannot connect to billing service (4)!");
                            notifyPurchaseListener(mListener, r, null);
                        } else {
                            safeLaunchSubscriptionPurchaseFlow(mActivity, mSku, mListener, mExtraData);
                        }
                    }
                });
            } else if (mState == PurchaseHelperState.READY && mHelper != null) {
                safeLaunchSubscriptionPurchaseFlow(mActivity, mSku, mListener, mExtraData);
            } else if (mState == PurchaseHelperState.ERROR) {
                Logg.e(TAG, "Error - aborting");
                // Just abort...
                IabResult r = new IabResult(6, "Error");
                notifyPurchaseListener(mListener, r, null);
            } else {
              // INITIALIZING, or READY with no helper, is retried after the same 500 ms delay.
              mExecutor.schedule(this, RETRY_DELAY_TIME, RETRY_DELAY_UNIT);
            }
        }
    }

    private class QueryInventoryTask implements Runnable {
        private final List<String> mMoreSkus;
        private final QueryInventoryFinishedListener mListener;

        public QueryInventoryTask(List<String> aMoreSkus, QueryInventoryFinishedListener aListener) {
            mMoreSkus = aMoreSkus;
            mListener = aListener;
        }

        @Override
        public void run() {
            Logg.d(TAG, "Query inventory");
            Inventory i = null;
            // Starts as success (code 0) and is replaced by a failure result on any path that
            // yields no inventory.
            IabResult r = new IabResult(0, "Inventory refresh successful.");
            try {
                // Only queries when READY; any other state reports code 6 with a null inventory
                // rather than waiting.
                if (mHelper != null && mState == PurchaseHelperState.READY) {
                    if (mMoreSkus != null) {
                        Logg.d(TAG, "querying inventory of IabBasehelper for more skus...");
                        // The flag is true only when extra SKUs are given, so details for those
                        // SKUs are requested as well; with null, only owned items are queried.
                        i = mHelper.queryInventory(true, mMoreSkus);
                    } else {
                        i = mHelper.queryInventory(false, null);
                    }
                } else {
                    r = new IabResult(6, "Cannot requet queryInventory right now!");
                }
            } catch (IabException e) {
                r = e.getResult();
            } catch (IllegalStateException ex) {
                r = new IabResult(6, "Cannot requet queryInventory right now!");
            }
            // The listener is notified on every path, with a null inventory whenever the query
            // failed or was skipped.
            notifyInventoryListener(mListener, r, i);
        }
    }

    private class QueryInAppInventoryTask implements Runnable {
        private final Context mContext;
        private final QueryInventoryFinishedListener mListener;
        private final List<String> mMoreSkus;

        public QueryInAppInventoryTask(Context aContext, QueryInventoryFinishedListener aListener, List<String> aMoreSkus) {
            mContext = aContext;
            mListener = aListener;
            mMoreSkus = aMoreSkus;
        }

        @Override
        public void run() {
            Logg.d(TAG, "Query in-app inventory");
            // Like the launch tasks, a lost connection resets the state to NULL first so setup
            // runs again.
            updateHelperState();
            if (mState == PurchaseHelperState.NULL) {
                doSetupAsync(mContext, new Runnable() {
                    @Override
                    public void run() {
                        Logg.d(TAG, "Setup done, resuming in-app inventory query");
                        if (mState != PurchaseHelperState.READY || mHelper == null) {
                            // Just abort...
                            IabResult r = new IabResult(3, "Cannot connect to billing service (5)!");
                            notifyInventoryListener(mListener, r, null);
                        } else {
                            // On success the whole task is queued again after 500 ms instead of
                            // querying here, so its next run finds READY and goes on to
                            // queryInventoryAsync.
                            mExecutor.schedule(QueryInAppInventoryTask.this, RETRY_DELAY_TIME, RETRY_DELAY_UNIT);
                        }
                    }
                });
            } else if (mState == PurchaseHelperState.READY) {
                Logg.d(TAG, "Query for additional SKUs...");
                // Adds one more hop: a QueryInventoryTask is queued behind this task on the same
                // worker thread.
                queryInventoryAsync(mListener, mMoreSkus);
            } else {
              // Any other state, INITIALIZING or ERROR, queues this task again after the retry
              // delay; only setup ending in failure reports code 3 to the listener.
              mExecutor.schedule(this, RETRY_DELAY_TIME, RETRY_DELAY_UNIT);
            }
        }
    }

    private class DisposeTask implements Runnable {
        @Override
        public void run() {
            Logg.d(TAG, "Dispose");
            // A dispose that arrives while setup waits for its callback is dropped, not retried,
            // so the helper stays alive and is moved to READY or ERROR when the callback arrives.
            if (mState == PurchaseHelperState.INITIALIZING) {
                Logg.d(TAG, "initializing - abort dispose");
            } else {
                Logg.d(TAG, "dispose");
                if (mHelper != null) {
                    mHelper.dispose();
                    mHelper = null;
                }
                // Reset even when no helper existed, so the next launch or query starts a fresh
                // setup.
                mState = PurchaseHelperState.NULL;
            }
        }
    }

    // Shows the outcome of a purchase to the user and passes it on to the wrapped listener
    private class OnPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
        private final Activity mActivity;
        private final IabHelper.OnIabPurchaseFinishedListener mListener;

        public OnPurchaseFinishedListener(Activity aActivity, IabHelper.OnIabPurchaseFinishedListener aListener) {
            mActivity = aActivity;
            mListener = aListener;
        }

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            Logg.d(TAG, "Purchase finished: " + result + ", purchase: " + info);
            // Every result code picks an alert message, and the wrapped listener gets the original
            // result and purchase for both failure and success.
            if (result.isFailure()) {
                int response = result.getResponse();
                switch (response) {

                // Codes are grouped by the message they show: 1 and -1005 the cancelled text; 3
                // billing unavailable, as produced by this class when setup fails; 6, produced
                // here for ERROR, and the listed negative codes the unknown-error text.
                case 1:
                case -1005:
                    Logg.d("TAG", "User cancelled the purchase... :/");
                    alert(mActivity, mActivity.getString(R.string.in_app_cancelled));
                    break;

                case 3:
                    Logg.w("TAG", "Billing unavailable!");
                    alert(mActivity, mActivity.getString(R.string.in_app_billing_unavailable));
                    break;

                case 6:
                case -1001:
                case -1002:
                case -1004:
                case -1006:
                case -1007:
                case -1008:
                    alert(mActivity, mActivity.getString(R.string.in_app_unknown_error));
                    break;

                case 7:
                    alert(mActivity, mActivity.getString(R.string.in_app_already_have));
                    break;

                case -1003:
                    alert(mActivity, mActivity.getString(R.string.in_app_verify_failed));
                    break;

                default:
                    Logg.w("TAG", "Other In-App-Billing error occurred");
                    // Codes not listed above show the generic text followed by the result's own
                    // message.
                    alert(mActivity, mActivity.getString(R.string.in_app_error_generic) + " : " + result.getMessage());
                    break;
                }
                mListener.onIabPurchaseFinished(result, info);
            } else {
                Logg.d(TAG, "Purchase successful. Congratulating user.");
                // Any result not seen as a failure shows the success message; the purchase details
                // are passed on unchecked.
                alert(mActivity, mActivity.getString(R.string.in_app_purchase_ok));
                mListener.onIabPurchaseFinished(result, info);
            }
        }
    }
}
