/*
 * Callbacks an activity implements to receive its created toolbar and search bar toolbar.
 */
package fm.tuba.android.ui;

import androidx.appcompat.widget.Toolbar;

public interface ToolbarActivity {
    void toolbarCreated( Toolbar toolbar );
    void searchbarCreated( Toolbar toolbar );
}
