/*
 * Extends ArrayCall with a list request that takes a Config; unlike the inherited call, this
 * overload declares no IOException.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.js2p.Config;

public interface ConfigArrayCall<T extends Pojo> extends ArrayCall<T> {

    ListResult<T> call(Config config);
}
