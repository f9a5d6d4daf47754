/*
 * Looks up the account tied to the Facebook id given at construction and parses the reply as
 * FbAccount. withSessionId is redeclared public, and call(Config) fills the session id from the
 * config before sending.
 */
package fm.tuba.android.api.request.auth.facebook;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.FbAccount;

import java.io.IOException;

public class GetFbAccount extends BaseSingleRequest<GetFbAccount, FbAccount> implements ConfigCall<FbAccount> {

    public GetFbAccount(long facebookId) {
        super(ApiMethods.GET_FB_ACCOUNT);
        // The id is stored as a decimal string, e.g. 987 becomes "987".
        withFacebookId(String.valueOf(facebookId));
    }

    @Override
    public GetFbAccount withSessionId(String sessionId) {
        return super.withSessionId(sessionId);
    }

    @Override
    protected Class<FbAccount> getResponseClass() {
        return FbAccount.class;
    }

    @Override
    public Result<FbAccount> call(Config config) throws IOException {
        // With a null config the lookup is sent with no session id set here.
        if (config != null) {
            return withSessionId(config.getSessionId()).call();
        }
        return call();
    }

    @Override
    protected GetFbAccount getThis() {
        return this;
    }
}
