/*
 * Sends the restore call for non-preferred artists on the user radio given by id in the
 * constructor. Artist ids are attached with withArtistId or withArtistIds, both overridden to keep
 * the chain typed as this class. call(Config) copies the session id from a non-null Config and
 * then sends, and the reply is parsed as a BooleanWrapper.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class UserRadioRestoreNonPrefArtist extends BaseSingleRequest<UserRadioRestoreNonPrefArtist, BooleanWrapper>
        implements ConfigCall<BooleanWrapper> {

    public UserRadioRestoreNonPrefArtist(long radioId) {
        super(ApiMethods.USER_RADIO_RESTORE_NONPREF_ARTISTS);
        withRadioId(radioId);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public UserRadioRestoreNonPrefArtist withArtistId(long artistId) {
        return super.withArtistId(artistId);
    }

    @Override
    public UserRadioRestoreNonPrefArtist withArtistIds(long[] artistIds) {
        return super.withArtistIds(artistIds);
    }

    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        if (config != null)
            return withSessionId(config.getSessionId()).call();
        else
            return call();
    }


    @Override
    protected UserRadioRestoreNonPrefArtist getThis() {
        return this;
    }
}
