/*
 * Builds the request that marks artists as non-preferred for the user radio whose id the
 * constructor receives. Artist ids are supplied by withArtistId or withArtistIds before the call.
 * call(Config) takes the session id from the Config when one is given, then sends the request and
 * expects a BooleanWrapper back.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class UserRadioAddNonPreferredArtists
        extends BaseSingleRequest<UserRadioAddNonPreferredArtists, BooleanWrapper>
        implements ConfigCall<BooleanWrapper> {

    public UserRadioAddNonPreferredArtists(long radioId) {
        super(ApiMethods.USER_RADIO_ADD_NONPREF_ARTISTS);
        withRadioId(radioId);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public UserRadioAddNonPreferredArtists withArtistId(long artistId) {
        return super.withArtistId(artistId);
    }

    @Override
    public UserRadioAddNonPreferredArtists withArtistIds(long[] artistIds) {
        return super.withArtistIds(artistIds);
    }

    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        // The return value of withSessionId is not used here, and the send below always goes
        // through this same object, whether or not config is null.
        if (config != null)
            withSessionId(config.getSessionId());
        return call();
    }

    @Override
    protected UserRadioAddNonPreferredArtists getThis() {
        return this;
    }
}
