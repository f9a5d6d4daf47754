/*
 * Builds and sends the API call that adds artists to a user radio, identified by the radio id
 * given to the constructor. Artist ids are attached through the chaining setters. The session id
 * comes either from withSessionId or from a Config passed to call(Config), and the reply is parsed
 * as a BooleanWrapper.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class UserRadioAddArtists extends BaseSingleRequest<UserRadioAddArtists, BooleanWrapper>
        implements ConfigCall<BooleanWrapper> {

    public UserRadioAddArtists(long radioId) {
        super(ApiMethods.USER_RADIO_ADD_ARTIST);
        withRadioId(radioId);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public UserRadioAddArtists withArtistId(long artistId) {
        return super.withArtistId(artistId);
    }

    @Override
    public UserRadioAddArtists withArtistIds(long[] artistIds) {
        return super.withArtistIds(artistIds);
    }

    @Override
    public UserRadioAddArtists withSessionId(String sessionId) {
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
    protected UserRadioAddArtists getThis() {
        return this;
    }
}
