package fm.tuba.android.inapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store's signed purchase data describes it.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSku;
    private final String mDeveloperPayload;
    private final long mExpiryTime;

    Purchase(String jsonPurchaseInfo) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.getString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mExpiryTime = o.optLong("expiryTimeMillis");
    }

    String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    /** When the subscription ends, in milliseconds since the epoch; 0 when the data has none. */
    public long getExpiryTime() {
        return mExpiryTime;
    }

    @Override
    public String toString() {
        return "Purchase: " + mOriginalJson;
    }
}
