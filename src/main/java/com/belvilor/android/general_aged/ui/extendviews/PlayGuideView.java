package com.belvilor.android.general_aged.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import unnamed.PrefUtil;

/**
 * The first-use guide over the play screen (R.id.view_play_guide): shown once, closed by a tap
 * or the back key.
 */
public class PlayGuideView extends TextView implements View.OnClickListener {

    private static final String PREF_SHOWN = "flag_play_guide_shown";

    public PlayGuideView(Context context) {
        this(context, null);
    }

    public PlayGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xCC000000);
        setText("横屏观看更清晰\n点击画面显示播放控制");
        setVisibility(GONE);
        setOnClickListener(this);
    }

    /** Hides the guide when it shows; otherwise shows it if it was never shown. */
    public void toggle() {
        if (isShowing()) {
            hide();
        } else if (!PrefUtil.getBoolean(PREF_SHOWN, false)) {
            PrefUtil.putBoolean(PREF_SHOWN, true);
            setVisibility(VISIBLE);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
