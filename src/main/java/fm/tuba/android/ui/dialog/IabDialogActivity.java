/*
 * Hosts the in-app subscription purchase flow inside a dialog shell. onCreate shows the dialog_iab
 * layout, reports that the dialog was shown, takes a PurchaseHelper from InAppController and
 * launches the subscription purchase with a listener. Activity results are passed to that helper
 * first, and onDestroy disposes it. When the purchase finishes, the listener reports the outcome
 * to analytics, sets the activity result and always finishes.
 */
package fm.tuba.android.ui.dialog;

import android.content.Intent;
import android.os.Bundle;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.inapp.InAppController;
import fm.tuba.android.inapp.PurchaseHelper;
import fm.tuba.android.inapp.util.IabHelper;
import fm.tuba.android.inapp.util.IabResult;
import fm.tuba.android.inapp.util.Purchase;
import fm.tuba.android.util.Logg;

public class IabDialogActivity extends DialogActivity {
    private static final String TAG = "IabDialogActivity";

    private PurchaseHelper mPurchaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logg.d(TAG, "Create");
        super.onCreate(savedInstanceState);

        // No buttons are added, so this dialog closes itself only through the purchase listener.
        setTitle(null);
        setView(R.layout.dialog_iab);

        AnalyticsUtils.reportEvent(R.string.analytics_category_premium,
                R.string.analytics_action_show_purchase_dialog);

        mPurchaseHelper = InAppController.getPurchaseHelper();
        // The helper is kept in a field because onActivityResult must hand the purchase flow's
        // result back to it, and onDestroy must dispose it.
        InAppController.launchSubscriptionPurchaseDialog(mPurchaseHelper, this, new PurchaseListener());

    }

    @Override
    protected void onDestroy() {
        Logg.d(TAG, "Destroy");
        super.onDestroy();
        if (mPurchaseHelper != null) {
            mPurchaseHelper.dispose();
        }
        mPurchaseHelper = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper handles stop here. Any others go to the default handling.
        if (!mPurchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Logg.d(TAG, "Purchase finished: " + result);
            if (result != null) {
                // Response 0 is reported as success with RESULT_OK. Both 1 and -1005 are reported
                // as a user cancel, and any other value as an error, each with RESULT_CANCELED.
                switch (result.getResponse()) {
                    case 0:
                        AnalyticsUtils.reportEvent(R.string.analytics_category_premium,
                                R.string.analytics_action_purchase, R.string.analytics_label_success);
                        setResult(RESULT_OK);
                        break;
                    case 1:
                        AnalyticsUtils.reportEvent(R.string.analytics_category_premium,
                                R.string.analytics_action_purchase, R.string.analytics_label_user_canceled);
                        setResult(RESULT_CANCELED);
                        break;
                    case -1005:
                        AnalyticsUtils.reportEvent(R.string.analytics_category_premium,
                                R.string.analytics_action_purchase, R.string.analytics_label_user_canceled);
                        setResult(RESULT_CANCELED);
                        break;
                    default:
                        AnalyticsUtils.reportEvent(R.string.analytics_category_premium,
                                R.string.analytics_action_purchase, R.string.analytics_label_error);
                        setResult(RESULT_CANCELED);
                }
            }
            // Every callback finishes the activity. A null result sets no code and leaves the
            // default result.
            finish();
        }
    }
}
