/*
 * Base for POST requests that upload a JPEG image as a multipart form. The constructors mark the
 * request as POST and store either a bitmap or an external URL; buildRequest compresses the bitmap
 * into the body and posts it to server plus method, while toHttpUrl builds the query form of the
 * URL and leaves the file name out when posting.
 */
package fm.tuba.android.api.request;

import android.graphics.Bitmap;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.request.common.RequestParameters;
import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.util.Logg;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Upload request base with params and image upload
 */
public abstract class UploadRequest<T extends UploadRequest<T, K>, K extends Pojo> extends BaseSingleRequest<T, K> {
    private static final String TAG = "n7.UploadRequest";

    private Bitmap mImageBmp;
    private String mExternalUrl;

    public UploadRequest(ApiMethods method, Bitmap imageBmp) {
        super(method);
        this.mIsPost = true;
        this.mImageBmp = imageBmp;
    }

    public UploadRequest(ApiMethods method, String externalUrl) {
        super(method);
        this.mIsPost = true;
        this.mExternalUrl = externalUrl;
    }

    /**
     * Overridden to store nothing, so no file name parameter is added through this setter; the
     * multipart part carries the name instead.
     */
    @Override
    protected T withFilename(String filename) {
        return getThis();
    }

    @Override
    protected Request buildRequest(boolean post) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 90 of 100; a 1000x1000 ARGB_8888 bitmap reports 3906 KiB before compression in
        // the log below.
        mImageBmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        byte[] bitmapdata = bos.toByteArray();

        Logg.d(TAG, "Before compress " + mImageBmp.getByteCount() / 1024 + " after : " + bitmapdata.length / 1024);

        RequestBody requestBody = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("filename", "img.jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), bitmapdata))
                .build();

        Request.Builder request = new Request.Builder();
        request.post(requestBody);
        request.url(toUrl());

        return request.build();
    }

    private String toUrl() {
        // Plain concatenation: no separator is inserted and no query parameters are added, unlike
        // toHttpUrl.
        return mServer + mMethod;
    }

    @Override
    public HttpUrl toHttpUrl() {
        HttpUrl parsedHttpUrl = HttpUrl.parse(mServer);
        HttpUrl.Builder urlBuilder = parsedHttpUrl.newBuilder();
        urlBuilder.addPathSegment(mMethod);

        for (Map.Entry<String, String> pair : mParams.entrySet()) {
            // the file name travels in the multipart body of a POST, not in the query
            if (mIsPost && pair.getKey().equals(RequestParameters.FILENAME.toString())) {
                continue;
            }
            urlBuilder.addQueryParameter(pair.getKey(), pair.getValue());
        }
        return urlBuilder.build();
    }
}
