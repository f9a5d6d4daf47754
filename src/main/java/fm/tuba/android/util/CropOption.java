/*
 * Plain mutable holder grouping a title, an icon and an Intent for one option.
 */
package fm.tuba.android.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption
{
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
