/*
 * Logs in with a Facebook access token and Facebook id, both set in the constructor, through the
 * same API method as LoginAccount. When a config is given, call(Config) also derives a signing
 * token. That token is the MD5 of the session id, the Facebook id and a fixed string, and it is
 * sent along with the session id.
 */
package fm.tuba.android.api.request.auth.facebook;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.LoginResult;
import fm.tuba.android.util.ApiUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class LoginFacebookAccount extends BaseSingleRequest<LoginFacebookAccount, LoginResult> implements ConfigCall<LoginResult> {

    private static final String MAGIC_TOKEN_STRING = "MAGIC_TOKEN_PLACEHOLDER";
    /**
     * Kept as a number because call(Config) needs it again to build the signing token.
     */
    private final long mFacebookId;

    public LoginFacebookAccount(String token, long facebookId) {
        super(ApiMethods.LOGIN_ACCOUNT);
        withAccessToken(token);
        this.mFacebookId = facebookId;
        withFacebookId(String.valueOf(facebookId));
    }

    @Override
    protected Class<LoginResult> getResponseClass() {
        return LoginResult.class;
    }

    @Override
    public Result<LoginResult> call(Config config) throws IOException {
        try {
            if (config != null) {
                String sessionId = config.getSessionId();
                // Order matters for the hash: session id, then the decimal Facebook id, then the
                // constant. For example, session "s1" and id 42 give "s142" followed by the
                // constant. A null session id is written as "null" by string concatenation.
                String token = sessionId + String.valueOf(mFacebookId) + MAGIC_TOKEN_STRING;
                return withToken(ApiUtils.calculateMD5(token))
                        .withSessionId(sessionId)
                        .call();
            }
            // Without a config, neither the signing token nor a session id is added here.
            return call();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new IOException("Problems calculating MD5 sum", e);
        }
    }

    @Override
    protected LoginFacebookAccount getThis() {
        return this;
    }
}
