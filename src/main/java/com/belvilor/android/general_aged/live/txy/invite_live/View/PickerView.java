package com.belvilor.android.general_aged.live.txy.invite_live.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A wheel of numbers for one part of a date: dateType 0 month (1-12), 1 day (1 to the month's
 * last day), 2 hour (0-23), 3 minute (0-59). It starts at the current time; dragging it up or down
 * moves one value per row height, and letting go reports the value to the listener.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(int dateType, int value);
    }

    private final List<Integer> values = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dateType;
    private int selected;
    private float lastY;
    private float offset;
    private onSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setDateType(0);
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
        Calendar now = Calendar.getInstance();
        switch (dateType) {
            case 0:
                fill(1, 12, now.get(Calendar.MONTH) + 1);
                break;
            case 1:
                fill(1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
                break;
            case 2:
                fill(0, 23, now.get(Calendar.HOUR_OF_DAY));
                break;
            default:
                fill(0, 59, now.get(Calendar.MINUTE));
                break;
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the days for the month (1-12) of this year, keeping the day when it still exists. */
    public void refreshDayList(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        int day = values.isEmpty() ? 1 : values.get(selected);
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(1, last, Math.min(day, last));
    }

    private void fill(int from, int to, int current) {
        values.clear();
        for (int v = from; v <= to; v++) {
            values.add(v);
        }
        selected = Math.max(0, values.indexOf(current));
        invalidate();
    }

    private float rowHeight() {
        return getHeight() > 0 ? getHeight() / 5f : 40f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                while (offset > row / 2 && selected > 0) {
                    selected--;
                    offset -= row;
                }
                while (offset < -row / 2 && selected < values.size() - 1) {
                    selected++;
                    offset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null && !values.isEmpty()) {
                    listener.onSelect(dateType, values.get(selected));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f + offset;
        for (int i = -2; i <= 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= values.size()) {
                continue;
            }
            paint.setTextSize(i == 0 ? row * 0.6f : row * 0.45f);
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(values.get(index)), getWidth() / 2f, centerY + i * row + paint.getTextSize() / 3, paint);
        }
    }
}
