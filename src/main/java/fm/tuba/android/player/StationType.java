/*
 * Maps the numeric station type codes 0 to 4, given as ints or decimal strings, to enum constants
 * and back. Anything else maps to TYPE_UNKNOWN.
 */
package fm.tuba.android.player;

import fm.tuba.android.util.Logg;

public enum StationType {

    TYPE_GENRE(4),
    TYPE_BEST_OF(3),
    TYPE_SHOUTCAST(2),
    TYPE_USERS(1),
    TYPE_LIKE_ARTIST(0),
    TYPE_UNKNOWN(-1);

    private static final String TAG = "StationType";

    private final int mValue;

    StationType(int value) {
        mValue = value;
    }

    /**
     * Matches on the code itself rather than on the constants' stored values; -1 and any code
     * outside 0 to 4 give TYPE_UNKNOWN.
     */
    public static StationType fromValue(int value) {
        switch (value) {
            case 0:
                return TYPE_LIKE_ARTIST;
            case 1:
                return TYPE_USERS;
            case 2:
                return TYPE_SHOUTCAST;
            case 3:
                return TYPE_BEST_OF;
            case 4:
                return TYPE_GENRE;
        }
        return TYPE_UNKNOWN;
    }

    /**
     * A null string gives TYPE_UNKNOWN without logging, while text that is not an integer, such as
     * " 4" or "abc", is logged first; "3" gives TYPE_BEST_OF.
     */
    public static StationType fromValue(String value) {
        StationType type = TYPE_UNKNOWN;
        if (value != null) {
            try {
                type = fromValue(Integer.valueOf(value));
            } catch (NumberFormatException e) {
                Logg.w(TAG, "Unknown station type: " + value);
            }
        }
        return type;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Inverse of fromValue(String): TYPE_GENRE gives "4", which parses back to TYPE_GENRE.
     */
    public String getStringValue() {
        return Integer.toString(mValue);
    }

}
