package unnamed;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;

/**
 * Topic follow state as the player's first launch reads it: from the local topic table (the
 * topics the feeds and the topic screens saved).
 */
public class TopicService {

    private static final String KEY_SUBSCRIBED = "flag_topic_subscribed";

    /**
     * "true" when the user follows topic cid, else "false"; type, start and refresh are the
     * server query's paging, which the local table does not need. Safe off the main thread.
     */
    public static String getTopicStatus(int type, String cid, int start, boolean refresh) {
        Topic topic = StringUtils.isEmpty(cid) ? null : DaoManager.getDao(TopicDao.class).load(cid);
        return String.valueOf(topic != null && topic.liked);
    }

    /** Remembers that the user already follows a topic of the first video played. */
    public static void setSubscribed(boolean subscribed) {
        PrefUtil.putBoolean(KEY_SUBSCRIBED, subscribed);
    }
}
