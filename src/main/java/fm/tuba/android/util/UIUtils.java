/*
 * Static helpers for view code: they style the first or every case-insensitive match inside a
 * string, tint drawables built from bitmaps or resources, read the orientation and size class from
 * the application context's configuration, and set up windows, avatars and backgrounds. Every
 * tinting overload ends in getTintedDrawable(Drawable, int). The class keeps no mutable state, but
 * COMMON_IMG_SIZE is read when the class first loads, so Tuba.getAppContext() must already return
 * a context by then.
 */
package fm.tuba.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.ViewCompat;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;

import java.text.Normalizer;

public final class UIUtils {
    private static final String TAG = "n7.UIUtils";

    /**
     * A static final pixel value, so a later configuration change does not refresh it.
     */
    private static final int COMMON_IMG_SIZE = Tuba
            .getAppContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.sidelist_img_size);

    /**
     * Returns null, not the plain text, when highlight is absent, so callers must check the
     * result. The match is found on lowercased copies and the indices are applied to the original,
     * e.g. "Hello World" with "world" gives start 6 and end 11, styling "World"; end is checked
     * against text.length() because lowercasing can change a string's length.
     */
    public static Spannable boldItalic(String text, String highlight) {
        Spannable spannable = new SpannableString(text);
        int start = text.toLowerCase().indexOf(highlight.toLowerCase());
        int end = text.toLowerCase().indexOf(highlight.toLowerCase()) + highlight.length();

        if (start >= 0 && end >= 0 && end <= text.length()) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            return null;
        }

        return spannable;
    }

    /**
     * Same matching and null result as boldItalic, with plain bold instead of bold italic.
     */
    public static Spannable boldify(String text, String highlight) {
        Spannable spannable = new SpannableString(text);
        int start = text.toLowerCase().indexOf(highlight.toLowerCase());
        int end = text.toLowerCase().indexOf(highlight.toLowerCase()) + highlight.length();

        if (start >= 0 && end >= 0 && end <= text.length()) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            return null;
        }

        return spannable;
    }

    public static int getCommonImgSize() {
        return COMMON_IMG_SIZE;
    }

    public static Drawable getDrawableFromResources(Context context, int resourceId) {
        return ContextCompat.getDrawable(context, resourceId);
    }

    /**
     * Wrapping the bitmap with the context's resources gives the drawable the display density
     * before it is tinted.
     */
    public static Drawable getTintedDrawable(Context context, Bitmap original, int color) {
        Drawable a = new BitmapDrawable(context.getResources(), original);

        return getTintedDrawable(a, color);
    }

    /**
     * SRC_IN keeps the drawable's alpha and replaces its colour with color, so transparent areas
     * stay transparent. The wrapped drawable is returned, and callers should use it rather than
     * the argument.
     */
    public static Drawable getTintedDrawable(Drawable drawable, int color) {
        Drawable a = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(a, color);
        DrawableCompat.setTintMode(a, PorterDuff.Mode.SRC_IN);

        return a;
    }

    /**
     * colorResId is a colour resource id resolved through ContextCompat, not a colour value.
     */
    public static Drawable getTintedDrawableOfColorResId(Context context, Bitmap original, int colorResId) {
        Drawable a = new BitmapDrawable(context.getResources(), original);

        return getTintedDrawable(a, ContextCompat.getColor(context, colorResId));
    }

    public static Drawable getTinttedResourceDrawable(Context context, int drawableResId, int colorResId) {
        return getTintedDrawable(getDrawableFromResources(context, drawableResId), ContextCompat.getColor(context, colorResId));
    }

    /**
     * Matching runs on originalText decomposed to NFD, stripped of combining marks and lowercased,
     * so "cafe" finds "Café". search itself is not normalised, so it must already be lowercase and
     * accent-free to match; with no match the original string comes back unstyled.
     */
    public static CharSequence highlight(String search, String originalText, int fgcolor) {
        String input = Normalizer.normalize(originalText, Normalizer.Form.NFD);
        String normalizedText = input.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        // an empty search would never advance the loop below
        if (search.isEmpty() || !normalizedText.contains(search)) {
            return originalText;
        }

        Spannable spannable = new SpannableString(originalText);
        int start = normalizedText.indexOf(search);
        while (start >= 0) {
            // Offsets come from normalizedText, whose length can differ from originalText, so they
            // are clamped to keep setSpan within the original's bounds.
            int spanStart = Math.min(start, originalText.length());
            int spanEnd = Math.min(start + search.length(), originalText.length());

            spannable.setSpan(new BackgroundColorSpan(fgcolor), spanStart, spanEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Searching again from spanEnd keeps matches from overlapping, e.g. "aa" in "aaaa"
            // marks 0–2 and 2–4.
            start = normalizedText.indexOf(search, spanEnd);
        }

        return spannable;
    }

    public static boolean isLandscape() {
        return Tuba
                .getAppContext()
                .getResources()
                .getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLargeOrBigger() {
        // screenLayout packs several fields; the mask isolates the size class before the
        // comparison.
        int screenSize = Tuba.getAppContext().getResources().getConfiguration().screenLayout & Configuration
                .SCREENLAYOUT_SIZE_MASK;
        return (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    public static void makeStatusBarTransparent(AppCompatActivity activity) {
        // Below KitKat the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The bitmap is drawn as a circle and the view is raised by 2dp converted to pixels, e.g.
     * density 3.0 gives an elevation of 6 pixels.
     */
    public static void setAvatar(ImageView view, Bitmap bitmap) {
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(view
                .getResources(), bitmap);
        circularBitmapDrawable.setCircular(true);
        view.setImageDrawable(circularBitmapDrawable);
        ViewCompat.setElevation(view, 2 * view.getResources().getDisplayMetrics().density);
    }

    public static void setDrawable(View view, Drawable drawable) {
        // setBackground exists only from Jelly Bean, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Brightness is the square root of the weighted sum of squared channels; the weights add up to
     * 1.0, so channels in 0–255 give a value in 0–255. Pure red 255 gives sqrt(65025 × 0.212) ≈
     * 117, below 128, so white is returned for a dark background and black for a light one.
     */
    private static int getContrastYIQ(double r, double g, double b) {
        double yiq[] = new double[]{0.212, 0.701, 0.087};
        int yiqValue = (int) Math.sqrt(r * r *
                yiq[0] + g * g *
                yiq[1] + b * b *
                yiq[2]);
        return yiqValue >= 128 ? Color.BLACK : Color.WHITE;
    }
}
