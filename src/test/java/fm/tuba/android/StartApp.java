/*
 * Launches one activity under Robolectric and follows each activity the app starts from it,
 * printing every screen's visible texts, until a screen starts nothing before its texts settle or
 * a 30 s limit passes. The last screen's decor view is then drawn into a PNG. start drives the
 * chain, settle runs the main looper and watches both started activities and the text dump, and
 * texts walks the view tree to build that dump. A privacy policy screen that starts nothing is
 * accepted by a click and settled again without a second print.
 */
package fm.tuba.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import fm.tuba.android.ui.PrivacyPolicyActivity;
import fm.tuba.android.ui.WelcomeActivity;

/**
 * Starts the app as its host would (not part of the normal test run):
 * {@code mvn -B test -Dtest=StartApp [-Dactivity=.ui.auth.LoginActivity]}.
 * Prints each activity the app starts with the texts it shows; saves the last screen to
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        // An empty property gives the welcome activity, and a leading dot is prefixed with the
        // package, so ".ui.auth.LoginActivity" becomes "fm.tuba.android.ui.auth.LoginActivity";
        // any other value is used as the full class name.
        name = name.isEmpty() ? WelcomeActivity.class.getName() : name.startsWith(".") ? "fm.tuba.android" + name : name;
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app(), name);
        // Only the welcome activity gets the launcher category, so it starts as it would from the
        // home screen.
        if (name.equals(WelcomeActivity.class.getName())) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        Activity activity = launch(intent);
        while (true) {
            Intent next = settle(activity, true);
            // The policy screen waits for the user, so it starts nothing by itself; it was already
            // printed, hence the second settle passes false.
            if (next == null && activity instanceof PrivacyPolicyActivity) {
                System.out.println("   (accepting the privacy policy)");
                activity.findViewById(R.id.policyAcceptButton).performClick();
                next = settle(activity, false);
            }
            if (next == null) {
                break;
            }
            // Each launched activity stays set up; the loop only moves on to the one just started.
            activity = launch(next);
        }
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        View decor = activity.getWindow().getDecorView();
        // The decor has its size from the layout done in setup; the NATIVE graphics mode on the
        // class makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws Exception {
        // The component's class must be on the classpath and be an Activity, otherwise forName or
        // asSubclass throws and the run stops.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until the app starts another activity (returned) or the screen's texts
     * stay the same for two seconds (null); prints the screen then.
     */
    private static Intent settle(Activity activity, boolean print) throws Exception {
        String last = "";
        // The loop ends at the first launchable intent, after 30 s in all, or once the texts have
        // stayed unchanged for 2 s; each change of text restarts the 2 s.
        long stableSince = System.currentTimeMillis(), end = stableSince + 30000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end
                && System.currentTimeMillis() - stableSince < 2000) {
            idle();
            next = shadowOf(app()).getNextStartedActivity();
            // An intent without a component asks the system, not this app, so it cannot be
            // launched here; it is printed and the wait goes on.
            if (next != null && next.getComponent() == null) {
                System.out.println("   (asks the system: " + next.getAction() + ")");
                next = null;
            }
            String now = texts(activity.getWindow().getDecorView());
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            }
            // The 50 ms pause gives background threads time to post work before the next idle.
            Thread.sleep(50);
        }
        if (print) {
            System.out.println("== " + activity.getClass().getName());
            System.out.print(last);
        }
        return next;
    }

    /** The visible TextViews' texts in view-tree order, a list's items on one line. */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // An INVISIBLE or GONE view adds nothing, its children included.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) view).getAdapter();
            List<String> items = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A holder is created and bound for each position, so every item counts, not only
                // laid-out rows; an item dump "   A\n   B\n" trims to "A\n   B" and becomes "A /
                // B".
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                items.add(texts(holder.itemView).trim().replace("\n   ", " / "));
            }
            sb.append("   [").append(String.join(" | ", items)).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("   ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
