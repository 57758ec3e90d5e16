package com.belvilor.android.general_aged.ui.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be dragged to another place. The adapter decides whether dragging is on
 * and moves its items ({@link DragAdapter}). With long press on, a drag starts only after a long
 * press on a cell; otherwise at once when the finger moves.
 */
public class DraggableGridView extends GridView {

    /** An adapter whose items can be reordered. */
    public interface DragAdapter {
        boolean isDraggable();

        void moveItem(int from, int to);
    }

    private boolean longPress = true;
    private boolean longPressed;
    private boolean moved;
    private int dragPosition = INVALID_POSITION;

    public DraggableGridView(Context context) {
        super(context);
        init();
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                longPressed = longPress && canDrag();
                return longPressed;
            }
        });
    }

    public void setLongPress(boolean longPress) {
        this.longPress = longPress;
    }

    private boolean canDrag() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAdapter && ((DragAdapter) adapter).isDraggable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = position;
                longPressed = false;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION && (longPressed || !longPress) && canDrag()) {
                    if (position != INVALID_POSITION && position != dragPosition) {
                        ((DragAdapter) getAdapter()).moveItem(dragPosition, position);
                        dragPosition = position;
                        moved = true;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                if (moved) {
                    moved = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
