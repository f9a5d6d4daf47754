// Stand-in for Simple Facebook (com.sromku.simple.fb), not served by any registry:
// told of a logout.
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {

    void onLogout();
}
