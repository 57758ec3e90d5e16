package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.content.CommonContent;

import unnamed.ApiError;
import unnamed.CommonUtils;
import unnamed.MasterCodeSyncTask;
import unnamed.StringUtils;

/**
 * Entering the invitation code of one's master (the user who invited one); the server binds it.
 */
public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeView;
    private View commitView;

    public static void start(Activity activity, String refer) {
        Intent intent = new Intent(activity, InvitationCodeActivity.class);
        intent.putExtra("source_refer", refer);
        activity.startActivity(intent);
    }

    @Override
    public String getRefer() {
        return "invitation_code";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        mTitleBar.titleView.setText("填写邀请码");
        codeView = (EditText) findViewById(R.id.et_invitation_code);
        commitView = findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String code = codeView.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            CommonUtils.showToast("请输入邀请码");
            return;
        }
        commitView.setEnabled(false);
        new MasterCodeSyncTask(code) {
            @Override
            protected void onSuccess(CommonContent result) {
                super.onSuccess(result);
                commitView.setEnabled(true);
                if (result != null && result.success) {
                    CommonUtils.showToast("绑定成功");
                    finish();
                } else {
                    CommonUtils.showToast(result == null || StringUtils.isEmpty(result.msg) ? "绑定失败，请重试" : result.msg);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                commitView.setEnabled(true);
                CommonUtils.showToast("绑定失败，请重试");
            }
        }.execute();
    }
}
