package unnamed;

import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * Receives the pages of a list loader.
 */
public interface LoadDataCallback<T> {

    void onLoadError();

    void onLoadSuccess(List<T> list, boolean hasNext);

    void onCountLoaded(int count);

    void onTopicsLoaded(List<Topic> topics);
}
