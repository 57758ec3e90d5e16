/*
 * Builds a month, day, hour and minute picker dialog and reports the chosen time both as a display
 * string and as epoch milliseconds. The four PickerViews send their selections to onSelect, which
 * stores them in fields. On confirm, any field still unset is filled from the current time.
 * createDialog must run after setTitle and the button setters, because it reads them once.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.live.txy.invite_live.View.PickerView;

import java.util.Calendar;

/**
 * Month/day/hour/minute picker dialog; month and day stay 0 and hour and minute stay -1 until the
 * matching picker reports a selection.
 */
public class TimePickerDialog implements PickerView.onSelectListener {
    private Context context;
    private Dialog dialog;
    private String title;
    private int positiveTextRes;
    private int negativeTextRes;

    /**
     * A non-null listener is what enables each button. The cancel button only dismisses and does
     * not call its listener.
     */
    private OnTimeConfirmListener positiveListener;
    private OnTimeConfirmListener negativeListener;
    private PickerView monthPicker;
    private PickerView dayPicker;
    private PickerView hourPicker;
    private PickerView minutePicker;
    private TextView cancelButton;
    private TextView confirmButton;

    private int month;
    private int day;
    private int hour = -1;
    private int minute = -1;

    public TimePickerDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(int positiveTextRes, OnTimeConfirmListener listener) {
        this.positiveTextRes = positiveTextRes;
        this.positiveListener = listener;
    }

    public void setNegativeButton(int negativeTextRes, OnTimeConfirmListener listener) {
        this.negativeTextRes = negativeTextRes;
        this.negativeListener = listener;
    }

    public Dialog createDialog() {
        View view = View.inflate(context, R.layout.dialog_pick_time, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
        monthPicker = (PickerView) view.findViewById(R.id.month_pv);
        dayPicker = (PickerView) view.findViewById(R.id.day_pv);
        hourPicker = (PickerView) view.findViewById(R.id.hour_pv);
        minutePicker = (PickerView) view.findViewById(R.id.minute_pv);
        confirmButton = (TextView) view.findViewById(R.id.btn_sure);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);

        titleTextView.setText(title);

        // The date type passed to each picker is the same code that onSelect switches on: 0 for
        // month, 1 for day, 2 for hour and 3 for minute.
        monthPicker.setDateType(0);
        monthPicker.setOnSelectListener(this);
        dayPicker.setDateType(1);
        dayPicker.setOnSelectListener(this);
        hourPicker.setDateType(2);
        hourPicker.setOnSelectListener(this);
        minutePicker.setDateType(3);
        minutePicker.setOnSelectListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);

        if (positiveListener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is read at click time, after createDialog has assigned it.
                    dialog.dismiss();
                    Calendar calendar = Calendar.getInstance();
                    //若用户未选择则用当前时间
                    if (month == 0){
                        month = calendar.get(Calendar.MONTH) + 1;
                    }
                    if (day == 0){
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    if (hour < 0){
                        hour = calendar.get(Calendar.HOUR_OF_DAY);
                    }
                    if (minute < 0){
                        minute = calendar.get(Calendar.MINUTE);
                    }
                    // Numbers are joined with their unit characters and no zero padding, so minute
                    // 7 appears as 7, not 07.
                    String time = month + "月" + day + "日" + hour + "点" + minute + "分";
                    positiveListener.onConfirm(dialog, time, getSelectedTimeMillis());
                }
            });
        }
        if (negativeListener != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // The AlertDialog is created only after the button listeners that use it are set, and
        // closing by an outside touch is enabled.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * False until createDialog has been called.
     */
    public boolean isDialogShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    //返回长度为13的时间戳
    private long getSelectedTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String timeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
        long times = DateUtil.parse(timeStr, "yyyy-MM-dd HH:mm").getTime();
        return times;
    }

    @Override
    public void onSelect(int dateType, int value) {
        switch (dateType) {
            case 0:
                month = value;
                // Changing the month rebuilds the day list for that month and redraws it; the
                // stored day is not reset.
                dayPicker.refreshDayList(month);
                dayPicker.invalidate();
                break;
            case 1:
                day = value;
                break;
            case 2:
                hour = value;
                break;
            case 3:
                minute = value;
                break;
            default:
                break;
        }
    }

    public interface OnTimeConfirmListener {
        void onConfirm(DialogInterface dialog, String timeString, long millis);
    }
}
