/*
 * Renders a string as a black-and-white QR code bitmap of the requested size with ZXing. It
 * returns null for an empty string, for an encoding failure or when memory runs out.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class QrCodeHelper {


    /**
     * 绘制二维码
     */
    public static Bitmap createQrCode(String url, int w, int h) {
        try {
            if (StringUtils.isEmpty(url))
                return null;

            // UTF-8 lets non-ASCII text be encoded, margin 0 drops the quiet border so the code
            // fills the whole bitmap, and level H gives the highest error correction.
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            // Row-major copy of the matrix: pixel (x, y) goes to y * w + x. For example, x = 3 and
            // y = 2 in a 200-wide code land at index 403. Set modules become opaque black and all
            // others opaque white.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap2.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap2;
        } catch (WriterException e) {
            Logger.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            // Frees the shared image loader's memory cache before giving up, so later allocations
            // have more room.
            ImageLoader.getInstance().clearMemoryCache();
            Logger.printStackTrace(e);
        }
        return null;
    }
}
