/*
 * Asks for the number of favourites in the current session and parses the reply as CollectionSize.
 */
package fm.tuba.android.api.request.auth.favourites;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.CollectionSize;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class CountFavourites extends BaseSingleRequest<CountFavourites, CollectionSize> implements ConfigCall<CollectionSize> {

    public CountFavourites() {
        super(ApiMethods.FAVOURITES_COUNT);
    }


    @Override
    protected Class<CollectionSize> getResponseClass() {
        return CollectionSize.class;
    }

    /**
     * Redeclared public, so callers can set a session id directly instead of passing a Config.
     */
    @Override
    public CountFavourites withSessionId(String sessionId) {
        return super.withSessionId(sessionId);
    }

    @Override
    public Result<CollectionSize> call(Config config) throws IOException {
        // With a null config only a session id set earlier through withSessionId is sent.
        if (config != null) {
            withSessionId(config.getSessionId());
        }
        return call();
    }

    @Override
    protected CountFavourites getThis() {
        return this;
    }

}
