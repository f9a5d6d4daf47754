// Stand-in for Simple Facebook (com.sromku.simple.fb), not served by any registry:
// the answer to SimpleFacebook.getProfile.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public abstract class OnProfileListener {

    public abstract void onComplete(Profile response);

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }
}
