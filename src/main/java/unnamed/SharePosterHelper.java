/*
 * Composes a share poster from a background image, a QR code and optional text, saves it under the
 * cache directory keyed by id, and later loads or prunes such files. createSharePoster inflates a
 * layout and places the QR code and description from fractional SharePoint coordinates on a fixed
 * 720×1280 frame. It then lays the view out off screen, draws it into a bitmap and writes that
 * bitmap through BitmapUtils.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.model.SharePoint;

import java.io.File;

public class SharePosterHelper {

    /**
     * 是否已经存在指定本地分享图存在
     */
    public static boolean hasShareImage(String id) {
        return new File(getShareImagePath(id)).exists();
    }

    /**
     * Plain concatenation with no separator inserted: id 42 gives the cache directory path
     * followed directly by share_42.jpg.
     */
    public static String getShareImagePath(String id) {
        return CacheUtils.getCacheDirPath() + "share_" + id + ".jpg";
    }

    private static boolean saveShareImage(Bitmap bitmap, String id) {
        String path = BitmapUtils.saveBitmap(bitmap, getShareImagePath(id), 60);
        // Success means that saveBitmap returned a non-empty path.
        return StringUtils.isNotEmpty(path);
    }

    public static Bitmap loadShareImage(String id) {
        Bitmap bitmap = null;
        String path = getShareImagePath(id);
        // The built path is never empty, so decodeFile always runs, and it yields null if the file
        // is missing or cannot be decoded.
        if (!StringUtils.isEmpty(path)) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    /**
     * 创建分享图
     */
    public static boolean createSharePoster(Bitmap bitmap, String qrCodeStr, String desc, String id, SharePoint qrPoint, SharePoint descPoint) {
        boolean saved = false;
        // Without QR content, nothing is drawn or saved.
        if (StringUtils.isEmpty(qrCodeStr)) {
            return saved;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(WaquApplication.getInstance());
        View view = layoutInflater.inflate(R.layout.layer_share_photo, null, false);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(720, 1280);
        view.setLayoutParams(relativeParams);
        //背景
        ImageView bg = (ImageView) view.findViewById(R.id.iv_share_bg);
        bg.setImageBitmap(bitmap);
        //二维码
        ImageView qrCode = (ImageView) view.findViewById(R.id.iv_code_show);
        // qrPoint fields are fractions of the frame. A width of 0.25 gives a 180 px square, x 0.1
        // gives 72 px from the left, and y 0.8 gives 1024 px from the top.
        int qrWidth = (int) (720 * qrPoint.width);
        int qrHeight = qrWidth;

        int qrX = (int) (720 * qrPoint.x);
        int qrY = (int) (1280 * qrPoint.y);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(qrWidth, qrHeight);
        rlp.setMargins(qrX, qrY, 0, 0);
        qrCode.setLayoutParams(rlp);

        //文字描述
        if (StringUtils.isNotEmpty(desc) && descPoint != null) {
            TextView tv_pic_des = (TextView) view.findViewById(R.id.tv_pic_des);
            tv_pic_des.setText(desc);
            if (descPoint.textSize > 0) {
                // Dividing the pixel size by the density and setting it in dip yields the original
                // pixel size. For example, 36 / 2.0 = 18 dip, which is drawn as 36 px. The cached
                // screen density is used when it is known.
                float density = DisplayUtils.screenDensity > 0 ? DisplayUtils.screenDensity : WaquApplication.getInstance().getResources().getDisplayMetrics().density;
                tv_pic_des.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descPoint.textSize / density);
            }
            if (StringUtils.isNotEmpty(descPoint.textColor)) {
                // textColor is expected without the leading #. A malformed value makes parseColor
                // throw, and nothing here catches it.
                tv_pic_des.setTextColor(Color.parseColor("#" + descPoint.textColor));
            }

            // The description is centred horizontally, and its y is a fraction of 1280.
            int tvY = (int) (1280 * descPoint.y);

            RelativeLayout.LayoutParams tvRP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvRP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvRP.topMargin = tvY;

            tv_pic_des.setLayoutParams(tvRP);
        }

        Bitmap codeBitmap = QrCodeHelper.createQrCode(qrCodeStr, qrWidth, qrHeight);
        // If the QR code cannot be built, the poster is still drawn and saved without it.
        if (codeBitmap != null) {
            qrCode.setImageBitmap(codeBitmap);
        }
        measureView(view, 720, 1280);
        Bitmap viewBitmap = drawViewToBitmap(view);
        if (viewBitmap != null) {
            saved = saveShareImage(viewBitmap, id);
        }
        // Only the bitmaps created here are recycled; the caller's background bitmap is left
        // alone.
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
            codeBitmap.recycle();
        }
        if (viewBitmap != null && !viewBitmap.isRecycled()) {
            viewBitmap.recycle();
        }
        return saved;
    }

    private static void measureView(View view, int width, int height) {
        // Lays the view out at full frame size, measures it with at-most limits, then lays it out
        // again at the measured size. drawViewToBitmap uses that final size.
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static Bitmap renderViewToBitmap(View view) {
        return drawViewToBitmap(view);
    }

    private static Bitmap drawViewToBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // Width and height come from the last layout, and a zero size would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // A white fill makes transparent areas of the view come out white.
        c.drawColor(Color.WHITE);

        view.layout(0, 0, w, h);
        view.draw(c);
        return bitmap;
    }

    public static void clearExpiredShareImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread, so the caller is not blocked by the directory scan.
                File dir = new File(CacheUtils.getCacheDirPath());
                if (dir.isDirectory()) {
                    if (dir.listFiles() != null) {
                        for (File f : dir.listFiles()) {
                            // older than 7 days
                            if (f.getName().startsWith("share_") && f.lastModified() < (System.currentTimeMillis() - 604800000L)) {
                                CacheUtils.deleteFile(f.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }).start();
    }
}
