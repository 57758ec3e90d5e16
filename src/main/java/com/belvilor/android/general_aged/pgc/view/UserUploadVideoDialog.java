package com.belvilor.android.general_aged.pgc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;

import com.belvilor.android.general_aged.R;

/**
 * Asks for the title of a video to upload or rename: the field starts with the current title and
 * "确定" hands its text (possibly empty) to the positive listener.
 */
public class UserUploadVideoDialog extends Dialog {

	public interface OnPositiveClickListener {
		void onPositiveClick(String title);
	}

	private final EditText titleEdit;
	private OnPositiveClickListener positiveListener;

	public UserUploadVideoDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layer_user_upload_video_dialog);
		titleEdit = (EditText) findViewById(R.id.et_video_title);
		findViewById(R.id.btn_cancel).setOnClickListener(v -> cancel());
		findViewById(R.id.btn_sure).setOnClickListener(v -> {
			if (positiveListener != null) {
				positiveListener.onPositiveClick(titleEdit.getText().toString().trim());
			}
		});
	}

	public void showDialog(String title, String refer) {
		titleEdit.setText(title == null ? "" : title);
		titleEdit.setSelection(titleEdit.getText().length());
		show();
	}

	public void setPositiveOnClickListener(OnPositiveClickListener listener) {
		positiveListener = listener;
	}
}
