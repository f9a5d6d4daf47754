/*
 * Fetches, in pages, the non-preferred songs of the user radio given by id in the constructor, and
 * parses each reply as UserRadioNonPrefSongs. The paging item type argument is ArtistBase.
 * call(Config) sets the session id from the Config when one is passed and then sends. A null
 * Config sends the request without that step.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.PagingWrappedRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.UserRadioNonPrefSongs;

import java.io.IOException;

public class UserRadioGetNonPrefSongs extends PagingWrappedRequest<UserRadioGetNonPrefSongs, UserRadioNonPrefSongs, ArtistBase>
        implements ConfigCall<UserRadioNonPrefSongs> {

    public UserRadioGetNonPrefSongs(long radioId) {
        super(ApiMethods.USER_RADIO_GET_NONPREF_SONGS);
        withRadioId(radioId);
    }

    @Override
    protected Class<UserRadioNonPrefSongs> getResponseClass() {
        return UserRadioNonPrefSongs.class;
    }

    @Override
    public Result<UserRadioNonPrefSongs> call(Config config) throws IOException {
        if (config != null)
            return withSessionId(config.getSessionId()).call();
        else
            return call();
    }


    @Override
    protected UserRadioGetNonPrefSongs getThis() {
        return this;
    }
}
