/*
 * Builds the playlist request for a radio id and type and runs it, taking the session id from a
 * Config when one is passed; the fallback flag is turned on in the constructor.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Playlist;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

/**
 * Returns playlist for given radio.
 */
public class GetPlaylist extends BaseSingleRequest<GetPlaylist, Playlist>
        implements ConfigCall<Playlist> {

    public GetPlaylist(int id, int typeId) {
        super(ApiMethods.GET_PLAYLIST);
        this.mDefaultFallbackStrategyEnabled = true;
        this.withId(id);
        this.withType(typeId);
    }

    @Override
    protected Class<Playlist> getResponseClass() {
        return Playlist.class;
    }

    @Override
    public GetPlaylist withType(int radioType) {
        return super.withType(radioType);
    }

    @Override
    public GetPlaylist withId(int id) {
        return super.withId(id);
    }

    @Override
    public GetPlaylist withSoundFormat(String soundFormat) {
        return super.withSoundFormat(soundFormat);
    }

    /**
     * A null config leaves the session id as it was, so the request runs with any value set
     * earlier or none; a non-null config's session id stays on this object for later calls.
     */
    @Override
    public Result<Playlist> call(Config config) throws IOException {
        if (config != null) {
            this.withSessionId(config.getSessionId());
        }
        return this.call();
    }

    @Override
    protected GetPlaylist getThis() {
        return this;
    }
}
