package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.general_aged.ui.extendviews.BaseTitleBar;

import unnamed.CommonUtils;
import unnamed.DaoManager;
import unnamed.FeedbackManager;
import unnamed.StringUtils;

/**
 * 帮助反馈: the user writes a feedback (and a contact); it is stored and sent by FeedbackManager,
 * which retries what fails on its next sync.
 */
public class FeedbackCenterActivity extends BaseActivity {

	public static void start(Activity activity, String refer) {
		Intent intent = new Intent(activity, FeedbackCenterActivity.class);
		intent.putExtra("source_refer", refer);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new BaseTitleBar(this));
		final EditText info = new EditText(this);
		info.setHint("请输入您的问题或建议");
		info.setMinLines(4);
		root.addView(info);
		final EditText contact = new EditText(this);
		contact.setHint("手机号或微信号(选填)");
		root.addView(contact);
		Button send = new Button(this);
		send.setText("提交");
		send.setOnClickListener(v -> {
			String text = info.getText().toString().trim();
			if (StringUtils.isEmpty(text)) {
				CommonUtils.showToast("请输入反馈内容");
				return;
			}
			Feedback feedback = new Feedback();
			feedback.info = text;
			feedback.contact = contact.getText().toString().trim();
			feedback.pageSource = mSourceRefer;
			DaoManager.getDao(FeedbackDao.class).save(feedback);
			FeedbackManager.getInstance().syncFeedbacks();
			CommonUtils.showToast("感谢您的反馈");
			finish();
		});
		root.addView(send);
		setContentView(root);
		mTitleBar.titleView.setText("帮助反馈");
		mTitleBar.setActionVisible(false);
	}

	@Override
	public String getRefer() {
		return "pfeedback";
	}
}
