/*
 * Builds the artist removal call USER_RADIO_REMOVE_PREF_ARTIST for the user radio named by the
 * constructor's id, taking artist ids one at a time or as an array. The session id can be set
 * directly with withSessionId, overridden here to return this class, or copied from a Config in
 * call(Config). The reply is parsed as a BooleanWrapper.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class UserRadioRemoveArtists extends BaseSingleRequest<UserRadioRemoveArtists, BooleanWrapper>
        implements ConfigCall<BooleanWrapper> {

    public UserRadioRemoveArtists(long radioId) {
        super(ApiMethods.USER_RADIO_REMOVE_PREF_ARTIST);
        withRadioId(radioId);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public UserRadioRemoveArtists withArtistId(long artistId) {
        return super.withArtistId(artistId);
    }

    @Override
    public UserRadioRemoveArtists withArtistIds(long[] artistIds) {
        return super.withArtistIds(artistIds);
    }

    @Override
    public UserRadioRemoveArtists withSessionId(String sessionId) {
        return super.withSessionId(sessionId);
    }

    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        if (config != null)
            return withSessionId(config.getSessionId()).call();
        else
            return call();
    }


    @Override
    protected UserRadioRemoveArtists getThis() {
        return this;
    }
}
