/*
 * Rewrites remote premium, drawer and popup messages in place, substituting the day count from the
 * stored subscription expiration and the matching date into their text. Each public method reads
 * the Status through Persistence, leaves the message unchanged if it, its WWW part or the
 * expiration is missing, and rewrites text only for the PREMIUM and PREMIUM_TUBA_AND_MOBILE
 * states. insertDate performs the substitution for all three message types.
 */
package fm.tuba.android.util;

import android.text.format.DateFormat;

import fm.tuba.android.Persistence;
import fm.tuba.android.Tuba;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.js2p.RemoteDrawer;
import fm.tuba.android.js2p.RemoteDrawerWWW;
import fm.tuba.android.js2p.RemotePopup;
import fm.tuba.android.js2p.RemotePopupWWW;
import fm.tuba.android.js2p.RemotePremium;
import fm.tuba.android.js2p.RemotePremiumWWW;
import fm.tuba.android.js2p.Status;

import java.util.Calendar;
import java.util.Date;

public class RemoteMessagesUtils {

    private static final String TAG = "n7.RemoteMessagesUtils";
    private static final String DATE_MARKER = "#DATE";
    private static final String DAYS_MARKER = "#DAYS";

    public static void updateRemotePremium(RemotePremium remotePremium, PremiumState state) {
        Status status = Persistence.readStatus();
        // Null checks precede the switch so getDays is only called on a present expiration; a null
        // state would still throw at the switch.
        if (status == null || status.getExpiration() == null || remotePremium == null) {
            Logg.d(TAG, "Not swapping content, status is null");
            return;
        }
        long days = status.getExpiration().getDays();
        // A negative count is logged and the message left unchanged, so no negative number or past
        // date is inserted here; updateDrawer and updatePopup do not make this check.
        if (days < 0) {
            Logg.wtf(TAG, "Days remaining " + days);
            return;
        }
        Logg.d(TAG, "Swapping content in remote messages for state " + state);
        // Any state other than the two premium ones is logged and leaves the message untouched.
        switch (state) {
            case PREMIUM:
            case PREMIUM_TUBA_AND_MOBILE:
                updateRemotePremiumWWW(remotePremium, days);
                break;
            default:
                Logg.w(TAG, "Not premium, what am i doing here? " + state);
                break;
        }
    }


    public static void updateDrawer(RemoteDrawer remote, PremiumState state) {
        Status status = Persistence.readStatus();
        if (remote == null || remote.getWww() == null) {
            return;
        }
        if (status == null || status.getExpiration() == null) {
            return;
        }
        long days = status.getExpiration().getDays();
        // Other states fall through without changes since there is no default branch.
        switch (state) {
            case PREMIUM:
            case PREMIUM_TUBA_AND_MOBILE:
                updateDrawerWWW(remote.getWww(), days);
                break;
        }
    }

    public static void updatePopup(RemotePopup remote, PremiumState state) {
        Status status = Persistence.readStatus();
        if (remote == null || remote.getWww() == null) {
            return;
        }
        if (status == null || status.getExpiration() == null) {
            return;
        }
        long days = status.getExpiration().getDays();
        switch (state) {
            case PREMIUM:
            case PREMIUM_TUBA_AND_MOBILE:
                updatePopupWWW(remote.getWww(), days);
                break;
        }
    }

    //replaces #DAYS markers with the day count and #DATE markers with the date that many days from now
    private static String insertDate(String message, long days) {
        // A null message becomes "", so setters receive an empty string rather than null.
        if (message == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(message);
        int index;
        // Re-searching from the start after each replacement catches every occurrence and
        // terminates because the inserted digits contain no '#'. Example: days 5 turns "#DAYS
        // days, until #DATE" into "5 days, until " followed by the date five days from now.
        do {
            index = builder.indexOf(DAYS_MARKER);
            if (index >= 0) {
                builder.replace(index, index + DAYS_MARKER.length(), String.valueOf(days));
            }
        } while (index >= 0);

        Calendar calendar = Calendar.getInstance();
        long time = System.currentTimeMillis();
        do {
            index = builder.indexOf(DATE_MARKER);
            if (index >= 0) {
                // Reset to the same captured time before each add, so every #DATE gets the same
                // date instead of days accumulating per occurrence.
                calendar.setTimeInMillis(time);
                calendar.add(Calendar.DAY_OF_YEAR, (int) days);
                Date expirationDate = calendar.getTime();
                // Uses the user's locale date format from the application context.
                java.text.DateFormat dateFormat = DateFormat.getDateFormat(Tuba.getAppContext());
                builder.replace(index, index + DATE_MARKER.length(), dateFormat.format(expirationDate));
            }
        } while (index >= 0);

        return builder.toString();
    }


    private static void updateRemotePremiumWWW(RemotePremium remotePremium, long days) {
        RemotePremiumWWW wwwPremium = remotePremium.getWww();
        if (wwwPremium == null) {
            return;
        }
        wwwPremium.setBody(insertDate(wwwPremium.getBody(), days));
        wwwPremium.setHeader(wwwPremium.getHeader());
        wwwPremium.setButton(wwwPremium.getButton());
    }


    private static void updateDrawerWWW(RemoteDrawerWWW remote, long days) {
        remote.setHeader(insertDate(remote.getHeader(), days));
        remote.setButton(insertDate(remote.getButton(), days));
    }

    private static void updatePopupWWW(RemotePopupWWW remote, long days) {
        remote.setBody(insertDate(remote.getBody(), days));
    }


}
