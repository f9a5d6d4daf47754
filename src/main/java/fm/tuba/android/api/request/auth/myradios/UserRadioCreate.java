/*
 * Builds the request that creates a user radio from a starting artist id, a name and a
 * description, all set in the constructor, and parses the reply as UserRadioCreated. No radio id
 * is set. The setters are overridden to return this class, so values can be changed after
 * construction within a chain. call(Config) adds the session id when a Config is given and
 * otherwise sends the request as built.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.UserRadioCreated;

import java.io.IOException;

public class UserRadioCreate
        extends BaseSingleRequest<UserRadioCreate, UserRadioCreated>
        implements ConfigCall<UserRadioCreated> {

    public UserRadioCreate(long artistId, String radioName, String radioDescription) {
        super(ApiMethods.USER_RADIO_CREATE);
        withArtistId(artistId);
        withRadioName(radioName);
        withRadioDescription(radioDescription);
    }

    @Override
    protected Class<UserRadioCreated> getResponseClass() {
        return UserRadioCreated.class;
    }

    @Override
    public UserRadioCreate withRadioName(String radioName) {
        return super.withRadioName(radioName);
    }

    @Override
    public UserRadioCreate withArtistId(long artistId) {
        return super.withArtistId(artistId);
    }

    @Override
    public UserRadioCreate withRadioDescription(String radioDescription) {
        return super.withRadioDescription(radioDescription);
    }

    @Override
    public Result<UserRadioCreated> call(Config config) throws IOException {
        if (config != null)
            return withSessionId(config.getSessionId()).call();
        else
            return call();
    }


    @Override
    protected UserRadioCreate getThis() {
        return this;
    }


}
