/*
 * Creates a new user radio and then fills it in. execute sends a creation request built from the
 * first chosen artist, the name and the description. On success it passes the returned radio id to
 * the inherited updateRadio, and errors and exceptions from the creation call go straight to the
 * caller's listener.
 */
package fm.tuba.android.ui.auth.userradio.edit;

import android.content.Context;
import android.widget.Toast;

import fm.tuba.android.api.request.auth.myradios.UserRadioCreate;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.UserRadioCreated;
import fm.tuba.android.util.Logg;

class RadioCreationRequest extends RadioUpdateRequest {
    private static final String TAG = "n7.RadioCreationRequest";

    /**
     * Passes -1 as the base artist id and turns off edit mode, so the inherited update skips
     * restoring excluded artists and songs.
     */
    public RadioCreationRequest(Context context) {
        super(context, -1);
        mEdit = false;
    }

    @Override
    public void execute(long radioId, final OnApiResultListener<BooleanWrapper> onApiResultListener) {
        // The radioId argument is ignored, because the id comes from the creation response. The
        // RadioData must hold at least one artist, since the first one is sent as the new radio's
        // artist.
        UserRadioCreate r = new UserRadioCreate(Long.valueOf(mRadioData.getArtists().get(0).getArtistId()), mRadioData.getStationName(), mRadioData.getStationDescription());

        mCaller.call(r, new OnApiResultListener<UserRadioCreated>() {
            @Override
            public void onResponse(UserRadioCreated userRadioCreated) {
                Logg.d(TAG, "OnResponse " + userRadioCreated.isResult());
                updateRadio(Long.valueOf(userRadioCreated.getRadioId()), onApiResultListener);
            }

            @Override
            public void onError(ErrorHolder errorHolder) {
                Logg.d(TAG, "Creation onError " + errorHolder.getError());
                onApiResultListener.onError(errorHolder);
            }

            @Override
            public void onException(final Exception e) {
                Logg.d(TAG, "Creation onException " + e.getMessage());
                onApiResultListener.onException(e);
                // The Toast goes through the main-looper handler, so it is shown on the main
                // thread whatever thread delivers this callback.
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Błąd " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
