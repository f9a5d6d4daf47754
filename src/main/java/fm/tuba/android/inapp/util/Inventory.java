package fm.tuba.android.inapp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's verified purchases, by SKU, as the store reported them.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<>();

    /** Returns the purchase of the SKU, or null when the user doesn't own it. */
    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchases.put(p.getSku(), p);
    }
}
