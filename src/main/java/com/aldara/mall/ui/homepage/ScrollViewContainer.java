/*
 * Stacks two vertical ScrollView children, a content panel and a footer panel, and slides between
 * them by a shared vertical offset. Touch dispatch drags the offset when the content is scrolled
 * to its end or the footer to its start, then on release picks a target panel from position or
 * fling speed. The handler then steps the offset toward 0 or -height until one panel fills the
 * view, and onLayout places both children from the offset on every pass. The children's touch
 * listeners keep the atTop and atBottom flags that gate dragging.
 */
package com.aldara.mall.ui.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class ScrollViewContainer extends RelativeLayout {

    /**
     * Offset ranges from 0 (content fully shown) to -height (footer fully shown); both children
     * are shifted by it in onLayout.
     */
    float offset;
    private float lastY;
    int height;
    private int width;

    private View contentView, footerView;
    boolean atTop, atBottom;
    private boolean measured = false;
    /**
     * 0 animates toward the footer, 1 toward the content, and 2 means idle.
     */
    int scrollState = 2;
    SmoothScroller scroller;
    int panelState = 0; //0：显示上方视图   1：显示下方视图
    private VelocityTracker velocityTracker;

    /**
     * Zero while this gesture may still drag the panels; any move not taken for dragging
     * increments it, so the same gesture does not drag afterwards.
     */
    private int moveCount;

    //每次消息将偏移量移动一步，直到完全显示某一视图
    private Handler handler = new Handler() {
        // Each message moves the offset 6.5 px; with height 1000, reaching -1000 from 0 takes 154
        // messages, and the last one clamps the offset and sets panelState.
        public void handleMessage(Message msg) {
            if (scrollState == 0) {
                offset -= 6.5F;
                if (offset <= -height) {
                    offset = -height;
                    scrollState = 2;
                    panelState = 1;
                }
            }else if (scrollState == 1){
                offset += 6.5F;
                if (offset >= 0) {
                    offset = 0;
                    scrollState = 2;
                    panelState = 0;
                }
            }else {
                // Once the state is idle, messages stop the scroller instead of moving anything.
                scroller.stop();
            }
            requestLayout();
        }
    };

    public ScrollViewContainer(Context context) {
        super(context);
        initScroller();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    private void initScroller() {
        scroller = new SmoothScroller(this, handler);
    }

    /**
     * Starts sliding toward the footer (0) or back to the content (1).
     */
    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
        scroller.start(2L);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }else {
                    velocityTracker.clear();
                }
                lastY = event.getY();
                velocityTracker.addMovement(event);
                moveCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                // The flags are set by the children's touch listeners, which run inside
                // super.dispatchTouchEvent below, so this check uses values from the previous
                // event.
                if (atBottom && panelState == 0 && moveCount ==0) { //底部
                    offset += event.getY() - lastY;
                    if (offset > 0) {
                        offset = 0;
                        panelState = 0;
                    }else if (offset < -height){
                        offset = -height;
                        panelState = 1;
                    }
                    // After more than 8 px of drag, the event is passed to the child as a cancel
                    // so the ScrollView stops scrolling while the panel moves.
                    if (offset < -8) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }else if (atTop && panelState == 1 && moveCount == 0) {
                    offset += event.getY() - lastY;
                    if (offset < -height) {
                        offset = - height;
                        panelState = 1;
                    }else if (offset > 0) {
                        offset = 0;
                        panelState = 0;
                    }
                    if (offset >  8 - height) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }else {
                    // A move not taken for panel dragging marks the gesture as belonging to the
                    // child.
                    moveCount++;
                }
                lastY = event.getY();
                requestLayout();
                break;
            case  MotionEvent.ACTION_POINTER_DOWN:
            case  MotionEvent.ACTION_POINTER_UP:
                // A second finger sets -1, so the next move is skipped and brings the count back
                // to 0.
                moveCount = -1;
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getY();
                velocityTracker.addMovement(event);
                // Units of 700 give velocity in pixels per 700 ms; an upward fling is negative.
                velocityTracker.computeCurrentVelocity(700);
                float velocity = velocityTracker.getYVelocity();
                if (offset != 0 && offset != -height) {
                    if (Math.abs(velocity) < 500) {
                        // Slow releases snap to the nearer panel: with height 1000, -height / 2 is
                        // -500, so offset -600 goes to the footer and -400 back to the content.
                        if (offset <= -height / 2) {
                            scrollState = 0;
                        }else if (offset > -height / 2) {
                            scrollState = 1;
                        }
                    }else {
                        if (velocity < 0) {
                            scrollState = 0;
                        }else {
                            scrollState = 1;
                        }
                    }
                    // The tracker is recycled only when a snap starts; otherwise it is reused on
                    // the next down event.
                    scroller.start(2L);
                    try {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // The event always reaches the children, but true is returned so this container keeps
        // receiving the whole gesture.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The footer is laid out directly under the content, so the pair moves as one column by
        // the offset.
        contentView.layout(0, (int) offset, width, contentView.getMeasuredHeight()
                + (int) offset);
        footerView.layout(0, contentView.getMeasuredHeight()
                + (int) offset, width, contentView.getMeasuredHeight()
                + (int) offset + footerView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size and children are captured on the first measure only; child 0 and child 1 must exist
        // and be ScrollViews, since the listeners cast them.
        if(!measured){
            measured = true;
            height = getMeasuredHeight();
            width = getMeasuredWidth();
            contentView = getChildAt(0);
            footerView = getChildAt(1);
            footerView.setOnTouchListener(footerTouchListener);
            contentView.setOnTouchListener(contentTouchListener);
        }
    }

    private OnTouchListener contentTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The content is at its end when its scroll equals child height minus viewport height,
            // for example 2400 - 1000 = 1400; returning false lets the ScrollView still handle the
            // touch.
            ScrollView contentView = (ScrollView) view;
            if (contentView.getScrollY() == (contentView.getChildAt(0)
                    .getMeasuredHeight() - contentView.getMeasuredHeight())
                    && panelState == 0) {
                atBottom = true;
            } else {
                atBottom = false;
            }
            return false;
        }
    };

    private OnTouchListener footerTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ScrollView footerView = (ScrollView) view;
            // The footer counts as at top only at scroll 0 and only while it is the shown panel.
            if (footerView.getScrollY() == 0 && panelState == 1) {
                atTop = true;
            } else {
                atTop = false;
            }
            return false;
        }
    };
}
