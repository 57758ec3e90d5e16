package com.belvilor.android.general_aged.dlna.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvilor.android.general_aged.dlna.content.DeviceItem;
import com.belvilor.android.general_aged.dlna.helper.DlnaHelper;

import java.util.List;

/**
 * Rows of the device list: the renderer's name, the chosen one marked in red.
 */
public class DeviceAdapter extends ArrayAdapter<DeviceItem> {

    public DeviceAdapter(Context context, int resource, List<DeviceItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        DeviceItem item = getItem(position);
        view.setText(item == null ? "" : item.toString());
        view.setTextColor(item != null && item.equals(DlnaHelper.getInstance().mTargetDeviceItem) ? Color.RED : Color.BLACK);
        return view;
    }
}
