/*
 * Loads and copies cover images for the player and its notification while guarding against running
 * out of memory. A static block reads sizes once from the app context: the notification icon
 * dimensions and the longer side of the default display. getImageForNotification fetches through
 * Glide, bounded to a square of that longer side, then makes an RGB_565 copy. If copying runs out
 * of memory, it falls back to halving through safeCreateScaledBitmap. getCoverImageUrl picks the
 * track's album image or falls back to the radio's own image.
 */
package fm.tuba.android.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.belmenix.common.sample.model.Album;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.Tuba;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.Logg;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    /**
     * Filled only by eatUpMemory and never cleared, so every bitmap added stays referenced.
     */
    private static List<Bitmap> sMemoryHogs;

    /** Maximum size of notification images. */
    public static final int NOTIFICATION_IMAGE_WIDTH;
    public static final int NOTIFICATION_IMAGE_HEIGHT;
    public static final int FULLSCREEN_IMAGE_SIZE;

    static {
        // Runs when the class is first used, so the app context must already be available by then.
        final Resources resources = Tuba.getAppContext().getResources();
        NOTIFICATION_IMAGE_WIDTH
                = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        NOTIFICATION_IMAGE_HEIGHT
                = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        WindowManager wm = (WindowManager) Tuba.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The longer side is taken so the bound holds in either orientation; a 1080x1920 display
        // gives 1920.
        FULLSCREEN_IMAGE_SIZE = Math.max(size.x, size.y);
    }

    /**
     * Returns null for a null URL, for a failed load (any exception is logged and swallowed), or
     * when the loader yields null.
     */
    public static Bitmap getImageForNotification(final String imageUrl) {
        Bitmap image = null;

        Logg.d(TAG, "Trying to load " + imageUrl);
        if (imageUrl != null) {
            try {
                final Bitmap loadedImage
                        = BitmapUtils.getFullscreenBitmap(Tuba.getAppContext(), imageUrl);
                if (loadedImage != null) {
                    // The copy is given to the caller instead of the loaded instance.
                    image = BitmapUtils.safeCopyBitmap(loadedImage);
                }
            } catch (Exception e) {
                Logg.w(TAG, "Could not load bitmap: " + e);
            }
        }

        return image;
    }

    public static Bitmap getFullscreenBitmap(final Context context, final String url)
            throws InterruptedException, ExecutionException {
        // get() blocks the calling thread until loading finishes, and atMost keeps the decoded
        // image within the requested square, for example 1920x1920.
        return Glide.with(context)
                .load(url)
                .asBitmap()
                .atMost()
                .into(FULLSCREEN_IMAGE_SIZE, FULLSCREEN_IMAGE_SIZE)
                .get();
    }

    public static String getCoverImageUrl(final BaseEntity radio, final Track track) {
        String fileUrl = null;

        if (radio != null) {
            // A null track or album leaves fileUrl null, so the radio image is used below.
            final Album album = track != null ? track.album : null;

            if (album != null && album.image != null) {
                fileUrl = album.image.largeUrl;
            }

            boolean areTypesEqual =
                    StationType.fromValue(radio.getRadioType()) == StationType.TYPE_SHOUTCAST;
            // Any radio type falls back when no album image exists; only shoutcast stations also
            // replace an album URL containing "_no-cover".
            if (fileUrl == null || (areTypesEqual && fileUrl.contains("_no-cover"))) {
                fileUrl = ApiUtils.getImgUrl(radio);
            }
        } else {
            Logg.w(TAG, "trying to get cover image for null radio and track: "
                    + (track == null ? "" : track.getDownloadUrl()));
        }

        return fileUrl;
    }

    public static Bitmap safeCopyBitmap(final Bitmap bitmap) {
        Bitmap copied;

        // Requests a collection before the large allocation to make room for the copy.
        System.gc();

        try {
            // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, so a 1920x1080 copy needs
            // 4,147,200 bytes instead of 8,294,400; the copy is immutable.
            copied = bitmap.copy(Bitmap.Config.RGB_565, false);
        } catch (OutOfMemoryError e) {
            Logg.w(TAG, "OutOfMemory while copying bitmap of size "
                            + bitmap.getWidth() + "x" + bitmap.getHeight() + "; downscaling",
                    e
            );
            // Halving both sides leaves a quarter of the pixels, e.g. 1920x1080 becomes 960x540.
            copied = safeCreateScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }

        return copied;
    }

    public static Bitmap safeCreateScaledBitmap(
            final Bitmap bitmap, final int destWidth, final int destHeight) {
        Bitmap scaled = null;
        int width = destWidth;
        int height = destHeight;

        // Halves both sides after every OutOfMemoryError until a bitmap is produced or a side
        // reaches zero, in which case null is returned. For example,
        // 540x960 becomes 270x480, then 135x240.
        do {
            Logg.d(TAG, "Scaling " + bitmap.getWidth() + "x" + bitmap.getHeight()
                    + " to " + width + "x" + height
            );

            System.gc();

            try {
                scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // createScaledBitmap may hand back the source itself when the size is unchanged,
                // so a copy is made to return a separate bitmap.
                if (scaled == bitmap) {
                    scaled = scaled.copy(Bitmap.Config.RGB_565, false);
                }
            } catch (OutOfMemoryError e) {
                Logg.d(TAG, "OutOfMemory while safe scaling", e);
                width /= 2;
                height /= 2;
            }
        } while (width > 0 && height > 0 && scaled == null);

        return scaled;
    }

    /**
     * Allocates 2000x2000 ARGB_8888 bitmaps, 16,000,000 bytes each, into the static list until one
     * allocation fails, then logs heap figures in MB; the allocated bitmaps remain held.
     */
    public static void eatUpMemory() {
        if (sMemoryHogs == null) {
            sMemoryHogs = new LinkedList<>();
        }

        boolean oom = false;
        do {
            try {
                sMemoryHogs.add(Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888));
            } catch (OutOfMemoryError e) {
                oom = true;
                /** Print Heap Data **/
                Runtime rt = Runtime.getRuntime();
                int mb = 1024 * 1024;
                Logg.e(TAG, "##### Heap utilization statistics [MB] #####");
                Logg.e(TAG, "Used Memory:" + (rt.totalMemory() - rt.freeMemory()) / mb);
                Logg.e(TAG, "Free Memory:" + rt.freeMemory() / mb);
                Logg.e(TAG, "Total Memory:" + rt.totalMemory() / mb);
                Logg.e(TAG, "Max Memory:" + rt.maxMemory() / mb);
            }
        } while (!oom);
    }
}
