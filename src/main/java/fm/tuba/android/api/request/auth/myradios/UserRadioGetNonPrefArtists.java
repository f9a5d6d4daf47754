/*
 * Fetches, page by page, the artists marked non-preferred on the user radio whose id the
 * constructor sets. The reply is parsed into UserRadioPreferredArtists, the same response class
 * the preferred-artists request uses, with ArtistBase as the paging item type. call(Config) copies
 * the session id from a non-null Config before sending. With null, it sends without touching the
 * session.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.PagingWrappedRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.UserRadioPreferredArtists;

import java.io.IOException;

public class UserRadioGetNonPrefArtists extends PagingWrappedRequest<
        UserRadioGetNonPrefArtists, UserRadioPreferredArtists, ArtistBase>
        implements ConfigCall<UserRadioPreferredArtists> {

    public UserRadioGetNonPrefArtists(long radioId) {
        super(ApiMethods.USER_RADIO_GET_NONPREF_ARTISTS);
        withRadioId(radioId);
    }

    @Override
    protected Class<UserRadioPreferredArtists> getResponseClass() {
        return UserRadioPreferredArtists.class;
    }

    @Override
    public Result<UserRadioPreferredArtists> call(Config config) throws IOException {
        if (config != null)
            return withSessionId(config.getSessionId()).call();
        else
            return call();
    }


    @Override
    protected UserRadioGetNonPrefArtists getThis() {
        return this;
    }
}
