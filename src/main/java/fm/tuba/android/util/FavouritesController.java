/*
 * Lazily created singleton that sends add, remove and list-favourites API requests for a station
 * and reports results to registered listeners. Add and remove parse the station id as an int and
 * map the station type through StationType. The response goes to ApiResultListener: on success it
 * notifies listeners with the requested state, a not-logged-in error opens the login screen, and a
 * rejected request re-reads the list through checkFavourite. The controller registers with the
 * player controller when built, so each player state change checks the current station. Listeners
 * are notified on the shared executor, one task per listener.
 */
package fm.tuba.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belmenix.common.n7uniplayer.OnPlayerStateChangedListener;
import com.belmenix.common.n7uniplayer.PlayerState;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.request.auth.favourites.AddFavourite;
import fm.tuba.android.api.request.auth.favourites.GetFavourites;
import fm.tuba.android.api.request.auth.favourites.RemoveFavourite;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.FavouritesItem;
import fm.tuba.android.js2p.FavouritesList;
import fm.tuba.android.player.StationType;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.auth.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

public class FavouritesController implements OnPlayerStateChangedListener
{
    /**
     * Request code for startActivityForResult when login opens from an activity; that activity
     * receives the login result under this code.
     */
    public final static int REQUEST_CODE_LOGIN = 1386;

    private final static String TAG = "FavouritesController";

    /**
     * Compared with the error code the API returns, in ApiResultListener.onError.
     */
    private static final long ERROR_CODE_NOT_LOGGED_IN = -10;
    private static final long ERROR_CODE_REQUEST_REJECTED = -8000;

    private static FavouritesController sInstance;

    private final ExecutorService mExecutor;
    private final ApiCaller mApiCaller;
    private final CopyOnWriteArraySet<OnFavouriteChangedListener> mListeners;

    /**
     * The first call builds the instance, which reads the executor and ApiCaller from Tuba and
     * registers with TubaPlayerController, so both must be ready by then.
     */
    public static FavouritesController getInstance()
    {
        if (sInstance == null)
        {
            synchronized (FavouritesController.class)
            {
                if (sInstance == null)
                {
                    sInstance = new FavouritesController();
                }
            }
        }

        return sInstance;
    }

    private FavouritesController()
    {
        mExecutor = Tuba.getInstance().getExecutor();
        mApiCaller = Tuba.getInstance().getApiCaller();
        mListeners = new CopyOnWriteArraySet<>();

        TubaPlayerController.getInstance().addOnPlayerStateListener(this);
    }

    public void addToFavourites(BaseEntity radio)
    {
        addToFavourites(radio, null);
    }

    /**
     * The station id must parse as an int, or Integer.parseInt throws NumberFormatException. The
     * activity is kept only to open login from it if the server reports not logged in. The
     * analytics event is sent as soon as the request is issued, whatever the outcome.
     */
    public void addToFavourites(BaseEntity radio, Activity activity)
    {
        if (radio == null)
            return;

        final int radioId = Integer.parseInt(radio.getRadioId());
        final StationType stationType = StationType.fromValue(radio.getRadioType());

        final AddFavourite request = new AddFavourite()
                .withId(radioId)
                .withType(stationType.getValue());

        mApiCaller.call(request, new ApiResultListener(radio, true, activity));

        final Context context = Tuba.getAppContext();
        AnalyticsUtils.reportEvent(context.getString(R.string.analytics_category_favourites), context.getString(R.string.analytics_action_favourites_add), radio.getRadioName());
    }

    public void removeFromFavourites(BaseEntity radio)
    {
        if (radio == null)
            return;

        final int radioId = Integer.parseInt(radio.getRadioId());
        final StationType stationType = StationType.fromValue(radio.getRadioType());

        final RemoveFavourite remove = new RemoveFavourite()
                .withId(radioId)
                .withType(stationType.getValue());

        // No activity is passed, so a not-logged-in error opens login from the application context
        // in a new task.
        mApiCaller.call(remove, new ApiResultListener(radio, false, null));

        final Context context = Tuba.getAppContext();
        AnalyticsUtils.reportEvent(context.getString(R.string.analytics_category_favourites), context.getString(R.string.analytics_action_favourites_remove), radio.getRadioName());
    }

    /**
     * true adds and false removes, both without an activity.
     */
    public void toggle(BaseEntity radio, boolean favourite)
    {
        if (favourite)
        {
            addToFavourites(radio);
        }
        else
        {
            removeFromFavourites(radio);
        }
    }

    /**
     * Runs only for a logged-in user. It fetches the whole favourites list and tells listeners
     * whether this station is in it; with null data nothing is reported, and errors are only
     * logged.
     */
    public void checkFavourite(final BaseEntity radio)
    {
        if (radio == null)
            return;

        final LoginManager loginManager = LoginManager.getInstance(Tuba.getAppContext());
        if (!loginManager.loggedIn())
            return;

        final GetFavourites request = new GetFavourites();

        mApiCaller.call(request, new OnApiResultListener<FavouritesList>()
        {
            @Override
            public void onResponse(FavouritesList favouritesList)
            {
                final List<FavouritesItem> data = favouritesList.getData();
                if (data != null)
                {
                    for (FavouritesItem fi : data)
                    {
                        // Both id and type must match as strings, so the same id under another
                        // station type counts as not favourite.
                        if (radio.getRadioId().equals(fi.getRadioId())
                                && radio.getRadioType().equals(fi.getRadioType()))
                        {
                            notifyListeners(radio, true);
                            return;
                        }
                    }
                    notifyListeners(radio, false);
                }
            }

            @Override
            public void onError(ErrorHolder errorHolder)
            {
                Logg.d(TAG, "onError " + errorHolder.getError().getMessage());

            }

            @Override
            public void onException(Exception e)
            {
                Logg.e(TAG, "onException " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    public void addOnFavouriteChangedListener(OnFavouriteChangedListener listener)
    {
        // A set, so adding the same listener twice keeps one entry; copy-on-write lets
        // notification iterate while others add or remove listeners.
        mListeners.add(listener);
    }

    public void removeOnFavouriteChangedListener(OnFavouriteChangedListener listener)
    {
        mListeners.remove(listener);
    }

    /**
     * Posts one executor task per listener, so listeners run off the calling thread and may run at
     * the same time.
     */
    private void notifyListeners(final BaseEntity radio, final boolean favourite)
    {
        for (final OnFavouriteChangedListener l : mListeners)
        {
            mExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    // Long.valueOf runs inside the task, so a non-numeric id throws there rather
                    // than in the caller.
                    l.onFavouriteChanged(Long.valueOf(radio.getRadioId()), favourite);
                }
            });
        }
    }

    /**
     * With an activity, the login result returns to it under REQUEST_CODE_LOGIN. Otherwise the
     * application context starts the screen, which needs FLAG_ACTIVITY_NEW_TASK because that
     * context is not an activity.
     */
    private void showLoginActivity(Activity activity)
    {
        if (activity != null)
        {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
        }
        else
        {
            final Context context = Tuba.getAppContext();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Any state change, not only a station change, costs one GetFavourites call when the user is
     * logged in.
     */
    @Override
    public void onPlayStateChanged(PlayerState playerState)
    {
        BaseEntity radio = TubaPlayerController.getInstance().getCurrentRadio();
        checkFavourite(radio);
    }

    @Override
    public void onProgressChanged(int currentTrackPosition, int currentTrackLength)
    {

    }

    /**
     * Handles the add or remove result for one station; mFavourite is the state the request asked
     * for, and listeners receive it on success.
     */
    private class ApiResultListener implements OnApiResultListener<BooleanWrapper>
    {
        private final BaseEntity mRadio;
        private final boolean mFavourite;
        /**
         * Weak, so a pending request does not keep the activity alive; if the activity is
         * collected, get() returns null and login falls back to the application context.
         */
        private final WeakReference<Activity> mActivity;

        public ApiResultListener(BaseEntity radio, boolean favourite, Activity activity)
        {
            mRadio = radio;
            mFavourite = favourite;
            if (activity != null)
            {
                mActivity = new WeakReference<>(activity);
            }
            else
            {
                mActivity = null;
            }
        }

        @Override
        public void onResponse(BooleanWrapper booleanWrapper)
        {
            // A false result is only logged; listeners are not told, so their state stays as
            // before.
            if (booleanWrapper.isResult())
            {
                notifyListeners(mRadio, mFavourite);
            }
            else
            {
                Logg.w(TAG, "Result is false");
            }
        }

        @Override
        public void onError(ErrorHolder errorHolder)
        {
            Logg.w(TAG, "onError " + errorHolder.getError().getMessage());
            // Other error codes are only logged.
            if (errorHolder.getError().getErrorcode() == ERROR_CODE_NOT_LOGGED_IN)
            {
                Logg.w(TAG, "Not logged in");
                if (mActivity != null)
                {
                    showLoginActivity(mActivity.get());
                }
                else
                {
                    showLoginActivity(null);
                }
            }
            else if (errorHolder.getError().getErrorcode() == ERROR_CODE_REQUEST_REJECTED)
            {
                Logg.w(TAG, "Request rejected");
                // Re-reads the server list so listeners learn the station's actual state.
                checkFavourite(mRadio);
            }
        }

        @Override
        public void onException(Exception e)
        {
            Logg.e(TAG, "onException " + e.getMessage());
            e.printStackTrace();
        }
    }

    public interface OnFavouriteChangedListener
    {
        void onFavouriteChanged(long idRadio, boolean isSet);
    }
}
