/*
 * Two shared string constants, one labelling a player state change and one a cancelled
 * notification.
 */
package fm.tuba.android.player;

public interface Reason {

    String PLAYER_STATE_CHANGED = "player state changed";
    String CANCEL_NOTIFICATION = "notification_cancelled";

}
