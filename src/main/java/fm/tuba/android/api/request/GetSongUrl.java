/*
 * Requests the link for a song by id and file name, with the fallback flag on; call(config) copies
 * the config's session id onto the request when a config is given.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.Link;

import java.io.IOException;

public class GetSongUrl extends BaseSingleRequest<GetSongUrl, Link> implements ConfigCall<Link> {

    public GetSongUrl(int id, String filename) {
        super(ApiMethods.GET_SONG_URL);
        this.withId(id);
        this.withFilename(filename);
        this.mDefaultFallbackStrategyEnabled = true;
    }

    @Override
    protected Class<Link> getResponseClass() {
        return Link.class;
    }

    @Override
    public Result<Link> call(Config config) throws IOException {
        // Skipped for null, leaving any earlier session id in place.
        if (config != null) {
            this.withSessionId(config.getSessionId());
        }
        return this.call();
    }

    @Override
    protected GetSongUrl getThis() {
        return this;
    }
}
