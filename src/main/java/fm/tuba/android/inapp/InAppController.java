/*
 * Works out whether the user holds an active subscription through an in-app billing helper and
 * reports it as a PremiumState. Callers put a listener in a shared queue. Only a caller that finds
 * no query running starts an inventory query for both subscription SKUs. When that query finishes,
 * the listeners are drained from the queue and each one gets the same state. querySubscription
 * turns this into a blocking call by waiting on a one-slot queue.
 */
package fm.tuba.android.inapp;

import android.app.Activity;

import fm.tuba.android.Tuba;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.inapp.util.IabHelper;
import fm.tuba.android.inapp.util.IabResult;
import fm.tuba.android.inapp.util.Inventory;
import fm.tuba.android.inapp.util.Purchase;
import fm.tuba.android.util.Logg;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class InAppController {
    private static final String TAG = "InAppController";

    public static PurchaseHelper getPurchaseHelper() {
        return PurchaseHelper.getInst(IN_APP_KEY);
    }

    /**
     * Always buys the SUBSCRIPTION_SKU_V2 product and passes an empty string as the last argument.
     */
    public static void launchSubscriptionPurchaseDialog(PurchaseHelper purchaseHelper, Activity activity, IabHelper.OnIabPurchaseFinishedListener finishedListener) {
        purchaseHelper.launchSubscriptionInAppPayment(activity, SUBSCRIPTION_SKU_V2, finishedListener, "");
    }

    private static final String SUBSCRIPTION_SKU_V2 = "subskrypcja_30_dni_tlumaczenia";
    private static final String SUBSCRIPTION_SKU = "subskrypcja_30dni";
    private static final String IN_APP_KEY = "YOUR_IN_APP_BILLING_PUBLIC_KEY";

    public static void querySubscriptionAsync(OnPremiumStateListener onPremiumStateListener) {
        Logg.d(TAG, "Query subscription async");
        // The listener is queued before the flag check, so a caller that arrives while a query is
        // running waits for that query's result instead of starting a second one.
        mPremiumStateListeners.offer(onPremiumStateListener);
        // compareAndSet lets only the caller that flips the flag from false to true start a query.
        if (mQueryingSubscription.compareAndSet(false, true)) {
            List<String> skuList = Arrays.asList(SUBSCRIPTION_SKU, SUBSCRIPTION_SKU_V2);
            getPurchaseHelper().queryInAppInventory(Tuba.getAppContext(), new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    Logg.d(TAG,
                            "Query subscritption result: " + result);
                    PremiumState premiumState;
                    // A failed query yields UNKNOWN rather than NOT_PREMIUM, which keeps "could
                    // not check" apart from "no subscription".
                    if (result.isFailure()) {
                        Logg.d(TAG, "Result fail");
                        premiumState = PremiumState.UNKNOWN;
                    } else if (inv == null) {
                        Logg.d(TAG, "Null inventory");
                        premiumState = PremiumState.NOT_PREMIUM;
                    } else {
                        // The older SKU is checked first. SUBSCRIPTION_SKU_V2 is checked only when
                        // the older SKU gives NOT_PREMIUM, so an active older subscription decides
                        // the result.
                        premiumState = getStateFromSku(inv, SUBSCRIPTION_SKU);
                        if (premiumState == PremiumState.NOT_PREMIUM) {
                            Logg.d(TAG, "Checking new sku");
                            premiumState = getStateFromSku(inv, SUBSCRIPTION_SKU_V2);
                        }
                    }
                    notifyListeners(premiumState);
                    // The flag is cleared only after the listeners are notified, so a new query
                    // can start only once this one has delivered its result.
                    mQueryingSubscription.set(false);
                }

                private PremiumState getStateFromSku(Inventory inv, String SKU) {
                    PremiumState premiumState;
                    Purchase purchase = inv.getPurchase(SKU);
                    if (purchase == null) {
                        Logg.d(TAG, "Null purchase");
                        premiumState = PremiumState.NOT_PREMIUM;
                    } else {
                        // A purchase counts as active only when its expiry time is strictly later
                        // than the current time, as both are compared here; an expiry exactly
                        // equal to now counts as expired.
                        if (purchase.getExpiryTime() > System.currentTimeMillis()) {
                            Logg.d(TAG, "Premium!");
                            premiumState = PremiumState.PREMIUM_MOBILE;
                        } else {
                            Logg.d(TAG, "Expired");
                            premiumState = PremiumState.NOT_PREMIUM;
                        }
                    }
                    return premiumState;
                }
            }, skuList);
        }
    }

    private static final AtomicBoolean mQueryingSubscription = new AtomicBoolean(false);
    private static final ConcurrentLinkedQueue<OnPremiumStateListener> mPremiumStateListeners = new ConcurrentLinkedQueue<OnPremiumStateListener>();

    public static PremiumState querySubscription() throws InterruptedException {
        Logg.d(TAG, "Query subscription");
        // A capacity of one is enough because this listener is called once per query result.
        final ArrayBlockingQueue<PremiumState> premiumStateSingleQueue = new ArrayBlockingQueue<PremiumState>(1);
        querySubscriptionAsync(new OnPremiumStateListener() {
            @Override
            public void onPremiumState(PremiumState state) {
                premiumStateSingleQueue.add(state);
            }
        });
        // Blocks until the listener fills the queue and throws InterruptedException if the wait is
        // interrupted.
        PremiumState state = premiumStateSingleQueue.take();

        return state;
    }

    private static void notifyListeners(PremiumState state) {
        // Polls until the queue is empty, so each waiting listener is called once and removed.
        OnPremiumStateListener listener = mPremiumStateListeners.poll();
        while (listener != null) {
            listener.onPremiumState(state);
            listener = mPremiumStateListeners.poll();
        }
    }

    public interface OnPremiumStateListener {
        void onPremiumState(PremiumState premiumState);
    }
}
