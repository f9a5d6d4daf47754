package fm.tuba.android;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import fm.tuba.android.ui.PrivacyPolicyActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.WelcomeActivity;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsPrivacyPolicy() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(follow(welcome, PrivacyPolicyActivity.class));
    }
}
