package com.belvilor.android.general_aged.snap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar with points (the video's snaps) drawn on it; a tap on a point reports its index
 * instead of seeking. Points are fractions of the bar, 0..1.
 */
public class AnchorPointSeekBar extends SeekBar {

    public interface OnPointClickListener {
        void onPointClick(int pos);
    }

    private static final float RADIUS_DP = 4f;
    private static final float TOUCH_DP = 16f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] points = new float[0];
    private OnPointClickListener listener;
    private int pressedPoint = -1;

    public AnchorPointSeekBar(Context context) {
        this(context, null);
    }

    public AnchorPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setOnPointClickListener(OnPointClickListener listener) {
        this.listener = listener;
    }

    public void setPointList(float[] points) {
        this.points = points == null ? new float[0] : points;
        invalidate();
    }

    public float[] getPointList() {
        return points;
    }

    private float xOf(float point) {
        return getPaddingLeft() + point * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int pointAt(float x) {
        float slop = TOUCH_DP * getResources().getDisplayMetrics().density;
        for (int i = 0; i < points.length; i++) {
            if (points[i] >= 0 && points[i] <= 1 && Math.abs(xOf(points[i]) - x) <= slop) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        for (float point : points) {
            if (point >= 0 && point <= 1) {
                canvas.drawCircle(xOf(point), getHeight() / 2f, radius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedPoint = pointAt(event.getX());
            }
            if (pressedPoint >= 0) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int pos = pressedPoint;
                    pressedPoint = -1;
                    if (pointAt(event.getX()) == pos) {
                        listener.onPointClick(pos);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    pressedPoint = -1;
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
