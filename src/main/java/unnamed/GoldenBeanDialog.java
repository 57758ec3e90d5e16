/*
 * Shows a short-lived popup with an optional title and a bean count, and dismisses it three
 * seconds after each show. The popup appears only while the "show_earn_money" preference is true
 * (it defaults to true) and the Activity is not finishing. A shared Handler holds the pending
 * auto-dismiss, so both show and dismiss can cancel it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;

public class GoldenBeanDialog extends Dialog {
    private String message;
    private Activity activity;
    private TextView titleView;
    private TextView numberView;
    private Handler handler = new Handler();

    public GoldenBeanDialog(@NonNull Activity activity, String message) {
        super(activity, R.style.trans_dialog_style);
        this.activity = activity;
        this.message = message;

        initView();
    }

    private void initView() {
        setContentView(R.layout.include_golden_bean_diaolog);
        setupWindow();

        titleView = (TextView) findViewById(R.id.tv_bean_title);
        numberView = (TextView) findViewById(R.id.tv_bean_number);

        // An empty listener makes the content area clickable, so taps on it are consumed there.
        findViewById(R.id.ll_content).setOnClickListener(v->{});
    }

    private void setupWindow() {
        setCanceledOnTouchOutside(true);
    }

    public void showEarnBean(String title, int bean) {
        if (StringUtils.isNotEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Positive counts go through the string resource's format, with 5 filling its placeholder
        // for example. Zero or negative counts are shown as the bare number, such as -3.
        if (bean > 0) {
            numberView.setText(String.format(activity.getResources().getString(R.string.golden_bean_plus), bean));
        } else {
            numberView.setText(String.valueOf(bean));
        }
        show();
    }

    @Override
    public void show() {
        boolean show = PrefUtil.getBoolean("show_earn_money", true);
        if (show && activity != null && !activity.isFinishing()) {
            if (!isShowing()) {
                super.show();
            }

            // Clearing first restarts the timer, so calling show on a popup that is already
            // visible extends it by a fresh three seconds.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> dismiss(), 3000);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (activity != null && !activity.isDestroyed() && isShowing()) {
            super.dismiss();
        }
    }
}
