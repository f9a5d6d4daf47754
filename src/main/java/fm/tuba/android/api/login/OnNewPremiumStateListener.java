/*
 * Single-method callback that receives a PremiumState value.
 */
package fm.tuba.android.api.login;

public interface OnNewPremiumStateListener {
   void onNewPremiumState(PremiumState premium);
}
