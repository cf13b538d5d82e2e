// Stand-in for GalleryFinal's cn.finalteam.galleryfinal.PauseOnScrollListener.
package cn.finalteam.galleryfinal;

import android.widget.AbsListView;

/** Pauses image loading while a list scrolls (if pauseOnScroll) or flings (if pauseOnFling). */
public abstract class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    /** Scrolling stopped: loading may go on. */
    public abstract void resume();

    /** Scrolling or flinging started: loading should wait. */
    public abstract void pause();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            resume();
        } else if ((scrollState == SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll)
                || (scrollState == SCROLL_STATE_FLING && pauseOnFling)) {
            pause();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
