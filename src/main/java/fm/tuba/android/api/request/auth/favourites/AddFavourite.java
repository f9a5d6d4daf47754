/*
 * Adds an item to the session's favourites, where the item is selected by the id and type setters.
 * The reply is a BooleanWrapper.
 */
package fm.tuba.android.api.request.auth.favourites;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class AddFavourite extends BaseSingleRequest<AddFavourite, BooleanWrapper> implements ConfigCall<BooleanWrapper> {

    public AddFavourite() {
        super(ApiMethods.FAVOURITE_ADD);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    /**
     * The id and type setters are redeclared public so the item can be chosen before calling.
     */
    @Override
    public AddFavourite withId(int id) {
        return super.withId(id);
    }

    @Override
    public AddFavourite withType(int type) {
        return super.withType(type);
    }

    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        // The session id is applied as a separate step, and then call() runs on this object. The
        // id and type set earlier go out together with it.
        if (config != null) {
            withSessionId(config.getSessionId());
        }
        return call();
    }

    @Override
    protected AddFavourite getThis() {
        return this;
    }
}
