/*
 * Removes an item from the session's favourites, where the item is chosen by id and type as in
 * AddFavourite. The session setter is also public here, and the reply is a BooleanWrapper.
 */
package fm.tuba.android.api.request.auth.favourites;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class RemoveFavourite extends BaseSingleRequest<RemoveFavourite, BooleanWrapper> implements ConfigCall<BooleanWrapper> {

    public RemoveFavourite() {
        super(ApiMethods.FAVOURITE_REMOVE);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public RemoveFavourite withSessionId(String sessionId) {
        return super.withSessionId(sessionId);
    }

    /**
     * The id and type together pick which favourite is removed, so both are set before calling.
     */
    @Override
    public RemoveFavourite withId(int id) {
        return super.withId(id);
    }

    @Override
    public RemoveFavourite withType(int type) {
        return super.withType(type);
    }

    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        if (config != null) {
            // A config's session id is applied after any set through withSessionId, and then this
            // same object is sent.
            withSessionId(config.getSessionId());
        }
        return call();
    }

    @Override
    protected RemoveFavourite getThis() {
        return this;
    }

}
