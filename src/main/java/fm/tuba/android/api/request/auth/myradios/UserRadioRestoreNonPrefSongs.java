/*
 * Sends the restore call for a non-preferred song on a user radio, identified by the radio id from
 * the constructor, a song id and an artist id. This class overrides only the single-id setters,
 * not array forms. call(Config) brings in the Config's session id when one is given before
 * sending, and the reply is parsed as a BooleanWrapper.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class UserRadioRestoreNonPrefSongs extends BaseSingleRequest<UserRadioRestoreNonPrefSongs, BooleanWrapper>
        implements ConfigCall<BooleanWrapper> {

    public UserRadioRestoreNonPrefSongs(long radioId) {
        super(ApiMethods.USER_RADIO_RESTORE_NONPREF_SONG);
        withRadioId(radioId);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public UserRadioRestoreNonPrefSongs withSongId(long songId) {
        return super.withSongId(songId);
    }

    @Override
    public UserRadioRestoreNonPrefSongs withArtistId(long artistId) {
        return super.withArtistId(artistId);
    }


    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        if (config != null)
            return withSessionId(config.getSessionId()).call();
        else
            return call();
    }


    @Override
    protected UserRadioRestoreNonPrefSongs getThis() {
        return this;
    }
}
