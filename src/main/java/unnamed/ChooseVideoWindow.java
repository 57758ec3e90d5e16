package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet asking where the video to upload comes from: "拍摄" (record) or "相册" (album).
 * The caller binds both buttons; "取消" closes the sheet.
 */
public class ChooseVideoWindow extends Dialog {

	public final TextView shootButton;
	public final TextView albumButton;

	public ChooseVideoWindow(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		shootButton = addRow(root, "拍摄");
		albumButton = addRow(root, "相册");
		addRow(root, "取消").setOnClickListener(v -> dismiss());
		setContentView(root);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	static TextView addRow(LinearLayout root, String label) {
		TextView row = new TextView(root.getContext());
		row.setText(label);
		row.setTextSize(20);
		row.setTextColor(0xFF333333);
		row.setGravity(Gravity.CENTER);
		row.setMinHeight(DisplayUtils.dip2px(root.getContext(), 56));
		root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}
}
