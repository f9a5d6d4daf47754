/*
 * Uploads a Bitmap as the user's new avatar through the base upload request and parses the reply
 * as AvatarUploaded.
 */
package fm.tuba.android.api.request.auth.account;

import android.graphics.Bitmap;

import fm.tuba.android.api.request.UploadRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.AvatarUploaded;

public final class EditAvatar extends UploadRequest<EditAvatar, AvatarUploaded> {

    public EditAvatar(Bitmap photo) {
        super(ApiMethods.AVATAR_EDITION, photo);
        // Assigned after the super constructor has run, so this value wins over whatever the base
        // constructor left in the flag.
        mIsPost = true;
    }

    @Override
    protected Class<AvatarUploaded> getResponseClass() {
        return AvatarUploaded.class;
    }

    @Override
    protected EditAvatar getThis() {
        return this;
    }
}
