/*
 * Fetches a paged list of user radios, with MyRadiosList as the response class and UserRadio as
 * the paging item type. The constructor sets no radio id or other parameter. The only value this
 * class adds at call time is the session id, which call(Config) copies from the Config when one is
 * passed.
 */
package fm.tuba.android.api.request.auth.myradios;

import fm.tuba.android.api.request.PagingWrappedRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.MyRadiosList;
import fm.tuba.android.js2p.UserRadio;

import java.io.IOException;

public class UserRadioGetList extends PagingWrappedRequest<UserRadioGetList, MyRadiosList, UserRadio>
        implements ConfigCall<MyRadiosList> {


    public UserRadioGetList() {
        super(ApiMethods.USER_RADIO_LIST);
    }

    @Override
    protected Class<MyRadiosList> getResponseClass() {
        return MyRadiosList.class;
    }

    @Override
    public Result<MyRadiosList> call(Config config) throws IOException {
        if (config != null) {
            return withSessionId(config.getSessionId()).call();
        } else
            return call();
    }

    @Override
    protected UserRadioGetList getThis() {
        return this;
    }

}
