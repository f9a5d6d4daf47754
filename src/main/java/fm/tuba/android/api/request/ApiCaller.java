/*
 * Runs API requests on a supplied ExecutorService through one shared OkHttpClient, whose
 * TubaCookieJar keeps cookies across requests. There are Future and listener forms for
 * single-object (BasicCall) and list (ArrayCall) requests. All four feed into updateConfigAndCall,
 * which hands the shared client to BaseRequest instances and, for config-dependent calls, fetches
 * the session Config first. clearCookies empties the shared jar.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.exception.RequestNotCompleted;
import fm.tuba.android.api.request.calls.ArrayCall;
import fm.tuba.android.api.request.calls.BasicCall;
import fm.tuba.android.api.request.calls.ConfigArrayCall;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.result.ListResult;
import fm.tuba.android.api.result.OnApiListResultListener;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.util.Logg;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;

public class ApiCaller {

    private static final String TAG = "n7.ApiCaller";
    private final ExecutorService mExecutor;
    private final OkHttpClient mOkHttpClient;

    public ApiCaller(ExecutorService executor) {
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new TubaCookieJar())
                .build();
        mExecutor = executor;
    }

    /**
     * Future form for single-object requests; the Result, error included, is handed to whoever
     * calls get().
     */
    public <T extends Pojo> Future<Result<T>>
    call(final BasicCall<T> request) {
        //Delegate submitting request to mExecutor
        return mExecutor.submit(new Callable<Result<T>>() {
            @Override
            public Result<T> call() throws Exception {
                return updateConfigAndCall(request);
            }
        });
    }

    /**
     * Listener form: an error result goes to onError, a non-null result to onResponse, and any
     * exception from the call to onException. When the result holds neither, the listener gets
     * nothing and only a log line is written.
     */
    public <T extends Pojo> void call(final BasicCall<T> request,
                                      final OnApiResultListener<T> listener) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    Result<T> result = updateConfigAndCall(request);
                    if (result.isError()) {
                        listener.onError(result.getError());
                    } else if (result.getResult() != null) {
                        listener.onResponse(result.getResult());
                    } else {
                        Logg.e(TAG, "Both error and response are null");
                    }
                } catch (Exception ex) {
                    listener.onException(ex);
                }
            }
        };
        mExecutor.execute(run);
    }

    /**
     * Future form for list requests; exceptions thrown by the call surface from Future.get()
     * wrapped in an ExecutionException.
     */
    public <T extends Pojo> Future<ListResult<T>> call(final ArrayCall<T> request) {
        Callable<ListResult<T>> call = new Callable<ListResult<T>>() {
            @Override
            public ListResult<T> call() throws Exception {
                return updateConfigAndCall(request);
            }
        };

        return mExecutor.submit(call);
    }

    public <T extends Pojo> void call(final ArrayCall<T> request,
                                      final OnApiListResultListener<T> listener) {

        Runnable run = new Runnable() {
            @Override
            public void run() {
                Logg.d(TAG, "call " + request);

                try {
                    ListResult<T> result = updateConfigAndCall(request);
                    if (result.isError()) {
                        listener.onError(result.getError());
                    } else if (result.getResult() != null) {
                        listener.onResponse(result.getResult());
                    } else {
                        Logg.e(TAG, "Both error and response are null");
                    }
                } catch (Exception ex) {
                    listener.onException(ex);
                }
            }
        };
        mExecutor.execute(run);
    }

    /**
     * Acts only when the client's jar is a TubaCookieJar, which the constructor always installs.
     */
    public synchronized void clearCookies() {
        if (mOkHttpClient.cookieJar() instanceof TubaCookieJar)
            ((TubaCookieJar) mOkHttpClient.cookieJar()).resetCookies();
    }

    private <T extends Pojo> Result<T>
    updateConfigAndCall(final BasicCall<T> request)
            throws IOException {
        // Injecting the shared client here gives the request the shared cookie jar; without it,
        // BaseRequest builds a fresh default client with no cookie storage.
        if (request instanceof BaseRequest)
            ((BaseRequest) request).setOkHttpClient(mOkHttpClient);

        if (request instanceof ConfigCall) {
            Config config = TubaSession.getSession()
                    .getConfigSilently();
            Result<T> result;
            // One retry: if the server answers with a non-success status, the session config is
            // refreshed and the call is repeated once, and a second RequestNotCompleted propagates
            // to the caller.
            try {
                result = ((ConfigCall) request).call(config);
            } catch (RequestNotCompleted ex) {
                Logg.d(TAG, "Request not completed, retrying (code " +
                        ex.getErrorCode() + ")");
                config = TubaSession.getSession()
                        .refreshConfigSilently();
                result = ((ConfigCall) request).call(config);
            }
            return result;
        } else
            return request.call();
    }

    private <T extends Pojo> ListResult<T>
    updateConfigAndCall(final ArrayCall<T> request)
            throws IOException {
        if (request instanceof BaseRequest)
            ((BaseRequest) request).setOkHttpClient(mOkHttpClient);

        // Unlike the single-object path, a list request that fails with RequestNotCompleted is not
        // retried with a refreshed config.
        if (request instanceof ConfigArrayCall) {
            Config config = TubaSession.getSession()
                    .getConfigSilently();
            return ((ConfigArrayCall) request).call(config);
        } else
            return request.call();

    }

}
