/*
 * Tracks connectivity for the whole process through one lazily created instance, which answers
 * whether the active network is connected or mobile and keeps two listener sets. NetworkReceiver
 * calls onConectivityChange on each broadcast. That call checks the state once and queues one
 * callback per registered listener of the matching kind on the executor taken from the app
 * singleton, so listeners run off the caller's thread. The context passed to the first getInstance
 * call is the one used for all later checks.
 */
package fm.tuba.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fm.tuba.android.Tuba;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

public class TubaNetworkManager {

    private static TubaNetworkManager sInstance;

    private final ExecutorService mExecutor;
    private final Context mContext;

    /**
     * Iteration works on a snapshot, so listeners may add or remove themselves during a dispatch
     * without an exception, and adding an equal listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<OnNetworkConnectedListener> mConnectListeners =
            new CopyOnWriteArraySet<>();

    private final CopyOnWriteArraySet<OnNetworkDisconnectedListener> mDisconnectListeners =
            new CopyOnWriteArraySet<>();

    public interface OnNetworkConnectedListener {
        void onNetworkConnected();
    }

    public interface OnNetworkDisconnectedListener {
        void onNetworkDisconnected();
    }

    private TubaNetworkManager(final Context context) {
        final Tuba tuba = Tuba.getInstance();
        mExecutor = tuba.getExecutor();
        mContext = context;
    }

    /**
     * Only the first call's context is stored; contexts passed later are ignored once the instance
     * exists.
     */
    public static TubaNetworkManager getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (TubaNetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new TubaNetworkManager(context);
                }
            }
        }

        return sInstance;
    }

    public boolean isConnected() {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isUsingMobileData() {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // Wi-Fi or any other non-mobile type gives false, as does having no active network at all.
        return activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
                || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_DUN);
    }

    /**
     * Empties both sets at once, so no callback of either kind fires until listeners register
     * again.
     */
    public void clearListeners() {
        mConnectListeners.clear();
        mDisconnectListeners.clear();
    }

    public void addNetworkConnectedListener(final OnNetworkConnectedListener listener) {
        mConnectListeners.add(listener);
    }

    public void removeNetworkConnectedListener(final OnNetworkConnectedListener listener) {
        mConnectListeners.remove(listener);
    }

    public void addNetworkDisconnectedListener(final OnNetworkDisconnectedListener listener) {
        mDisconnectListeners.add(listener);
    }

    public void removeNetworkDisconnectedListener(final OnNetworkDisconnectedListener listener) {
        mDisconnectListeners.remove(listener);
    }

    /**
     * State is not compared with the previous broadcast, so repeated broadcasts while connected
     * queue repeated connected callbacks, and their run order depends on the executor.
     */
    public void onConectivityChange() {
        if (isConnected()) {
            for (final OnNetworkConnectedListener connectListener : mConnectListeners) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        connectListener.onNetworkConnected();
                    }
                });
            }
        } else {
            for (final OnNetworkDisconnectedListener listener : mDisconnectListeners) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNetworkDisconnected();
                    }
                });
            }
        }
    }
}
