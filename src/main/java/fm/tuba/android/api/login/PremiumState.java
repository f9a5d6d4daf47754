/*
 * Account premium states; isPremium is true for the three PREMIUM variants and false for
 * NOT_PREMIUM and UNKNOWN.
 */
package fm.tuba.android.api.login;

/**
 * Signals various premium states.
 */
public enum PremiumState {
    PREMIUM, PREMIUM_MOBILE, PREMIUM_TUBA_AND_MOBILE, NOT_PREMIUM, UNKNOWN;

    public boolean isPremium() {
        return PremiumState.PREMIUM == this ||
                PremiumState.PREMIUM_MOBILE == this ||
                PremiumState.PREMIUM_TUBA_AND_MOBILE == this;
    }
}
