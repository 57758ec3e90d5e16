package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.ui.TopicsEditActivity;
import com.belvilor.android.general_aged.ui.widget.grid.DraggableGridView;

/**
 * Cells of the liked-topics grid. In edit mode each cell shows a delete mark that unfollows the
 * topic, and cells can be dragged into another order; both set the screen's likeChanged.
 */
public class TopicEditAdapter extends BaseListAdapter<Topic> implements DraggableGridView.DragAdapter {

    private final TopicsEditActivity activity;

    public TopicEditAdapter(TopicsEditActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : mInflater.inflate(R.layout.list_item_move_grid_topic, parent, false);
        final Topic topic = getItem(position);
        ((TextView) view.findViewById(R.id.tv_topic_name)).setText(topic.name);
        ImageLoader2.display(String.format(ApiUrls.getInstance().topicIconUrl, topic.cid),
                (ImageView) view.findViewById(R.id.iv_topic_pic), R.drawable.topic_default);
        View delete = view.findViewById(R.id.img_delete);
        delete.setVisibility(activity.editing ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList().remove(topic);
                activity.likeChanged = true;
                TopicAttendHelper.attend(topic, false, true, null, activity.getRefer(), "", false);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public boolean isDraggable() {
        return activity.editing;
    }

    @Override
    public void moveItem(int from, int to) {
        getList().add(to, getList().remove(from));
        activity.likeChanged = true;
        notifyDataSetChanged();
    }
}
