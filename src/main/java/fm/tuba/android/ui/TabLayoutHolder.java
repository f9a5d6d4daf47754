package fm.tuba.android.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Generic interface for holding a tab layout, usually implemented by Activitys
 */
public interface TabLayoutHolder {
    /**
     * Returns the tab layout the holder exposes to its content.
     */
    TabLayout getTabLayout();
}
