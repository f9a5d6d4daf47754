/*
 * Enumerates the app's screens, each pairing a fragment tag string, a title string resource and
 * the StationType its list shows. Callers use getTag for fragment-manager tags and back-stack
 * names, and getTitle turns the resource id into text through a Context.
 */
package fm.tuba.android.ui;

import android.content.Context;

import fm.tuba.android.R;
import fm.tuba.android.player.StationType;

public enum FragmentTypes {
    LANDING ("landing", R.string.important_placeholder, null),
    TUBA_STATIONS ("tuba_stations", R.string.tuba_stations, StationType.TYPE_SHOUTCAST),
    STYLES ("styles", R.string.genres, StationType.TYPE_GENRE),
    ARTIST_STATIONS ("artists", R.string.artists, StationType.TYPE_BEST_OF),
    USER_STATIONS ("user_stations", R.string.community_stations, StationType.TYPE_USERS),
    WRAPPER ("wrapper", R.string.important_placeholder, null),
    PROFILE ("profile", R.string.important_placeholder, null),
    LOGIN ("login", R.string.important_placeholder, null),
    USER_ADD_MUSIC ("add_user_music", R.string.important_placeholder, null),
    USER_EXCLUDE_MUSIC("excluded_music", R.string.important_placeholder, null),
    USER_RADIO_CREATION ("user_radio_creation", R.string.important_placeholder, null),
    USER_RADIO_CREATION_SINGLETON("user_radio_creation", R.string.important_placeholder, null),
    MY_RADIOS ("my_radios", R.string.important_placeholder, null),
    PLAYER("player", R.string.important_placeholder, null),
    FAVOURTES_LIST("favourites", R.string.important_placeholder, null);

    /**
     * A string resource id; most constants share the same placeholder title.
     */
    private final int mTitleId;
    private final String mTag;
    /**
     * Null for every constant except the four list types TUBA_STATIONS, STYLES, ARTIST_STATIONS
     * and USER_STATIONS.
     */
    private final StationType mType;

    FragmentTypes(String tag, int title, StationType type) {
        mTitleId = title;
        mTag = tag;
        mType = type;
    }

    public String getTitle(Context context) {
        // The text is resolved through the given context, so it follows that context's resources
        // and locale.
        return context.getString(mTitleId);
    }

    public String getTag(){
        return mTag;
    }

    public int getTitleId(){
        return mTitleId;
    }

    public StationType getStationType(){
        return mType;
    }

}
