/*
 * Sends a login with user login and password and parses the reply as LoginResult. The JSON-format,
 * session, login and password setters are redeclared public so callers can set them on this type.
 * call(Config) applies the config's session id as a separate step and then calls call() on this
 * object.
 */
package fm.tuba.android.api.request.auth.account;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.LoginResult;

import java.io.IOException;

public final class LoginAccount extends BaseSingleRequest<LoginAccount, LoginResult> implements ConfigCall<LoginResult> {

    public LoginAccount() {
        super(ApiMethods.LOGIN_ACCOUNT);
    }

    @Override
    public LoginAccount withJsonFormat() {
        return super.withJsonFormat();
    }

    @Override
    public LoginAccount withSessionId(String sessionId) {
        return super.withSessionId(sessionId);
    }

    @Override
    public LoginAccount withUserLogin(String login) {
        return super.withUserLogin(login);
    }

    @Override
    public LoginAccount withUserPassword(String password) {
        return super.withUserPassword(password);
    }

    @Override
    protected Class<LoginResult> getResponseClass() {
        return LoginResult.class;
    }

    @Override
    public Result<LoginResult> call(Config config) throws IOException {
        // The setter's return value is ignored here and call() runs on this object. The config's
        // session id is therefore applied after any set earlier through withSessionId.
        if (config != null) {
            withSessionId(config.getSessionId());
        }
        return call();
    }

    @Override
    protected LoginAccount getThis() {
        return this;
    }
}
