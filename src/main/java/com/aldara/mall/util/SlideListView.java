/*
 * Extends ListView so a row can be dragged sideways and then either snap back or slide fully off
 * screen, after which OnRemoveListener receives the row's position and direction.
 * dispatchTouchEvent records the down point and the child under it (swipeView), then decides from
 * speed or distance whether the gesture is a horizontal swipe. onTouchEvent then scrolls and fades
 * swipeView while the finger moves and, on release, starts a fling, slide-out or reset animation
 * on the shared Scroller. computeScroll advances that animation on each frame and fires the
 * callback when a slide-out finishes. The VelocityTracker is created on demand and recycled when
 * the gesture ends.
 */
package com.aldara.mall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 支持滑动侧滑删除效果
 */
public class SlideListView extends ListView {
    /**
     * 当前一次触屏是否是侧滑状态
     */
    private boolean swiping = false;
    /**
     * 当前一次触屏时按在了哪个位置
     */
    private int touchPosition;

    /**
     * Set by whichever animation started last. computeScroll reads it at the end, and NONE means
     * the row was reset, not removed.
     */
    private RemoveDirection removeDirection;

    /**
     * On down, we record its initial position.
     */
    private int downX;
    /**
     * Down coordinates in list space. During a drag, the offset is measured from downX, not from
     * the previous move.
     */
    private int downY;

    /**
     * 最小滑动距离，大于这个值，侧滑栏滑出
     */
    private int touchSlop;
    /**
     * 最小滑动速度
     */
    private static final int MIN_FLING_VELOCITY = 600;
    /**
     * Null outside a gesture. trackVelocity creates it lazily and recycleVelocityTracker releases
     * it.
     */
    private VelocityTracker velocityTracker;

    /**
     * The child under the last down event. Every animation and the removal callback act on it, so
     * it must be set before any swipe helper runs.
     */
    private View swipeView;
    /**
     * 滑动监听器
     */
    private OnRemoveListener removeListener;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * Shared by the three swipe animations. New gestures are refused while it is running, so only
     * one animation runs at a time.
     */
    private Scroller scroller;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels. It is the distance a row slides to leave and the span over
        // which it fades.
        screenWidth = wm.getDefaultDisplay().getWidth();

        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 滑动监听器
     *
     * @param listener
     */
    public void setRemoveListener(OnRemoveListener listener) {
        this.removeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("dispatch-->down");

                // Tracking starts at the down event so later velocity readings have a starting
                // sample.
                trackVelocity(ev);
                // While a slide-out or reset is still animating, returning false declines the new
                // gesture, so the list receives none of its later events.
                if (!scroller.isFinished()) {
                    return false;
                }
                //按下的时候，刷新当前的触摸坐标和位置
                swiping = false;
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                touchPosition = pointToPosition(downX, downY);
                // Touching blank space below the rows skips the row setup and leaves swipeView
                // unchanged.
                if (touchPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                // Children are indexed from the first visible row: adapter position 7 with first
                // visible 5 is child 2.
                swipeView = getChildAt(touchPosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("dispatch-->move");

                // Swiping starts when the horizontal speed exceeds 600 px/s, or when the finger
                // has moved more than touchSlop sideways while staying within touchSlop
                // vertically. Once set, it stays true until the next down or up.
                if ((Math.abs(getScrollVelocity()) > MIN_FLING_VELOCITY)
                        || ((Math.abs(ev.getX() - downX) > touchSlop) && (Math.abs(ev.getY() - downY) < touchSlop))) {
                    swiping = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Recycling only after super has delivered the event, so onTouchEvent's UP branch
                // still reads the live tracker.
                boolean handled = super.dispatchTouchEvent(ev);
                recycleVelocityTracker();
                return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ScrollView由左向右滑出掉那个屏幕
     */
    private void swipeOutRight() {
        removeDirection = RemoveDirection.RIGHT;
        // Targets scrollX -screenWidth so the row leaves to the right. With width 1080 and scrollX
        // -600, deltaX is 480, so the content moves from -600 to -1080 over 480 ms.
        final int deltaX = screenWidth + swipeView.getScrollX();
        scroller.startScroll(swipeView.getScrollX(), 0, -deltaX, 0, Math.abs(deltaX));
        postInvalidate();
    }

    /**
     * ScrollView由右向左滑出掉那个屏幕
     */
    private void swipeOutLeft() {
        removeDirection = RemoveDirection.LEFT;
        // Targets scrollX screenWidth so the row leaves to the left. With width 1080 and scrollX
        // 600, the content moves by 480 to 1080 over 480 ms.
        final int deltaX = screenWidth - swipeView.getScrollX();
        scroller.startScroll(swipeView.getScrollX(), 0, deltaX, 0, Math.abs(deltaX));
        postInvalidate();
    }

    /**
     * ScrollView恢复原位
     */
    private void resetSwipe() {
        removeDirection = RemoveDirection.NONE;
        // Animates scrollX back to 0 with a duration in ms equal to the distance, e.g. 200 ms from
        // scrollX 200.
        scroller.startScroll(swipeView.getScrollX(), 0, -swipeView.getScrollX(), 0,
                Math.abs(swipeView.getScrollX()));
        postInvalidate();
    }

    /**
     * 根据ScrollView的x坐标位置判断应该由左向右滑出掉那个屏幕还是由右向左滑出掉那个屏幕还是恢复原位
     */

    private void settleSwipe() {
        // Half the width is the threshold. With 1080, a scrollX of 540 or more leaves left, -540
        // or less leaves right, and anything between snaps back.
        if (swipeView.getScrollX() >= screenWidth / 2) {
            swipeOutLeft();
        } else if (swipeView.getScrollX() <= -screenWidth / 2) {
            swipeOutRight();
        } else {
            resetSwipe();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = true;
        if (swiping && touchPosition != AdapterView.INVALID_POSITION) {
            System.out.println("touch-->开始");
//            如果是滑动状态，就不把Touch Events传递给子View
            requestDisallowInterceptTouchEvent(true);
            // Move events are sampled here only while swiping, because the move branch of
            // dispatchTouchEvent does not feed the tracker.
            trackVelocity(ev);
            final int action = ev.getAction();
            int x = (int) ev.getX();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    System.out.println("touch-->move");
//                    移动ScrollView
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
//                    人工生成一个CancelEvent，传递给ScrollView
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    // The synthetic cancel re-enters this method. Its action matches no case and
                    // reaches super.onTouchEvent, so the ListView cancels its own handling of the
                    // gesture.
                    onTouchEvent(cancelEvent);

                    // Negated because scrollTo moves content opposite to its argument: a finger
                    // 300 px right of downX gives -300, which shifts the row right.
                    int deltaX = -(x - downX);

                    swipeView.scrollTo(deltaX, 0);
                    // Fades with distance: 300 px on a 1080-wide screen gives an alpha of about
                    // 0.72, and a full screen width gives 0.
                    swipeView.setAlpha(1 - Math.abs(deltaX / (screenWidth + 0f)));

                    // Returning here skips super.onTouchEvent, so the list does not scroll
                    // vertically while a row is being dragged.
                    return ret;
                case MotionEvent.ACTION_UP:
                    System.out.println("touch-->up");
                    swiping = false;
                    int velocityX = getScrollVelocity();
                    // A positive X velocity is a rightward fling. Speed beyond 600 px/s decides
                    // the direction regardless of how far the row has moved.
                    if (velocityX > MIN_FLING_VELOCITY) {
                        swipeOutRight();
                    } else if (velocityX < -MIN_FLING_VELOCITY) {
                        swipeOutLeft();
                    } else {
//                        根据x坐标设置ScrollView的位置
                        settleSwipe();
                    }
//                    ScrollView滑完，清空VelocityTracker
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_DOWN:
                    System.out.println("touch-->down");

                    break;
            }
        }
//        除滑动中的MOVE外，都交给父类处理
        ret = super.onTouchEvent(ev);
        return ret;
    }

    @Override
    public void computeScroll() {
        // Runs while drawing. postInvalidate schedules the next frame, so the animation advances
        // once per frame until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            swipeView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            float alpha = 1 - Math.abs(scroller.getCurrX() / (screenWidth + 0f));
            swipeView.setAlpha(alpha);
            postInvalidate();

            // True on the frame where the animation reaches its end.
            if (scroller.isFinished()) {
                // A reset ends here without any callback.
                if (removeDirection == RemoveDirection.NONE) {
                    return;
                }
                if (removeListener == null) {
                    // A slide-out finishing with no listener set throws, so setRemoveListener must
                    // be called before any row can be swiped away.
                    throw new NullPointerException("RemoveListener is null, we should called setRemoveListener()");
                }
//                滑动删除，调用监听器的回调接口
                swipeView.scrollTo(0, 0);
                // The row goes back to scroll 0 and full opacity before the callback, because
                // ListView may reuse this same child view for another item.
                swipeView.setAlpha(1);
                // touchPosition is the adapter position found at the down event that started this
                // swipe.
                removeListener.onRemove(removeDirection, touchPosition);
            }
        }
    }

    /**
     * 使用速度追踪类VelocityTracker跟踪触摸事件的滑动速度
     *
     * @param event
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getScrollVelocity() {
        // A unit of 1000 gives pixels per second, the same unit as MIN_FLING_VELOCITY. The tracker
        // must exist, which trackVelocity ensures once a gesture has begun.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * 滑动监听器
     */
    public interface OnRemoveListener {
        /**
         * direction is only LEFT or RIGHT, never NONE, because computeScroll returns before
         * calling this for a reset. position is the adapter position of the row.
         */
        void onRemove(RemoveDirection direction, int position);
    }

    public enum RemoveDirection {
        RIGHT,
        LEFT,
        NONE
    }
}
