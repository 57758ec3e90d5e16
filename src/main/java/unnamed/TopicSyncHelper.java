package unnamed;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.content.TopicContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the followed topics, in their order, to the server (v5SyncLikeUrl). With replaceLocal the
 * followed topics the server answers become the local ones.
 */
public class TopicSyncHelper {

    public static void syncTopics(final boolean replaceLocal) {
        final StringBuilder cids = new StringBuilder();
        for (Topic t : DaoManager.getDao(TopicDao.class).getAll()) {
            cids.append(cids.length() == 0 ? "" : ",").append(t.cid);
        }
        new ApiRequest<TopicContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().v5SyncLikeUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                params.put("cids", cids.toString());
                return params;
            }

            @Override
            protected void onSuccess(TopicContent result) {
                if (replaceLocal && result != null && result.topics != null) {
                    TopicDao dao = DaoManager.getDao(TopicDao.class);
                    List<Topic> local = dao.getAll();
                    for (Topic t : local) {
                        t.status = 0;
                    }
                    dao.save(local, false);
                    List<Topic> liked = new ArrayList<Topic>();
                    for (int i = 0; i < result.topics.size(); i++) {
                        Topic t = result.topics.get(i);
                        t.status = 1;
                        t.seq = i;
                        liked.add(t);
                    }
                    TopicSaver.saveTopics(liked, false);
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                Logger.info("sync topics: " + errorCode);
            }

            @Override
            protected void onAuthFailure(int errorCode) {
            }
        }.start(ApiRequest.METHOD_POST, TopicContent.class);
    }
}
