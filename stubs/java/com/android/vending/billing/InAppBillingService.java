// Stand-in for the store's in-app billing service (the Play Store's billing v3 service), which
// is not rebuilt here. It answers unpaid: billing is supported, the user owns nothing, and the
// store cannot sell (a purchase ends with BILLING_UNAVAILABLE). Only test code may set what it holds.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    // What the store holds when the user has paid: nothing, unless test code sets it.
    private static String sOwnedType;
    private static String sOwnedData;
    private static String sOwnedSignature;
    private static PendingIntent sBuyScreen;

    private InAppBillingService() {
    }

    public static InAppBillingService connect(Context context) {
        return new InAppBillingService();
    }

    public int isBillingSupported(int apiVersion, String packageName, String itemType) {
        return RESULT_OK;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String itemType, String developerPayload) {
        Bundle b = new Bundle();
        synchronized (InAppBillingService.class) {
            b.putInt(RESPONSE_CODE, sBuyScreen == null ? RESULT_BILLING_UNAVAILABLE : RESULT_OK);
            b.putParcelable(BUY_INTENT, sBuyScreen);
        }
        return b;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String itemType, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (InAppBillingService.class) {
            if (sOwnedData != null && itemType.equals(sOwnedType)) {
                data.add(sOwnedData);
                signatures.add(sOwnedSignature);
            }
        }
        Bundle b = new Bundle();
        b.putInt(RESPONSE_CODE, RESULT_OK);
        b.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        b.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return b;
    }
}
