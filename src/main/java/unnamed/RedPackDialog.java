/*
 * Full-screen popup for a red pack or an operation promotion, described by a RedPackContent.
 * bindContent loads the content picture and shows the dialog once it arrives. For a red pack,
 * tapping the closed picture loads the opened picture, and currentPic tracks which of the two is
 * on screen. Closing through the backdrop, the back key or the image chooses between opening the
 * pack, notifying the main tab handler and dismissing. Every dismissal evicts both pictures from
 * the image cache, and showing is gated by the "show_earn_money" preference and a live Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.content.RedPackContent;
import com.belvilor.android.general_aged.ui.CommonWebviewActivity;
import com.belvilor.android.general_aged.ui.MainTabActivity;

/**
 * 红包对话框
 *
 */
public class RedPackDialog extends Dialog {
    private String source;
    private Activity activity;
    private View rootView;
    private ImageView imageView;
    private int imageWidth;

    /**
     * Starts null, is set to content.pic by bindContent, and is set to content.redpackOpenPic once
     * opening starts. Equality with content.pic means the pack is still closed.
     */
    private String currentPic;
    private RedPackContent content;

    public RedPackDialog(@NonNull Activity activity, String source) {
        super(activity, R.style.dialog_style);
        this.source = source;
        this.activity = activity;

        initView();
    }

    private void applyWindowStyle() {
        final Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        setContentView(R.layout.include_red_envelope_diaolog);
        applyWindowStyle();

        rootView = findViewById(R.id.root_view);
        imageView = (ImageView) findViewById(R.id.iv_content);

        // The image takes 670/750 of the screen width. On a 1080 px screen that is 1080 * 670 /
        // 750 = 964 after integer division.
        imageWidth = DisplayUtils.getScreenWidth(activity) * 670 / 750;

        // Backdrop taps go through the same close rules as the back key, but close the dialog
        // directly.
        rootView.setOnClickListener(v -> resolveClose(false));
        imageView.setOnClickListener(v -> onImageClick());
    }

    @Override
    public void show() {
        boolean showEarn = PrefUtil.getBoolean("show_earn_money", true);
        if (showEarn && activity != null && !activity.isFinishing() && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Cache eviction runs on every dismiss call, even when the dialog is not showing.
        releaseImages();

        if (activity != null && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back proceeds only when resolveClose returns true. On a closed red pack it returns
        // false, so the first back press opens the pack instead of closing the dialog.
        if (resolveClose(true)) {
            super.onBackPressed();
        }
    }

    // 处理对话框关闭的情况
    private boolean resolveClose(boolean fromBack) {
        // Without content, or for an operation item, closing just dismisses and sends no
        // notification. From the back key, dismissal is left to super.onBackPressed, which is why
        // dismiss is skipped when fromBack is true.
        if (content == null || content.isOpType()) {
            if (!fromBack) {
                dismiss();
            }
        } else {
            if (content.isRedPackType()) {
                if (StringUtils.isEmpty(currentPic)) {
                    if (!fromBack) {
                        dismiss();
                    }
                    return true;
                } else if (currentPic.equals(content.pic)) {
                    // 点击打开大红包
                    onImageClick();

                    return false;
                }
            }

            // Reached for an opened red pack, or for content of neither type: the main tab is
            // notified before the dialog closes.
            notifyRedPackReceived();
            if (!fromBack) {
                dismiss();
            }
        }

        return true;
    }

    public void bindContent(RedPackContent content) {
        // Content without a picture is ignored, leaving any earlier content in place. Nothing is
        // shown until the picture loads, and a failed load shows nothing.
        if (content == null || StringUtils.isEmpty(content.pic)) {
            return;
        }
        this.content = content;
        currentPic = this.content.pic;
        if (this.content.isRedPackType()) {
            EventTracker.getInstance().sendEvent("chipps", new String[] {"refer:pack_0", "rseq:" + System.currentTimeMillis(), "source:phome"});
        }else if(this.content.isOpType()){
            EventTracker.getInstance().sendEvent("chipps", new String[] {"refer:lh_op", "rseq:" + System.currentTimeMillis(), "source:phome"});
        }
        ImageLoader2.loadImage(this.content.pic, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setEnabled(true);
                imageView.setImageBitmap(loadedImage);

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = imageWidth;
                // The height keeps the bitmap's aspect ratio: a 670 x 900 bitmap at width 964 gets
                // 964 * 900 / 670 = 1294.
                params.height = imageWidth * loadedImage.getHeight() / loadedImage.getWidth();

                show();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    // 点击图片的操作
    private void onImageClick() {
        if (content == null) {
            return;
        }

        // Operation items open a web page at the wap base URL plus opUrl, then close. A
        // still-closed red pack opens. Anything else notifies and closes.
        if (content.isOpType()) {
            Message message = new Message();
            message.title = "";
            message.url = ApiUrls.getInstance().getWapUrl() + content.opUrl;
            message.source = source;
            CommonWebviewActivity.start(activity, message);

            dismiss();
            EventTracker.getInstance().sendEvent("btncli", new String[]{"type:lh_op", "source:phome"});
        } else if (content.isRedPackType() && StringUtils.isNotEmpty(currentPic) && currentPic.equals(content.pic)) {
            openRedPack();
        } else {
            notifyRedPackReceived();
            dismiss();
        }
    }

    // 点击红包的操作
    private void openRedPack() {
        // Without an opened picture, the pack counts as received at once.
        if (StringUtils.isEmpty(content.redpackOpenPic)) {
            notifyRedPackReceived();
            dismiss();
            return;
        }

        // currentPic changes before loading, so further taps or closes treat the pack as opened.
        // The image stays disabled until the load completes, and a failed or cancelled load
        // notifies and closes.
        currentPic = content.redpackOpenPic;
        EventTracker.getInstance().sendEvent("chipps", new String[] {"refer:pack_1", "rseq:" + System.currentTimeMillis(), "source:phome"});

        imageView.setEnabled(false);
        ImageLoader2.loadImage(content.redpackOpenPic, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                notifyRedPackReceived();
                dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setEnabled(true);
                imageView.setImageBitmap(loadedImage);

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = imageWidth;
                params.height = imageWidth * loadedImage.getHeight() / loadedImage.getWidth();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                notifyRedPackReceived();
                dismiss();
            }
        });
    }

    /**
     * Posts a message to the main tab handler held by the application; nothing is sent when no
     * handler is registered.
     */
    private void notifyRedPackReceived() {
        MainTabActivity.MainTabHandler handler = WaquApplication.getInstance().getMainTabCallback();
        if (handler != null) {
            android.os.Message msg = new android.os.Message();
            msg.what = 104;
            msg.arg1 = 2;
            handler.sendMessage(msg);
        }
    }

    private void releaseImages() {
        if (content == null) {
            return;
        }

        if (StringUtils.isNotEmpty(content.pic)) {
            ImageLoader2.removeFromCache(content.pic);
        }
        if (StringUtils.isNotEmpty(content.redpackOpenPic)) {
            ImageLoader2.removeFromCache(content.redpackOpenPic);
        }
    }
}
