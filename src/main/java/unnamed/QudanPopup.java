package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.live.content.ResultInfoContent;

/**
 * Tells the user a playlist (趣单) is in their subscriptions (after saving one of its videos, or
 * on switching into it) and lets them take it out again, or subscribe when it is not.
 */
public class QudanPopup extends Dialog {

    public interface OnTagRemovedListener {
        void onTagRemoved(String playlistId);
    }

    private String source = "";
    private OnTagRemovedListener tagRemovedListener;

    public QudanPopup(Context context) {
        super(context);
    }

    /** Where the playlist came from: "self", "recom" or "realtime" (logged with the actions). */
    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    /** The name FavorManager uses for setSource. */
    public void setType(String type) {
        setSource(type);
    }

    public void setOnTagRemovedListener(OnTagRemovedListener listener) {
        this.tagRemovedListener = listener;
    }

    public void showWithVideo(PlayList playList, Video video, String refer) {
        show(playList, refer + (video == null ? "" : "_" + video.wid));
    }

    public void show(final PlayList playList, final String refer) {
        if (playList == null) {
            return;
        }
        Context context = getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setText(playList.liked ? "已订阅这个趣单，有新视频会通知您" : "订阅这个趣单，有新视频会通知您");
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button action = new Button(context);
        action.setText(playList.liked ? "取消订阅" : "订阅");
        action.setOnClickListener(v -> {
            dismiss();
            changeSubscription(playList, refer);
        });
        Button close = new Button(context);
        close.setText("知道了");
        close.setOnClickListener(v -> dismiss());
        buttons.addView(action);
        buttons.addView(close);
        root.addView(buttons);
        setContentView(root);
        show();
    }

    /** Subscribes to a playlist not liked yet, else takes it out (the tag is removed). */
    private void changeSubscription(final PlayList playList, final String refer) {
        final boolean remove = playList.liked;
        new TypedApiRequest<ResultInfoContent>() {
            @Override
            protected String generalUrl() {
                return remove ? ApiUrls.getInstance().delQdUrl : ApiUrls.getInstance().addQdUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                params.put("qdid", playList.id);
                params.put("refer", refer == null ? "" : refer);
                params.put("source", source);
                return params;
            }

            @Override
            protected void onSuccess(ResultInfoContent result) {
                if (result == null || !result.success) {
                    CommonUtils.showToast("操作失败，请稍后再试");
                    return;
                }
                playList.liked = !remove;
                if (remove && tagRemovedListener != null) {
                    tagRemovedListener.onTagRemoved(playList.id);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                CommonUtils.showToast("操作失败，请稍后再试");
            }
        }.start(ApiRequest.METHOD_POST, ResultInfoContent.class);
    }
}
