/*
 * Builds the request that edits the signed-in user's profile and reads the reply as a
 * BooleanWrapper. The caller picks the profile fields with the chained with* setters before
 * sending. call(Config) then adds the config's session id, when a config is given, and runs the
 * base call.
 */
package fm.tuba.android.api.request.auth.account;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public class EditAccountData extends BaseSingleRequest<EditAccountData, BooleanWrapper> implements ConfigCall<BooleanWrapper> {

    public EditAccountData() {
        super(ApiMethods.EDIT_ACCOUNT_DATA);
    }

    /**
     * Overridden with public access and the concrete return type, so the profile setters can be
     * chained on this request one after another.
     */
    @Override
    public EditAccountData withUserPassword(String password) {
        return super.withUserPassword(password);
    }

    @Override
    public EditAccountData withUserSex(String userSex) {
        return super.withUserSex(userSex);
    }

    @Override
    public EditAccountData withUserCity(String cityName) {
        return super.withUserCity(cityName);
    }

    @Override
    public EditAccountData withAbout(String about) {
        return super.withAbout(about);
    }

    @Override
    public EditAccountData withUserFilm(String film) {
        return super.withUserFilm(film);
    }

    @Override
    public EditAccountData withUserMusic(String music) {
        return super.withUserMusic(music);
    }

    @Override
    public EditAccountData withUserData(String data) {
        return super.withUserData(data);
    }

    @Override
    public EditAccountData withUserImg(String img) {
        return super.withUserImg(img);
    }

    @Override
    protected Class<BooleanWrapper> getResponseClass() {
        return BooleanWrapper.class;
    }

    @Override
    public Result<BooleanWrapper> call(Config config) throws IOException {
        // With a null config no session id is set here, so the request goes out with whatever
        // session id was set on it earlier, if any.
        if (config != null) {
            return withSessionId(config.getSessionId()).call();
        }
        return call();
    }

    @Override
    protected EditAccountData getThis() {
        return this;
    }
}
