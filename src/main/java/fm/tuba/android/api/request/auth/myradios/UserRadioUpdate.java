/*
 * Builds the request that edits an existing user radio, selected by the id given to the
 * constructor, and parses the outcome as a BooleanWrapper. Name, description and image are each
 * set through their own setter, overridden to return this class, so any subset can be chained
 * before the call. The radio id can also be set again. call(Config) adds the session id from a
 * Config when one is passed.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class UserRadioUpdate extends BaseSingleRequest<UserRadioUpdate, BooleanWrapper>
        implements ConfigCall<BooleanWrapper> {

    public UserRadioUpdate(long radioId) {
        super(ApiMethods.USER_RADIO_UPDATE);
        withRadioId(radioId);
    }

    @Override
    public UserRadioUpdate withRadioImg(String radioImg) {
        return super.withRadioImg(radioImg);
    }

    @Override
    public UserRadioUpdate withRadioName(String radioName) {
        return super.withRadioName(radioName);
    }

    @Override
    public UserRadioUpdate withRadioDescription(String radioDescription) {
        return super.withRadioDescription(radioDescription);
    }

    @Override
    public UserRadioUpdate withRadioId(long radioId) {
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
    protected UserRadioUpdate getThis() {
        return this;
    }
}
