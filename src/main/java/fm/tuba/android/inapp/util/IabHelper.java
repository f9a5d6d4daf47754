/*
 * Wraps the in-app billing service in a small stateful API: startSetup checks both item types and
 * only then stores the service, and every later call goes through checkSetupDone, which throws if
 * setup has not succeeded or dispose has run. A purchase flow spans two calls: launchFlow records
 * the request code and listener and starts the store's buy screen, and the caller's activity must
 * pass its onActivityResult arguments to handleActivityResult, which matches them, checks the
 * result and verifies the signature before building a Purchase. queryInventory reads owned
 * purchases of both types synchronously into an Inventory.
 */
package fm.tuba.android.inapp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import fm.tuba.android.util.Logg;

import org.json.JSONException;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Talks to the store's in-app billing service: sets up, launches purchase flows (their outcome
 * comes back through handleActivityResult) and queries the user's purchases. A purchase is
 * accepted only when its signature verifies with the app's public key.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    /**
     * Passed as the API version to every service call.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Setup and queryInventory both walk this array in order, inapp before subs.
     */
    private static final String[] ITEM_TYPES = {ITEM_TYPE_INAPP, ITEM_TYPE_SUBS};

    private final Context mContext;
    private final String mSignatureBase64;
    private boolean mDebugLog;
    /**
     * Null until startSetup sees both item types supported, and again after dispose; volatile so a
     * thread that reads it sees the latest assignment.
     */
    private volatile InAppBillingService mService;

    // The purchase flow waiting for its activity result.
    private volatile boolean mAsyncInProgress;
    /**
     * Non-null only while a flow is pending; handleActivityResult treats a null listener as no
     * flow to match.
     */
    private volatile OnIabPurchaseFinishedListener mPurchaseListener;
    private int mRequestCode;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the helper does not hold on to the activity that
        // created it.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Connects to the billing service; the listener gets the outcome. */
    public void startSetup(OnIabSetupFinishedListener listener) {
        InAppBillingService service = InAppBillingService.connect(mContext);
        for (String type : ITEM_TYPES) {
            int response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), type);
            // Any nonzero response ends setup with that code and leaves mService null, so later
            // calls throw; for example inapp returning 0 and subs returning 3 reports 3 with a
            // message naming subs.
            if (response != 0) {
                listener.onIabSetupFinished(new IabResult(response, "Billing v3 not supported for " + type));
                return;
            }
        }
        mService = service;
        logDebug("Setup successful.");
        // The listener runs on the calling thread before startSetup returns, on success and on
        // failure alike.
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public boolean isServiceConnected() {
        return mService != null;
    }

    public boolean isAsyncInProgress() {
        return mAsyncInProgress;
    }

    public void dispose() {
        // Clearing the listener makes a result that arrives after dispose fall through
        // handleActivityResult with false.
        mService = null;
        mPurchaseListener = null;
        mAsyncInProgress = false;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    private void launchFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // checkSetupDone throws IllegalStateException here when setup has not succeeded; the
        // listener is not called in that case.
        Bundle buy = checkSetupDone().getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
        int response = buy.getInt(InAppBillingService.RESPONSE_CODE);
        if (response != 0) {
            logDebug("Unable to buy " + sku + ", response " + response);
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        PendingIntent buyIntent = buy.getParcelable(InAppBillingService.BUY_INTENT);
        // Stored before the buy screen starts, so the result cannot arrive before
        // handleActivityResult can recognise it.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        mAsyncInProgress = true;
        try {
            act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Rolls back the pending state; the stale mRequestCode alone cannot match a later
            // result, because handleActivityResult also needs a listener.
            mPurchaseListener = null;
            mAsyncInProgress = false;
            listener.onIabPurchaseFinished(new IabResult(-1004, "Failed to send intent."), null);
        }
    }

    /** Returns true when the result belongs to the running purchase flow, whose listener then gets the outcome. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the volatile field once, so the check and the call below use the same listener.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Results for other request codes, or with no flow pending, are left for the caller to
        // handle.
        if (requestCode != mRequestCode || listener == null) {
            return false;
        }
        // Cleared before the listener runs, so the listener may start a new flow without this
        // method wiping that flow's state afterwards.
        mPurchaseListener = null;
        mAsyncInProgress = false;

        Purchase purchase = null;
        IabResult result;
        // The order of tests decides the code: a canceled result reports -1005 even when data is
        // null, and null data reports -1002 before an unexpected result code is considered.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(-1005, "User canceled.");
        } else if (data == null) {
            result = new IabResult(-1002, "Null data in IAB result");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(-1006, "Unknown purchase response.");
        } else {
            // A missing response extra defaults to 0, so the flow goes on to signature
            // verification.
            int response = data.getIntExtra(InAppBillingService.RESPONSE_CODE, 0);
            String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
            if (response != 0) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (!verify(purchaseData, data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE))) {
                result = new IabResult(-1003, "Signature verification failed.");
            } else {
                try {
                    // Purchase needs a productId in the JSON, so data without one ends in the
                    // parse failure below.
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(0, "Success");
                } catch (JSONException e) {
                    result = new IabResult(-1002, "Failed to parse purchase data.");
                }
            }
        }
        // The purchase is non-null only on success; every other branch reports null.
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Reads the user's purchases of every item type, synchronously. Purchases whose signature does
     * not verify are left out. Only purchases are kept, so querySkuDetails and moreSkus change
     * nothing.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        InAppBillingService service = checkSetupDone();
        Inventory inv = new Inventory();
        for (String type : ITEM_TYPES) {
            Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), type, null);
            int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
            // A nonzero code for either type aborts the whole query, so no partial Inventory is
            // returned even if inapp already succeeded.
            if (response != 0) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            List<String> data = owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
            List<String> signatures = owned.getStringArrayList(InAppBillingService.INAPP_DATA_SIGNATURE_LIST);
            // Purchase data and signatures are parallel lists, paired by index.
            for (int i = 0; i < data.size(); i++) {
                if (!verify(data.get(i), signatures.get(i))) {
                    Logg.w(TAG, "Purchase signature verification failed, skipping it");
                    continue;
                }
                try {
                    // Two entries with the same SKU leave only the later one, since Inventory keys
                    // purchases by SKU.
                    inv.addPurchase(new Purchase(data.get(i)));
                } catch (JSONException e) {
                    // One verified entry that does not parse fails the whole query, with the
                    // JSONException attached.
                    throw new IabException(-1002, "Error parsing purchase data.", e);
                }
            }
        }
        return inv;
    }

    private InAppBillingService checkSetupDone() {
        // Reads the field once, so a concurrent dispose cannot make the returned value null after
        // the check.
        InAppBillingService service = mService;
        if (service == null) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
        return service;
    }

    /** True when the signature (base64) is the store's SHA1withRSA signature of data under the app's key. */
    private boolean verify(String data, String signature) {
        if (data == null || signature == null) {
            return false;
        }
        try {
            // The key is decoded from its base64 X.509 form on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the purchase JSON string exactly as
            // received.
            sig.update(data.getBytes(Charset.forName("UTF-8")));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logg.w(TAG, "Purchase signature can't be verified", e);
            return false;
        }
    }

    private void logDebug(String msg) {
        // Debug messages are dropped unless enableDebugLogging(true) was called.
        if (mDebugLog) {
            Logg.d(TAG, msg);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * info is null on every failure result.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
}
