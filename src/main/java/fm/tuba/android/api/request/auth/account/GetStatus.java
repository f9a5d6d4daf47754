/*
 * Requests the status tied to the current session and parses the reply as Status. The session id
 * comes from the Config given to call(Config). With a null config, the base call() runs without a
 * session id being set here.
 */
package fm.tuba.android.api.request.auth.account;

import fm.tuba.android.api.request.BaseSingleRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.Status;

import java.io.IOException;

public class GetStatus extends BaseSingleRequest<GetStatus, Status> implements ConfigCall<Status> {

    public GetStatus() {
        super(ApiMethods.GET_STATUS);
    }

    @Override
    protected Class<Status> getResponseClass() {
        return Status.class;
    }

    @Override
    public Result<Status> call(Config config) throws IOException {
        // The session setter's return value is the object that gets sent, so the id set here
        // travels with this call.
        if (config != null) {
            return withSessionId(config.getSessionId()).call();
        }
        return call();
    }

    @Override
    protected GetStatus getThis() {
        return this;
    }
}
