/*
 * Stand-in for the vendored hold-to-record button: a round button with a progress ring. A short
 * tap is a click; holding it starts recording (onLongClick) until it is let go (onLift) or the
 * progress reaches the maximum (onOver).
 */
package com.belvilor.android.general_aged.snap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class RecordedButton extends View {

    public interface OnGestureListener {
        void onClick();

        void onLongClick();

        void onOver();

        void onLift();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private OnGestureListener listener;
    private int max = 1;
    private int progress;
    private boolean recording;
    private boolean over;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            recording = true;
            if (listener != null) {
                listener.onLongClick();
            }
        }
    };

    public RecordedButton(Context context) {
        super(context);
    }

    public RecordedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        if (recording && !over && progress >= max) {
            over = true;
            recording = false;
            if (listener != null) {
                listener.onOver();
            }
        }
    }

    public void reset() {
        progress = 0;
        recording = false;
        over = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                over = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (recording) {
                    recording = false;
                    if (listener != null) {
                        listener.onLift();
                    }
                } else if (!over && event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GREEN);
        ring.set(getWidth() / 2f - r + stroke / 2, getHeight() / 2f - r + stroke / 2,
                getWidth() / 2f + r - stroke / 2, getHeight() / 2f + r - stroke / 2);
        canvas.drawArc(ring, -90, 360f * Math.min(progress, max) / max, false, paint);
    }
}
