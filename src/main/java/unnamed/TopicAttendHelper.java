package unnamed;

import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.content.TopicLikeContent;

import java.util.List;

/**
 * Follows or unfollows a topic: the local TopicDao row (status 1 = followed, appended after the
 * other followed topics) and then the server (uploadLikeTopicUrl).
 */
public class TopicAttendHelper {

    /** Toggles: unfollows a followed topic, follows any other. */
    public static void attend(Topic topic, boolean showToast, boolean upload, TopicLikedListener listener,
                              String refer, String source) {
        attend(topic, showToast, upload, listener, refer, source,
                !DaoManager.getDao(TopicDao.class).isLiked(topic.cid));
    }

    public static void attend(final Topic topic, final boolean showToast, boolean upload,
                              final TopicLikedListener listener, final String refer, final String source,
                              final boolean like) {
        TopicDao dao = DaoManager.getDao(TopicDao.class);
        if (like) {
            List<Topic> liked = dao.getAll();
            topic.seq = liked.isEmpty() ? 0 : liked.get(liked.size() - 1).seq + 1;
            topic.likeCount++;
        } else {
            topic.likeCount = Math.max(0, topic.likeCount - 1);
        }
        topic.status = like ? 1 : 0;
        topic.liked = like;
        topic.ver++;
        dao.save(topic);
        EventTracker.getInstance().trackEvent(like ? "tlike" : "tunlike", new String[]{"cid:" + topic.cid,
                "refer:" + refer, "source:" + source});
        if (showToast) {
            CommonUtils.showToast(like ? "已关注" : "已取消关注");
        }
        if (!upload) {
            return;
        }
        new ApiRequest<TopicLikeContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().uploadLikeTopicUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                params.put("cid", topic.cid);
                params.put("action", like ? "like" : "cancel");
                params.put("refer", refer);
                return params;
            }

            @Override
            protected void onSuccess(TopicLikeContent result) {
                if (like && listener != null && result != null) {
                    listener.onTopicLiked(topic, result.recomm_topics);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                Logger.info("attend topic " + topic.cid + ": " + errorCode);
            }

            @Override
            protected void onAuthFailure(int errorCode) {
            }
        }.start(ApiRequest.METHOD_POST, TopicLikeContent.class);
    }
}
