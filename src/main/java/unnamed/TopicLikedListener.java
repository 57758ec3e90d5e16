package unnamed;

import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * Told when a follow from a topic row went through, with the topics the server recommends next to
 * it (TopicLikeContent.recomm_topics), so the host can show them.
 */
public interface TopicLikedListener {

    void onTopicLiked(Topic topic, List<Topic> recommTopics);
}
