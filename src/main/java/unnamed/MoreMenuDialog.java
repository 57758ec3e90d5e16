package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.UserInfo;

/**
 * The "more" menu over a snap: delete for the user's own snap (delMyQudianUrl), report for any
 * other (videoReportUrl), and cancel.
 */
public class MoreMenuDialog extends Dialog implements View.OnClickListener {

    private String refer;
    private Snap snap;
    private final TextView actionView;
    private final TextView cancelView;

    public MoreMenuDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        actionView = item(layout, "举报");
        cancelView = item(layout, "取消");
        setContentView(layout);
    }

    private TextView item(LinearLayout layout, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 32, 0, 32);
        view.setOnClickListener(this);
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setSnap(Snap snap) {
        this.snap = snap;
        actionView.setText(isOwn() ? "删除" : "举报");
    }

    private boolean isOwn() {
        UserInfo user = Session.getInstance().getCurUserInfo();
        return snap != null && user != null && StringUtils.isNotEmpty(snap.uid) && snap.uid.equals(user.uid);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v != actionView || snap == null) {
            return;
        }
        final boolean own = isOwn();
        new ApiRequestTask() {
            @Override
            protected String generalUrl() {
                return own ? ApiUrls.getInstance().delMyQudianUrl : ApiUrls.getInstance().videoReportUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                params.put("qdid", snap.qudianId);
                params.put("refer", refer);
                return params;
            }

            @Override
            protected void onSuccess(String result) {
                CommonUtils.showToast(own ? "已删除" : "举报成功");
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                CommonUtils.showToast("操作失败，请稍后再试");
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                onError(errorCode, null);
            }
        }.start(ApiRequestTask.METHOD_POST);
    }
}
