package com.belvilor.android.general_aged.comment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.comment.wrapper.CommentCardContent;
import com.belvilor.android.general_aged.content.CardContent.Card;
import com.belvilor.android.general_aged.live.content.ResultInfoContent;
import com.belvilor.android.general_aged.snap.view.RelateSnapHeaderView;
import com.belvilor.android.general_aged.ui.PlayActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrls;
import unnamed.CommonParams;
import unnamed.CommonUtils;
import unnamed.RequestParams;
import unnamed.TypedApiRequest;

/**
 * The list under the player: headers (media info, play list, related snaps), the related cards
 * with the comment entrance, then the comments of the video (hot first); a box at the bottom
 * posts a comment. The owner hears of loads and posts through OnCommentViewListener.
 */
public class CommentListView extends LinearLayout {

    public interface OnCommentViewListener {
        void onCommentRefresh();

        void onCommentAdded();

        void onCommentRemoved();

        void resetComments();
    }

    private final ListView listView;
    private final EditText input;
    private final List<Card> cards = new ArrayList<>();
    private final List<Card> comments = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private OnCommentViewListener listener;
    private RelateSnapHeaderView snapHeader;
    private Video video;
    private String refer = "";
    private String pageType = "video";
    private int commentType = 1;
    /** Bumped by each load, so a reply for an earlier video is dropped. */
    private int loadSeq;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("写评论...");
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> postComment(input.getText().toString().trim()));
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addHeader(View header) {
        listView.addHeaderView(header);
    }

    /** The related snaps get their own header, fed by the listener. */
    public void setAddGetListener(RelateSnapHeaderView.OnRelateSnapHeaderListener snapListener) {
        snapHeader = new RelateSnapHeaderView(getContext(), snapListener);
        listView.addHeaderView(snapHeader);
    }

    public void setRefer(String refer, String pageType) {
        this.refer = refer == null ? "" : refer;
        this.pageType = pageType;
    }

    public void setOnCommentViewListener(OnCommentViewListener listener) {
        this.listener = listener;
    }

    /** A new video: its comments load, and the owner reloads what goes with it. */
    public void setVideo(Video video) {
        this.video = video;
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        reset();
        if (listener != null) {
            listener.onCommentRefresh();
        }
    }

    /** Loads the comments of the current video as type (1 video, 3 from a playlist page). */
    public void loadComments(final int type, final String refer) {
        commentType = type;
        if (video == null) {
            return;
        }
        final int seq = ++loadSeq;
        final String wid = video.wid;
        new TypedApiRequest<CommentCardContent>() {
            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                params.addParam("wid", wid);
                params.addParam("type", type);
                params.addParam("refer", refer == null ? "" : refer);
                params.addParam("start", 0);
                params.addParam("size", RequestParams.DEFAULT_PAGE_SIZE);
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().opinionUrl);
            }

            @Override
            protected void onSuccess(CommentCardContent result) {
                if (seq != loadSeq || result == null) {
                    return;
                }
                comments.clear();
                if (result.hot != null) {
                    comments.addAll(result.hot);
                }
                if (result.normal != null) {
                    comments.addAll(result.normal);
                }
                updateList();
            }
        }.start(CommentCardContent.class);
    }

    public void refresh() {
        loadComments(commentType, refer);
        if (listener != null) {
            listener.onCommentRefresh();
        }
    }

    public void reset() {
        comments.clear();
        input.setText("");
        updateList();
        loadComments(commentType, refer);
    }

    public void release() {
        loadSeq++;
        cards.clear();
        comments.clear();
        updateList();
    }

    /** The cards added at a position replace those added before (a reload of the related cards). */
    public void addCards(int position, List<Card> list) {
        cards.clear();
        cards.addAll(list);
        updateList();
    }

    public void updateList() {
        if (snapHeader != null) {
            snapHeader.refresh();
        }
        adapter.notifyDataSetChanged();
    }

    public void updateCommentCount(String type) {
        updateList();
    }

    public void resume() {
        updateList();
    }

    /** Back first leaves the comment box. */
    public boolean onBackPressed() {
        if (input.hasFocus()) {
            hideKeyboard();
            input.clearFocus();
            return true;
        }
        return false;
    }

    /** Coming back from login (or another screen) with OK reloads the comments. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            loadComments(commentType, refer);
        }
    }

    private void postComment(final String text) {
        if (video == null || text.isEmpty()) {
            return;
        }
        final String wid = video.wid;
        new TypedApiRequest<ResultInfoContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().newOpinionUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                params.put("wid", wid);
                params.put("content", text);
                params.put("refer", refer);
                params.put("pageType", pageType);
                return params;
            }

            @Override
            protected void onSuccess(ResultInfoContent result) {
                if (result == null || !result.success) {
                    CommonUtils.showToast(result != null && result.msg != null ? result.msg : "评论失败，请稍后再试");
                    return;
                }
                input.setText("");
                hideKeyboard();
                loadComments(commentType, refer);
                if (listener != null) {
                    listener.onCommentAdded();
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                CommonUtils.showToast("评论失败，请稍后再试");
            }
        }.start(ApiRequest.METHOD_POST, ResultInfoContent.class);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /** Text of a comment card: the comment's text as the server puts it in the card title. */
    private static String commentText(Card card) {
        return card.title == null ? "" : card.title;
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cards.size() + comments.size();
        }

        @Override
        public Card getItem(int position) {
            return position < cards.size() ? cards.get(position) : comments.get(position - cards.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            row.setOnClickListener(null);
            final Card card = getItem(position);
            if (position >= cards.size()) {
                row.setText(commentText(card));
            } else if ("comment_entrance".equals(card.ct)) {
                row.setText("评论（" + card.tempInt + "）");
            } else if (card.video != null) {
                row.setText(card.video.title == null ? "" : card.video.title);
                row.setOnClickListener(v -> {
                    if (getContext() instanceof PlayActivity) {
                        PlayActivity activity = (PlayActivity) getContext();
                        activity.switchToVideo(card.video, position, activity.getRefer(), "flag_from_relate_video");
                    }
                });
            } else {
                row.setText(card.title == null ? "" : card.title);
            }
            return row;
        }
    }
}
