/*
 * Full-screen-height dialog that lets the user pick a reason for disliking an item and reports
 * that choice to the server. bindTopicAndOptions fills a label-to-code map and the grid's labels,
 * and showAt positions the option panel relative to an anchor view and shows it. Tapping a label
 * posts the matching code with the bound content type, id and source, then dismisses the dialog
 * and notifies the OnFeedbackListener. Tapping the root view outside the panel also dismisses.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;

import java.util.ArrayList;
import java.util.List;

public class NegativeFeedbackDialog extends Dialog
        implements android.view.View.OnClickListener{

    private Activity activity;
    private boolean above;
    private RelativeLayout rootView;
    private LinearLayout containerView;
    private GridView gridView;
    private String contentType;
    private String topicId;
    private ArrayMap<String, String> options;
    private FeedbackAdapter adapter;
    private String source;
    private String reason;
    private OnFeedbackListener listener;

    /**
     * Both constructors cast the context to Activity, so a context that is not an Activity throws
     * ClassCastException.
     */
    public NegativeFeedbackDialog(Context context, String source) {
        super(context, R.style.negative_dialog_style);
        this.activity = (Activity)context;
        this.reason = source;
        initView();
    }

    public NegativeFeedbackDialog(Context context, int theme) {
        super(context, theme);
        this.activity = (Activity)context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The window gets full width and the full screen height with no decor padding. The root view
     * therefore covers the screen, and its click listener catches taps outside the panel.
     */
    private void initView() {
        setContentView(R.layout.layer_negative_feedback_view);
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = DisplayUtils.getScreenHeight(activity);
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);

        rootView = (RelativeLayout)findViewById(R.id.rl_root_view);
        containerView = (LinearLayout)findViewById(R.id.ll_container);
        gridView = (GridView)findViewById(R.id.gv_negative_query);
        adapter = new FeedbackAdapter(activity);
        gridView.setAdapter(adapter);
        rootView.setOnClickListener(this);
    }

    /**
     * Does nothing once the Activity is finishing. Only the vertical coordinate from
     * calculateLocation is applied, as the panel's top margin within the root layout.
     */
    public void showAt(View anchor) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        int[] anchorPosition = calculateLocation(anchor, containerView);
        //位置超出屏幕顶部时垂直居中
        if (anchorPosition[1] <= 0) {
            // The fallback centres the panel using its layout-param height. With a 1920 px screen
            // and a 400 px height, the top margin becomes 960 - 200 = 760.
            anchorPosition[1] = DisplayUtils.getScreenHeight(activity)/2 - containerView.getLayoutParams().height/2;
        }
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)containerView.getLayoutParams();
        layoutParams.setMargins(0, anchorPosition[1], 0, 0);
        show();
    }


    /**
     * Rebuilds the map and the labels on every call. An ArrayMap keeps one entry per key, so if
     * the topic name matches a fixed label, the later put leaves the fixed code under that key.
     */
    public void bindTopicAndOptions(Topic topic, String ct, String topicId, String source) {

        this.contentType = ct;
        this.topicId = topicId;
        this.source = source;
        List<String> names = new ArrayList<>();

        options = new ArrayMap<>();
        // The topic entry is added only for a non-null topic with a non-empty name, giving five
        // options instead of four. calculateLocation uses that count to choose its offset.
        if (topic != null && !StringUtils.isEmpty(topic.name)) {
            options.put(topic.name, topic.cid);
            names.add(topic.name);
        }

        options.put("标题党", "title");
        options.put("内容差", "badTip");
        options.put("旧闻", "old");
        options.put("不感兴趣", "dislike");

        names.add("标题党");
        names.add("内容差");
        names.add("旧闻");
        names.add("不感兴趣");

        adapter.setList(names);
        adapter.notifyDataSetChanged();
    }

    //计算dialog的坐标
    private int[] calculateLocation(View anchor, View containerView) {
        // Returns screen coordinates for the panel. The x value aligns the panel's right edge with
        // the screen's right edge. The y value places the panel below the anchor, or above it when
        // the space under the anchor minus 60 dp is less than the panel's height. options must
        // already be bound, because its size is read when placing the panel above.
        int[] result = new int[2];
        //显示在anchor下面/上面
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);

        //anchor左上角的纵坐标
        int anchorY = anchorLocation[1];
        //anchor的高度
        int anchorHeight = anchor.getHeight();
        //屏幕高宽
        int screenHeight = DisplayUtils.getScreenHeight(activity);
        int screenWidth = DisplayUtils.getScreenWidth(activity);

        //测量pop的高宽
        containerView.measure(0, 0);
        int popupHeight = containerView.getMeasuredHeight();
        int width = containerView.getMeasuredWidth();

        // Example at density 3: a 1920 px screen, anchorY 1500 and an anchor height of 200 leave
        // 1920 - 1500 - 200 - 180 = 40 px. That is less than a 300 px panel, so above is true, and
        // with four options y = 1500 - 300 - 165 = 1035.
        above = (screenHeight - anchorY - anchorHeight - DisplayUtils.dip2px(activity, 60)) < popupHeight;
        if (above) {
            result[0] = screenWidth - width;
            if (options.size() > 4)
                result[1] = anchorY - popupHeight - DisplayUtils.dip2px(activity, 90);
            else
                result[1] = anchorY - popupHeight - DisplayUtils.dip2px(activity, 55);
        } else {
            result[0] = screenWidth - width;
            // Below the anchor, the panel overlaps the anchor's bottom by 20 dp.
            result[1] = anchorY + anchorHeight - DisplayUtils.dip2px(activity, 20);
        }
        Logger.debug("-----location x = " + result[0] + ", y = " + result[1]);
        return result;
    }

    class FeedbackAdapter extends BaseListAdapter<String>{

        public FeedbackAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_negative_tip, null);
                vh = new ViewHolder();
                vh.nameView = (TextView)convertView.findViewById(R.id.tv_negative_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder)convertView.getTag();
            }
            final String name = getList().get(position);
            vh.nameView.setText(name);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No request is sent when options is null or the label maps to an empty code,
                    // such as a topic with an empty cid. The dialog still dismisses and the
                    // listener still fires.
                    if (options != null && StringUtils.isNotEmpty(options.get(name))) {
                        new FeedbackRequest(options.get(name)).start(1);
                    }
                    dismissDialog();
                    if (listener != null) {
                        listener.onNegativeFeedback();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }

    //提交反馈信息
    class FeedbackRequest extends ApiRequestTask{

        private String reason;

        public FeedbackRequest(String reason){
            this.reason = reason;
        }

        @Override
        protected String generalUrl() {
            return ApiUrls.getInstance().dislikeUrl;
        }

        /**
         * Each value falls back to an empty string when null or empty. ct, id and refer are read
         * from the dialog's fields when the parameters are built, not when the request is created.
         */
        @Override
        protected ArrayMap<String, String> getPostParams() {
            ArrayMap<String, String> params = CommonParams.buildCommonParams();
            params.put("ct", StringUtils.isEmpty(contentType) ? "" : contentType);
            params.put("id", StringUtils.isEmpty(topicId) ? "" : topicId);
            params.put("reason", StringUtils.isEmpty(reason) ? "" : reason);
            params.put("refer", StringUtils.isEmpty(source) ? "" : source);
            return params;
        }

        @Override
        protected void onSuccess(Object data) {
            String response = (String)data;
            showResponse(response);
        }

        /**
         * Auth failures and errors are ignored, so a failed submission is not surfaced; success
         * only logs the response body.
         */
        @Override
        protected void onAuthFailure(int flag) {

        }

        @Override
        protected void onError(int errorCode, ApiError error) {

        }

        protected void showResponse(String response) {
            Logger.debug("------response = " + response);
        }
    }

    private void dismissDialog() {
        if (activity == null || activity.isFinishing())
            return;
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == rootView) {
            dismissDialog();
        }
    }

    public void setOnFeedbackListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    public interface OnFeedbackListener{
        void onNegativeFeedback();
    }

}
