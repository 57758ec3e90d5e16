package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.belvilor.android.general_aged.model.SharePoint;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, as AppStart's screenshot
public class SharePosterHelperTest {

    @Test
    public void savedPosterHoldsTheQrCodeOfTheShareLink() throws Exception {
        Bitmap background = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.rgb(255, 240, 200));
        SharePoint qr = new SharePoint();
        qr.x = 0.3f;
        qr.y = 0.55f;
        qr.width = 0.4f;
        SharePoint desc = new SharePoint(); // the default text size and colour

        String link = "http://m.example/v/w1001?uid=u1001";
        assertTrue(SharePosterHelper.createSharePoster(background, link, "扫码看视频", "w1001", qr, desc));

        // read as a stream: the native BitmapFactory.decodeFile (loadShareImage) needs java.io opened to it
        Bitmap poster;
        try (InputStream in = new FileInputStream(SharePosterHelper.getShareImagePath("w1001"))) {
            poster = BitmapFactory.decodeStream(in);
        }
        int w = poster.getWidth();
        int h = poster.getHeight();
        int[] pixels = new int[w * h];
        poster.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals(link, new QRCodeReader().decode(image).getText());
    }
}
