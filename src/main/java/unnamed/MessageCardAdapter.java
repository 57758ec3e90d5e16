package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.model.MsgNotice;

/**
 * The income notices (cards carrying a MsgNotice): title, text and time, with the amount (red)
 * on the right.
 */
public class MessageCardAdapter extends BaseListAdapter<CardContent.Card> {


    public MessageCardAdapter(Activity activity, String refer) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletDetailAdapter.DetailRow row = convertView instanceof WalletDetailAdapter.DetailRow
                ? (WalletDetailAdapter.DetailRow) convertView : new WalletDetailAdapter.DetailRow(mContext);
        MsgNotice notice = getItem(position).notice;
        if (notice == null) {
            notice = new MsgNotice();
        }
        row.title.setText(StringUtils.isEmpty(notice.subTitle) ? notice.title : notice.title + " " + notice.subTitle);
        row.remark.setText(notice.content);
        row.remark.setVisibility(StringUtils.isEmpty(notice.content) ? View.GONE : View.VISIBLE);
        row.time.setText(TimeFormatUtil.formatTime(notice.created, "yyyy-MM-dd HH:mm"));
        row.num.setText(notice.red);
        return row;
    }
}
