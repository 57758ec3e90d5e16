package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * A frame of the video at path, scaled and cropped to width x height; kind is a
     * MediaStore.Images.Thumbnails kind. Null when no frame can be read.
     */
    public static Bitmap createVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (frame == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static Bitmap extractVideoThumbnail(String path, int width, int height, int kind) {
        return createVideoThumbnail(path, width, height, kind);
    }

    /**
     * Draws overlay (e.g. a play icon) in the middle of a copy of base. With either one missing,
     * base is returned as it is.
     */
    public static Bitmap combineBitmaps(Bitmap base, Bitmap overlay) {
        if (base == null || overlay == null) {
            return base;
        }
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(overlay, (base.getWidth() - overlay.getWidth()) / 2f,
                (base.getHeight() - overlay.getHeight()) / 2f, null);
        return result;
    }

    /**
     * Writes the bitmap as JPEG of the given quality to path. Returns path, or null when there is
     * no bitmap or the file cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return path;
        } catch (IOException e) {
            Logger.printStackTrace(e);
            return null;
        }
    }
}
