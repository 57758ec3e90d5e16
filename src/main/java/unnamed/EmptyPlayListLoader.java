/*
 * Loader for videos with no list to show: it supplies an empty header view, and its load, previous
 * and next calls do nothing, so none of them fetch content.
 */
package unnamed;

import android.content.Context;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.player.view.EmptyHeaderView;

public class EmptyPlayListLoader extends BasePlayListLoader {
    public EmptyPlayListLoader(Context context, String s) {
        super(context, s);
    }

    @Override
    public void initHeaderView(Context context, String s) {
        headerView = new EmptyHeaderView(context, s);
    }

    @Override
    protected void loadVideos(Video video) {}

    @Override
    public void loadPrevious() {}

    @Override
    public void loadNext() {}
}
