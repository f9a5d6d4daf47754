/*
 * Builds the request that adds non-preferred songs to a user radio, keyed by the radio id from the
 * constructor. Song ids and artist ids can both be attached, singly or as arrays, through setters
 * overridden to return this class so a call chain stays typed. call(Config) copies the Config's
 * session id in when one is present, then sends and parses a BooleanWrapper.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class UserRadioAddNonPreferredSong
        extends BaseSingleRequest<UserRadioAddNonPreferredSong, BooleanWrapper>
        implements ConfigCall<BooleanWrapper> {

    public UserRadioAddNonPreferredSong(long radioId) {
        super(ApiMethods.USER_RADIO_ADD_NONPREF_SONG);
        withRadioId(radioId);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public UserRadioAddNonPreferredSong withArtistId(long artistId) {
        return super.withArtistId(artistId);
    }

    @Override
    public UserRadioAddNonPreferredSong withArtistIds(long[] artistIds) {
        return super.withArtistIds(artistIds);
    }

    @Override
    public UserRadioAddNonPreferredSong withSongId(long songId) {
        return super.withSongId(songId);
    }

    @Override
    public UserRadioAddNonPreferredSong withSongIds(long[] songIds) {
        return super.withSongIds(songIds);
    }

    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        // A null config skips only the session step, and the request is still sent.
        if (config != null)
            withSessionId(config.getSessionId());
        return call();
    }

    @Override
    protected UserRadioAddNonPreferredSong getThis() {
        return this;
    }
}
