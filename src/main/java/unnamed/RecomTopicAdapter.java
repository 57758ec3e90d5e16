package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.ui.extendviews.TopicView;

/**
 * Recommended topics as topic rows (icon, name, follow button); edit mode hides the follow buttons.
 */
public class RecomTopicAdapter extends BaseListAdapter<Topic> {

    private final String refer;
    private boolean editMode;

    public RecomTopicAdapter(Context context, String refer) {
        super(context);
        this.refer = refer;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicView view = convertView instanceof TopicView ? (TopicView) convertView : new TopicView(mContext);
        view.setRefer(refer);
        view.setSourceRefer(refer);
        view.setSourcePos(position);
        view.setTopic(getItem(position));
        view.likeButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        return view;
    }
}
