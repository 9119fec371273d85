/*
 * Static helpers that turn drawables into scaled bitmaps, and byte counts and timestamps into
 * display text; scaleDrawable goes through drawableToBitmap, and formatSize goes through
 * formatDecimal.
 */
package mobi.rennovik.taskmanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FormatUtils {

    /**
     * Draws at the drawable's intrinsic size, so a drawable reporting -1 for its size makes
     * createBitmap throw; non-opaque drawables get ARGB_4444 to keep alpha, opaque ones the
     * smaller RGB_565.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap.Config config;
        if (drawable.getOpacity() != PixelFormat.OPAQUE) {
            config = Bitmap.Config.ARGB_4444;
        } else {
            config = Bitmap.Config.RGB_565;
        }
        //create a new image the same size as what we want to see
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        //create a canvas that we can draw on
        Canvas canvas = new Canvas(bitmap);
        //tell the drawable how big it is
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        //draw it on the canvas
        drawable.draw(canvas);
        return bitmap;
    }

    /// <summary>
    /// Resize the Drawable to the specified width and height.
    /// </summary>
    public static Bitmap scaleDrawable(Drawable drawable, int width, int height, boolean recycle) {
        Bitmap bitmap = drawableToBitmap(drawable);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return its input when the size already matches, so the source is
        // recycled only when it is a separate bitmap and the caller allows it.
        if (bitmap != newBitmap && recycle) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    public static String formatDecimal(double value, int scale) {
        // BigDecimal(double) takes the exact binary value and ties round down, e.g. 1.25 at scale
        // 1 gives 1.2, and 1.15, stored just below, gives 1.1.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    public static String[] formatSize(long size) {
        String[] result = {"0", "KB"};
        // Units are binary: 1073741824 bytes gives 1.0GB, 1572864 gives 1.5MB, and anything below
        // 1 MB, including 0 and negatives, goes to KB.
        if (size >= 1024 * 1024 * 1024) {
            result = new String[]{formatDecimal(size / 1073741824.0, 1), "GB"};
        } else if (size >= 1024 * 1024) {
            result = new String[]{formatDecimal(size / 1048576.0, 1), "MB"};
        } else if (size < 1024 * 1024) {
            result = new String[]{formatDecimal(size / 1024.0, 1), "KB"};
        }
        return result;
    }

    public static String formatDate(long date) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(new Date(date));
    }
}
