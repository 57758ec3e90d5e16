package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;

/**
 * A title, a scrollable message, a tip and up to two buttons: left (negative, cancel) and right
 * (positive, confirm). Parts that are not set stay hidden. A button with an empty label gets
 * "确定".
 */
public class ConfirmDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final TextView tipView;
	private final TextView leftButton;
	private final TextView rightButton;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layer_common_dialog);
		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.message);
		tipView = (TextView) findViewById(R.id.tv_tip);
		leftButton = (TextView) findViewById(R.id.btn_left);
		rightButton = (TextView) findViewById(R.id.btn_right);
		messageView.setMovementMethod(new ScrollingMovementMethod());
		messageView.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setContentText(String text) {
		setMessage(text);
	}

	public void setTip(String tip) {
		tipView.setText(tip);
		tipView.setVisibility(View.VISIBLE);
	}

	public void setMaxHeight(int maxHeight) {
		messageView.setMaxHeight(maxHeight);
	}

	private void setButton(TextView button, String label, final View.OnClickListener listener) {
		button.setText(StringUtils.isEmpty(label) ? "确定" : label);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
	}

	public void setLeftButton(String label, View.OnClickListener listener) {
		setButton(leftButton, label, listener);
	}

	public void setRightButton(String label, View.OnClickListener listener) {
		setButton(rightButton, label, listener);
	}

	public void setNegativeButton(int labelRes, View.OnClickListener listener) {
		setLeftButton(getContext().getString(labelRes), listener);
	}

	public void setCancelButton(int labelRes, View.OnClickListener listener) {
		setNegativeButton(labelRes, listener);
	}

	public void setPositiveButton(String label, View.OnClickListener listener) {
		setRightButton(label, listener);
	}

	public void setPositiveButton(int labelRes, View.OnClickListener listener) {
		setRightButton(getContext().getString(labelRes), listener);
	}

	public void setConfirmButton(String label, View.OnClickListener listener) {
		setRightButton(label, listener);
	}

	/** Shows the dialog unless its activity is finishing. */
	public void showDialog() {
		if (!(getContext() instanceof Activity && ((Activity) getContext()).isFinishing())) {
			show();
		}
	}

	public void close() {
		dismiss();
	}
}
