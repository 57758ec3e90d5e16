/*
 * Builds and configures an input-style alert dialog. The Builder collects the title, text, hint,
 * tip, button labels and listeners, and create() turns them into a themed CustomAlertDialog with
 * an inflated layout. The edit field, the tip line and both buttons become visible only when their
 * data or listener is supplied. Each button hands the current edit text to its
 * OnInputConfirmListener. When the edit field is shown, focus and the soft keyboard are requested
 * shortly after creation.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;

public class CustomAlertDialog extends Dialog {

    /**
     * Both constructors default to cancelling on an outside touch; create() then overrides this
     * with the Builder's own setting.
     */
    public CustomAlertDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Callback for both buttons. The input is the edit field's text at click time, which is an
     * empty string when the field was never shown or filled.
     */
    public interface OnInputConfirmListener {
        void onClick(DialogInterface dialog, String input);
    }

    /**
     * Fields are read only in create(), so every setter must be called before it. The plain
     * setters return void and cannot be chained, unlike setCancelable, setCanceledOnTouchOutside
     * and setLargeTitle.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String tip;
        private String hint;
        private boolean largeTitle;
        private boolean autoDismiss = true;
        private OnInputConfirmListener positiveListener;
        private OnInputConfirmListener negativeListener;
        private int positiveTextRes;
        private int negativeTextRes;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        /**
         * The text resource is applied only when the listener is non-null; a null listener leaves
         * the button hidden.
         */
        public void setPositiveButton(int positiveTextRes, OnInputConfirmListener listener) {
            this.positiveTextRes = positiveTextRes;
            this.positiveListener = listener;
        }

        public void setNegativeButton(int negativeTextRes, OnInputConfirmListener listener) {
            this.negativeTextRes = negativeTextRes;
            this.negativeListener = listener;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setLargeTitle(boolean large) {
            largeTitle = large;
            return this;
        }

        /**
         * Each call builds a new dialog and view, so calling create() twice yields two independent
         * dialogs that share the same listeners.
         */
        public CustomAlertDialog create() {
            final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.dialog_force_recomm);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            final EditText contentEdit = (EditText) view.findViewById(R.id.ed_content);
            TextView tipView = (TextView) view.findViewById(R.id.tv_content_tip);
            TextView sureView = (TextView) view.findViewById(R.id.btn_sure);
            TextView cancelView = (TextView) view.findViewById(R.id.btn_cancel);

            // Lets a long title wrap to at most two lines at 16 sp instead of staying on one line.
            if (largeTitle) {
                titleView.setSingleLine(false);
                titleView.setMaxLines(2);
                titleView.setTextSize(16);
            }

            titleView.setText(this.title);
            // Either a hint or initial content is enough to reveal the edit field; content is
            // appended after any text the field already holds.
            if (StringUtils.isNotEmpty(hint)) {
                contentEdit.setVisibility(View.VISIBLE);
                contentEdit.setHint(hint);
            }
            if (StringUtils.isNotEmpty(content)) {
                contentEdit.setVisibility(View.VISIBLE);
                contentEdit.append(content);
            }
            if (StringUtils.isNotEmpty(tip)) {
                tipView.setText(tip);
                tipView.setVisibility(View.VISIBLE);
            }

            if (positiveListener != null) {
                sureView.setVisibility(View.VISIBLE);
                sureView.setText(positiveTextRes);
                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With autoDismiss off, the dialog and keyboard stay up, so the listener
                        // can validate the input and dismiss the dialog itself. The listener runs
                        // in both cases, and after dismissal when autoDismiss is on.
                        if (autoDismiss) {
                            KeyboardUtil.hideSoftInput(context, contentEdit);
                            dialog.dismiss();
                        }
                        positiveListener.onClick(dialog, contentEdit.getText().toString());
                    }
                });
            }
            if (negativeListener != null) {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText(negativeTextRes);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the positive button, cancel always hides the keyboard and
                        // dismisses before calling its listener.
                        KeyboardUtil.hideSoftInput(context, contentEdit);
                        dialog.dismiss();
                        negativeListener.onClick(dialog, contentEdit.getText().toString());
                    }
                });
            }

            // Deferred by 100 ms so focus and the keyboard are requested after the view has been
            // placed in the dialog window, not during create().
            if (contentEdit.getVisibility() == View.VISIBLE) {
                contentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentEdit.requestFocus();
                        KeyboardUtil.showSoftInput(context, contentEdit);
                    }
                }, 100);
            }

            dialog.setContentView(view);
            return dialog;
        }
    }
}
