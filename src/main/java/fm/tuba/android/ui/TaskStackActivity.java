package fm.tuba.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

/**
 * Simple activity for starting multiple intents in a consistent way to store nav history in the
 * activity stack properly.
 *
 * This activity doesn't have a view and finishes right after starting the intents.
 */
public class TaskStackActivity extends AppCompatActivity {

    /**
     * Carries an Intent array. Entries that are not Intents are skipped in onCreate.
     */
    public static final String EXTRA_INTENTS = "android.tuba.fm.EXTRA_INTENTS";

    /**
     * Starts the activities. The first intent will be the bottom-most in the stack
     * while the last intent will be the top-most and ultimately destination.
     * @param intents The activities to start.
     */
    public static void startActivities(Context context, Intent[] intents) {
        Intent taskStackIntent = new Intent(context, TaskStackActivity.class);
        taskStackIntent.putExtra(EXTRA_INTENTS, intents);
        // NEW_TASK lets this be started from a non-activity context.
        taskStackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(taskStackIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();

        // With no extra, nothing is started and the activity only finishes.
        Parcelable[] redirectIntents = startIntent.getParcelableArrayExtra(EXTRA_INTENTS);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        if (redirectIntents != null) {
            for (Parcelable parcelable : redirectIntents) {
                if (parcelable instanceof Intent) {
                    // Added in array order, so the first intent ends up at the bottom of the stack
                    // and the last one on top.
                    taskStackBuilder.addNextIntent((Intent)parcelable);
                }
            }
            taskStackBuilder.startActivities();
        }

        // Finishes in every case, so this activity never stays on the stack.
        finish();
    }
}
