package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Bottom menu of one uploaded video: rename and delete (both bound by the caller), and cancel.
 * The same two entries serve audited and unaudited videos; the caller decides what they do.
 */
public class VideoMenuPopupWindow {

	public final View editView;
	public final View deleteView;
	private final Dialog dialog;

	public VideoMenuPopupWindow(Context context, boolean isAudited) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		editView = ChooseVideoWindow.addRow(root, "修改标题");
		deleteView = ChooseVideoWindow.addRow(root, "删除");
		ChooseVideoWindow.addRow(root, "取消").setOnClickListener(v -> dismissMenu());
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void showMenu() {
		dialog.show();
	}

	public void dismissMenu() {
		dialog.dismiss();
	}
}
