/*
 * Builds a dialog with two tappable round images, each with an optional caption, plus a title,
 * optional content text and a skip link. ChooseImgBuilder collects the texts, images, listeners
 * and flags. create then inflates the layout, applies them and wires the clicks. A tap calls that
 * side's OnChooseListener with the dialog, then dismisses it when autoDismiss is set. The click
 * handlers read the builder's fields when tapped, so the builder stays tied to every dialog it
 * created.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.widget.CircleImageView;

public class ChooseImgDialog extends Dialog {
    /**
     * Both constructors allow dismissal by touching outside; create then overrides this with the
     * builder's canceledOnTouchOutside value.
     */
    public ChooseImgDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    public ChooseImgDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
    }

    public static class ChooseImgBuilder {
        private Context context;
        private String title;
        private String content;
        private String leftText;
        private String rightText;
        @ImageRes
        private int leftImageRes;
        @ImageRes
        private int rightImageRes;
        private OnChooseListener leftListener;
        private OnChooseListener rightListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean autoDismiss = true;

        public ChooseImgBuilder(Context ctx) {
            this.context = ctx;
        }

        /**
         * setTitle, setContent, setAutoDismiss and the button setters return nothing, so only
         * setCancelable and setCanceledOnTouchOutside2 can be chained.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ChooseImgBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ChooseImgBuilder setCanceledOnTouchOutside2(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        /**
         * The image and click handler are applied only when the listener is non-null. A button
         * given a null listener keeps whatever image the layout sets and does nothing when tapped.
         */
        public void setLeftButton(String text, @ImageRes int imageId, OnChooseListener listener) {
            this.leftText = text;
            this.leftImageRes = imageId;
            this.leftListener = listener;
        }

        public void setRightButton(String text, @ImageRes int imageId, OnChooseListener listener) {
            this.rightText = text;
            this.rightImageRes = imageId;
            this.rightListener = listener;
        }

        public ChooseImgDialog create() {
            // Each call builds a new dialog with the dialog_style theme, so one builder can
            // produce several dialogs.
            final ChooseImgDialog dialog = new ChooseImgDialog(context, R.style.dialog_style);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_choose_img, null);
            TextView titleTv = (TextView) layout.findViewById(R.id.tv_title);
            TextView contentTv = (TextView) layout.findViewById(R.id.tv_content_tip);
            CircleImageView leftIv = (CircleImageView) layout.findViewById(R.id.iv_left_img);
            CircleImageView rightIv = (CircleImageView) layout.findViewById(R.id.iv_right_img);
            TextView leftTv = (TextView) layout.findViewById(R.id.tv_left_text);
            TextView rightTv = (TextView) layout.findViewById(R.id.tv_right_text);
            TextView jumpTv = (TextView) layout.findViewById(R.id.tv_jump);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The title is set even when it is empty or null. Content and captions are filled and
            // shown only when non-empty; otherwise they keep the layout's own visibility.
            titleTv.setText(title);
            if (StringUtils.isNotEmpty(content)) {
                contentTv.setText(content);
                contentTv.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotEmpty(leftText)) {
                leftTv.setText(leftText);
                leftTv.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotEmpty(rightText)) {
                rightTv.setText(rightText);
                rightTv.setVisibility(View.VISIBLE);
            }
            // The skip link is shown and wired only for cancelable dialogs. It just dismisses and
            // calls neither listener.
            if (cancelable) {
                jumpTv.setVisibility(View.VISIBLE);
                jumpTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            if (leftListener != null) {
                leftIv.setImageResource(leftImageRes);
                leftIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before the dismiss, so it sees the dialog still
                        // showing and can dismiss it itself when autoDismiss is off. leftListener
                        // and autoDismiss are builder fields read at tap time: calling
                        // setLeftButton after create swaps the callback but not the image.
                        leftListener.onChosen(dialog);
                        if (autoDismiss) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            if (rightListener != null) {
                rightIv.setImageResource(rightImageRes);
                rightIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the left side, reading rightListener and autoDismiss from the
                        // builder at tap time.
                        rightListener.onChosen(dialog);
                        if (autoDismiss) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Receives the dialog as a DialogInterface, so a listener can dismiss or cancel it when
     * autoDismiss is off.
     */
    public interface OnChooseListener {
        void onChosen(DialogInterface dialog);
    }
}
