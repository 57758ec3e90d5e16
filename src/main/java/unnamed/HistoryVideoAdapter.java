package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.content.CardContent;

/**
 * The watched videos (cards) of the user centre's history row, drawn like the download row.
 */
public class HistoryVideoAdapter extends BaseRecyclerAdapter<CardContent.Card> {

	public HistoryVideoAdapter(Context context, String refer) {
		super(context, refer);
	}

	@Override
	protected View createHeaderFooterView(ViewGroup parent, int viewType) {
		return DownloadVideoAdapter.createItem(context);
	}

	@Override
	protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
		return new BaseViewHolder(itemView);
	}

	@Override
	protected void onBindItemPosition(BaseViewHolder holder, int position) {
		DownloadVideoAdapter.bindItem(holder, getItem(position).video);
	}
}
