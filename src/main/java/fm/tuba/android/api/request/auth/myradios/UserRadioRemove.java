/*
 * Sends the removal call for a user radio by id and parses the outcome as a BooleanWrapper. The id
 * from the constructor can be set again later through withRadioId, which is overridden to return
 * this class so it chains. call(Config) copies the session id from a Config when one is given; a
 * null Config sends the request without that step.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class UserRadioRemove extends BaseSingleRequest<UserRadioRemove, BooleanWrapper>
        implements ConfigCall<BooleanWrapper> {

    public UserRadioRemove(long radioId) {
        super(ApiMethods.USER_RADIO_REMOVE);
        withRadioId(radioId);
    }


    @Override
    public UserRadioRemove withRadioId(long radioId) {
        return super.withRadioId(radioId);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        if (config != null)
            return withSessionId(config.getSessionId()).call();
        else
            return call();
    }

    @Override
    protected UserRadioRemove getThis() {
        return this;
    }
}
