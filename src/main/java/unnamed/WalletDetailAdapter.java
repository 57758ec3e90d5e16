package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.general_aged.content.WalletContent;

/**
 * Rows of the wallet's details: title, remark and time on the left, the amount on the right in
 * beans or yuan (walletType "bean" or "money").
 */
public class WalletDetailAdapter extends BaseListAdapter<WalletContent.Detail> {

    private String walletType;

    public WalletDetailAdapter(Context context, String refer) {
        super(context);
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailRow row = convertView instanceof DetailRow ? (DetailRow) convertView : new DetailRow(mContext);
        WalletContent.Detail detail = getItem(position);
        row.title.setText(detail.title);
        row.remark.setText(detail.remark);
        row.remark.setVisibility(StringUtils.isEmpty(detail.remark) ? View.GONE : View.VISIBLE);
        row.time.setText(TimeFormatUtil.formatTime(detail.created, "yyyy-MM-dd HH:mm"));
        row.num.setText(detail.num + ("money".equals(walletType) ? "元" : "金豆"));
        return row;
    }

    /** A two-column row, also used by MessageCardAdapter. */
    static class DetailRow extends LinearLayout {
        final TextView title, remark, time, num;

        DetailRow(Context context) {
            super(context);
            int pad = DisplayUtils.dip2px(context, 12);
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            title = text(texts, 17, Color.rgb(0x33, 0x33, 0x33));
            remark = text(texts, 14, Color.GRAY);
            time = text(texts, 13, Color.GRAY);
            addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            num = text(this, 17, Color.rgb(0xD8, 0x4A, 0x2C));
        }

        private static TextView text(LinearLayout parent, int sp, int color) {
            TextView view = new TextView(parent.getContext());
            view.setTextSize(sp);
            view.setTextColor(color);
            parent.addView(view);
            return view;
        }
    }
}
