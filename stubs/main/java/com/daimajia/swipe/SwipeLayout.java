// Stands in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout): a FrameLayout whose last child (the surface) slides sideways to uncover its first child (the bottom view).
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub only the first child's horizontal layout_gravity decides the open side, and the
 * surface slides by translationX, unlike AndroidSwipeLayout, which also supports top and bottom
 * drag edges and a bottom view for each edge.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public enum Status {
        Open, Close, Middle
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private float downX, downY;
    private int dragStartOffset;
    private boolean dragging;
    private boolean wantOpen;
    private int offset;
    private Status status = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        wantOpen = true;
        moveTo(openOffset(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        wantOpen = false;
        moveTo(0, smooth);
    }

    public void toggle() {
        if (status == Status.Open) close(); else open();
    }

    /** Surface offset when open: the bottom view's width, towards the side away from the bottom view. */
    private int openOffset() {
        View bottom = getBottomView();
        if (bottom == null) return 0;
        int gravity = ((LayoutParams) bottom.getLayoutParams()).gravity;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.RIGHT ? -bottom.getWidth() : bottom.getWidth();
    }

    private void moveTo(int target, boolean smooth) {
        if (animator != null) animator.cancel();
        if (!smooth || target == offset) {
            setOffset(target);
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(int newOffset) {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) return;
        offset = newOffset;
        surface.setTranslationX(newOffset);
        Status previous = status;
        int open = openOffset();
        status = newOffset == 0 ? Status.Close : (newOffset == open ? Status.Open : Status.Middle);
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        if (previous == Status.Close && status != Status.Close)
            for (SwipeListener l : listeners) l.onStartOpen(this);
        if (previous == Status.Open && status != Status.Open)
            for (SwipeListener l : listeners) l.onStartClose(this);
        for (SwipeListener l : listeners) l.onUpdate(this, surface.getLeft() + newOffset, surface.getTop());
        if (previous != Status.Open && status == Status.Open)
            for (SwipeListener l : listeners) l.onOpen(this);
        if (previous != Status.Close && status == Status.Close)
            for (SwipeListener l : listeners) l.onClose(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bottom view's width is only known now; keep the surface where open()/close() asked.
        int target = wantOpen ? openOffset() : 0;
        if (target != offset && !dragging && (animator == null || !animator.isRunning()))
            setOffset(target);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || maybeStartDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || maybeStartDrag(ev)) {
                    int open = openOffset();
                    int target = dragStartOffset + (int) (ev.getX() - downX);
                    setOffset(open < 0 ? Math.max(open, Math.min(0, target)) : Math.min(open, Math.max(0, target)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        if (animator != null) animator.cancel();
        downX = ev.getX();
        downY = ev.getY();
        dragStartOffset = offset;
        dragging = false;
    }

    private boolean maybeStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        int open = openOffset();
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy) || open == 0) return false;
        // A closed row only follows a drag towards the side that uncovers the bottom view.
        if (offset == 0 && (dx < 0) != (open < 0)) return false;
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /** Opens when the surface has been dragged past half the bottom view's width, else closes. */
    private void release() {
        float xvel = 0, yvel = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            xvel = velocityTracker.getXVelocity();
            yvel = velocityTracker.getYVelocity();
        }
        for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onHandRelease(this, xvel, yvel);
        // In this stub, half the bottom view's width alone decides the outcome and the fling
        // velocity is only passed to listeners, unlike AndroidSwipeLayout, which also opens or
        // closes on a fast enough fling.
        if (Math.abs(offset) * 2 > Math.abs(openOffset())) open(); else close();
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) velocityTracker.clear();
        velocityTracker.addMovement(ev);
    }
}
