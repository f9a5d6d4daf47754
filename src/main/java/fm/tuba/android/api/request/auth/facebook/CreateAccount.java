/*
 * Registers a new account linked to a Facebook user and reads the reply as a BooleanWrapper. Every
 * field is set in the constructor, so call(Config) only needs to add the session id.
 */
package fm.tuba.android.api.request.auth.facebook;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class CreateAccount extends BaseSingleRequest<CreateAccount, BooleanWrapper> implements ConfigCall<BooleanWrapper> {

    public CreateAccount(String login, String mail, FacebookConstants.UserSex sex, long id) {
        super(ApiMethods.CREATE_ACCOUNT_VIA_FB);
        withUserLogin(login);
        withUserMail(mail);
        // toString on the enum gives "1" for MALE and "0" for FEMALE, so the code is sent, not the
        // constant's name. A null sex throws NullPointerException here.
        withUserSex(sex.toString());
        // The long id is sent as its decimal string, e.g. 1234 becomes "1234".
        withFacebookId(String.valueOf(id));
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        if (config != null) {
            return withSessionId(config.getSessionId()).call();
        }
        return call();
    }

    @Override
    protected CreateAccount getThis() {
        return this;
    }
}
