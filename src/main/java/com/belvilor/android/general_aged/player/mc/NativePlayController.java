package com.belvilor.android.general_aged.player.mc;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The controller shown over the system player in PlayView.getNativeContainer().
 */
public class NativePlayController extends FrameLayout {

    public NativePlayController(Context context) {
        super(context);
    }

    /** Takes the controller off the screen. */
    public void release() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
