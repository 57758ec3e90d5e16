package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;

/**
 * The downloaded videos of the user centre's row: picture and title per item.
 */
public class DownloadVideoAdapter extends BaseRecyclerAdapter<Video> {

	public DownloadVideoAdapter(Context context, String refer) {
		super(context, refer);
	}

	/** The item of a horizontal video row: a picture over a two-line title. */
	static View createItem(Context context) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		int width = DisplayUtils.dip2px(context, 140);
		item.setLayoutParams(new ViewGroup.LayoutParams(width + DisplayUtils.dip2px(context, 10), ViewGroup.LayoutParams.WRAP_CONTENT));
		item.setPadding(0, 0, DisplayUtils.dip2px(context, 10), 0);
		ImageView pic = new ImageView(context);
		pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		item.addView(pic, new LinearLayout.LayoutParams(width, width * 9 / 16));
		TextView title = new TextView(context);
		title.setMaxLines(2);
		item.addView(title);
		return item;
	}

	static void bindItem(BaseViewHolder holder, Video video) {
		LinearLayout item = (LinearLayout) holder.itemView;
		ImageLoader2.loadImage(video.imgUrl, (ImageView) item.getChildAt(0));
		((TextView) item.getChildAt(1)).setText(video.title);
	}

	@Override
	protected View createHeaderFooterView(ViewGroup parent, int viewType) {
		return createItem(context);
	}

	@Override
	protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
		return new BaseViewHolder(itemView);
	}

	@Override
	protected void onBindItemPosition(BaseViewHolder holder, int position) {
		bindItem(holder, getItem(position));
	}
}
