/*
 * Saves a copy of a topic list through the topic DAO. A null or empty list does nothing, and any
 * exception is logged rather than thrown.
 */
package unnamed;

import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicSaver {

    public static void saveTopics(List<Topic> cats, boolean refreshModule) {
        if(CommonUtils.isEmpty(cats)) {
            return;
        }
        try {
            List<Topic> saveCats = new ArrayList<Topic>(cats.size());
            saveCats.addAll(cats);

            DaoManager.getDao(TopicDao.class).save(saveCats, false);
            saveCats.clear();
        } catch(Exception e) {
            Logger.e(e);
        }

    }

}
