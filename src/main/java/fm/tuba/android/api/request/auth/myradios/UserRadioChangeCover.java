/*
 * Uploads a Bitmap as the new cover image for a user radio and parses the reply as CoverUploaded.
 */
package fm.tuba.android.api.request.auth.myradios;

import android.graphics.Bitmap;

import fm.tuba.android.api.request.UploadRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.CoverUploaded;

public class UserRadioChangeCover extends UploadRequest<UserRadioChangeCover, CoverUploaded> {


    public UserRadioChangeCover(Bitmap bitmap) {
        super(ApiMethods.USER_RADIO_CHANGE_COVER, bitmap);
        // This is set after the super constructor, so the POST flag stands over any value the base
        // assigned.
        mIsPost = true;
    }

    @Override
    protected Class<CoverUploaded> getResponseClass() {
        return CoverUploaded.class;
    }

    @Override
    protected UserRadioChangeCover getThis() {
        return this;
    }
}
