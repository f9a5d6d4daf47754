package fm.tuba.android.ui.lists;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the app's side lists (horizontal rows on the landing screen).
 */
public class TubaLinearLayoutManager extends LinearLayoutManager {

    public TubaLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
