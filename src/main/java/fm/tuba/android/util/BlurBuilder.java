package fm.tuba.android.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap for the player's background: a downscaled copy goes through three passes of a
 * box blur, which together come close to a Gaussian blur.
 */
public final class BlurBuilder {

    private static final String TAG = "n7.BlurBuilder";

    private static final float BITMAP_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 8;
    private static final int BLUR_PASSES = 3;

    private BlurBuilder() {
    }

    /**
     * Returns a new, smaller bitmap, or null when the source is null or recycled or memory runs
     * out. The source is left as it is.
     */
    public static Bitmap blur(final Context context, final Bitmap image) {
        if (image == null || image.isRecycled()) {
            return null;
        }
        try {
            final int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
            final int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
            final Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
            final Bitmap output = scaled.copy(Bitmap.Config.ARGB_8888, true);
            if (scaled != image && scaled != output) {
                scaled.recycle();
            }

            final int[] pixels = new int[width * height];
            final int[] buffer = new int[width * height];
            output.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int pass = 0; pass < BLUR_PASSES; pass++) {
                boxBlur(pixels, buffer, width, height, BLUR_RADIUS);
                boxBlur(buffer, pixels, height, width, BLUR_RADIUS);
            }
            output.setPixels(pixels, 0, width, 0, 0, width, height);
            return output;
        } catch (OutOfMemoryError | RuntimeException e) {
            Logg.w(TAG, "Blur failed", e);
            return null;
        }
    }

    /**
     * One box-blur pass along the rows of src with a sliding window of 2 * radius + 1 pixels
     * (edges repeat). The result is written transposed, so a second call with width and height
     * swapped blurs the columns and turns the image back.
     */
    private static void boxBlur(final int[] src, final int[] dst, final int width, final int height,
                                final int radius) {
        final int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            final int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                final int p = src[row + clamp(i, width)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                dst[x * height + y] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                final int in = src[row + clamp(x + radius + 1, width)];
                final int out = src[row + clamp(x - radius, width)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clamp(final int i, final int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
