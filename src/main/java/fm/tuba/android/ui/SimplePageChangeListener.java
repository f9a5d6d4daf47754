package fm.tuba.android.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Simple page change listener that adapts {@link ViewPager.OnPageChangeListener}
 */
public abstract class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Intentionally empty, so subclasses only need onPageSelected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public abstract void onPageSelected(int position);

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }
}
