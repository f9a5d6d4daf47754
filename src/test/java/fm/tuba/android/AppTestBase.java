package fm.tuba.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import fm.tuba.stub.ApiStub;

/**
 * Runs the real Tuba application against the API stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiStub sStub;

    @BeforeClass
    public static void startStub() throws Exception {
        sStub = ApiStub.start(0);
        System.setProperty("tuba.server", sStub.baseUrl());
    }

    @AfterClass
    public static void stopStub() {
        sStub.stop();
    }

    @Before
    public void giveMedia() {
        ShadowBindingContext.sServices.clear();
        giveMediaToPlayer();
    }

    protected static void giveMediaToPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(600000, 100));
    }

    /** Runs the main looper and waits for background work until the condition holds. */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the next activity that the app starts from the given one, and creates it. */
    protected static <A extends Activity> A follow(Activity from, Class<A> type) throws Exception {
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
