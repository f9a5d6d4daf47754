/*
 * Extends BasicCall with a single-result request that takes a Config; it may still throw
 * IOException, and implementers provide both calls.
 */
package fm.tuba.android.api.request.calls;

import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;

import java.io.IOException;

public interface ConfigCall<T extends Pojo> extends BasicCall<T> {

    Result<T> call(Config config) throws IOException;
}
