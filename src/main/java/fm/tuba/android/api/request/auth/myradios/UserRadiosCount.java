/*
 * Asks the API for the number of user radios and parses the reply as CollectionSize. The
 * constructor sets no parameters. call(Config) adds the session id from a non-null Config and
 * otherwise sends the request as built.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.CollectionSize;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class UserRadiosCount extends BaseSingleRequest<UserRadiosCount, CollectionSize>
        implements ConfigCall<CollectionSize> {


    public UserRadiosCount() {
        super(ApiMethods.USER_RADIO_COUNT);
    }

    @Override
    public Result<CollectionSize> call(Config config) throws IOException {
        if (config != null) {
            return withSessionId(config.getSessionId()).call();
        } else
            return call();
    }

    @Override
    protected Class<CollectionSize> getResponseClass() {
        return CollectionSize.class;
    }

    @Override
    protected UserRadiosCount getThis() {
        return this;
    }
}
