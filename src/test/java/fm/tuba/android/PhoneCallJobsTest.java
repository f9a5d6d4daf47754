package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.belmenix.common.n7uniplayer.PlayerState;

import org.junit.Test;

public class PhoneCallJobsTest extends PlayerTestBase {

    /** Job 16: a call pauses playback; when it ends, playback resumes. */
    @Test
    public void phoneCallPausesAndPlaybackResumesAfter() throws Exception {
        play(4, 2); // the "Jazz" genre radio
        call(TelephonyManager.CALL_STATE_RINGING);
        waitFor(() -> state() == PlayerState.PAUSED);
        call(TelephonyManager.CALL_STATE_OFFHOOK); // answered
        idle();
        assertEquals(PlayerState.PAUSED, state());
        call(TelephonyManager.CALL_STATE_IDLE); // hung up
        waitFor(() -> state() == PlayerState.PLAYING);
    }

    /** The phone's call state changes, and the system broadcasts it. */
    private static void call(int callState) {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(callState);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }
}
