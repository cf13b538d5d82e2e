// Stand-in for handmark PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical box: a header indicator, the refreshable view, a footer indicator. Nothing is dragged
 * here: a test calls {@link #simulatePull(Mode)}, which shows the header or footer indicator and
 * calls the listener; {@link #onRefreshComplete()} hides it again. Child views inflated inside the
 * tag in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls are allowed. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allows(Mode pull) {
            return this == BOTH || this == pull;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerIndicator;
    private final TextView footerIndicator;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    /** The pull being refreshed now (PULL_FROM_START or PULL_FROM_END), or null when idle. */
    private Mode currentPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerIndicator = createIndicator(context, "Refreshing…");
        footerIndicator = createIndicator(context, "Loading…");
        refreshableView = createRefreshableView(context, attrs);
        // The layout's attributes (id, visibility...) were given to the inner view too; the id and
        // visibility belong to this container only.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);
        super.addView(headerIndicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerIndicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the inner view; attrs are the layout's attributes for this view (may be null). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView createIndicator(Context context, String text) {
        TextView indicator = new TextView(context);
        indicator.setText(text);
        indicator.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        indicator.setVisibility(View.GONE);
        return indicator;
    }

    /** Children from a layout go into the refreshable view, as with the real widget. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view is not a ViewGroup");
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Test hook: acts as if the user pulled from the start (PULL_FROM_START) or the end
     * (PULL_FROM_END) and let go. Returns false, doing nothing, when the mode does not allow that
     * pull or a refresh is still running; otherwise shows the indicator and calls the listener.
     */
    public boolean simulatePull(Mode pull) {
        if (pull != Mode.PULL_FROM_START && pull != Mode.PULL_FROM_END) {
            throw new IllegalArgumentException("A pull is PULL_FROM_START or PULL_FROM_END");
        }
        if (currentPull != null || !mode.allows(pull)) {
            return false;
        }
        currentPull = pull;
        (pull == Mode.PULL_FROM_START ? headerIndicator : footerIndicator).setVisibility(View.VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Ends the running refresh and hides its indicator. */
    public void onRefreshComplete() {
        currentPull = null;
        headerIndicator.setVisibility(View.GONE);
        footerIndicator.setVisibility(View.GONE);
    }

    /** True while a refresh pulled from the start runs. */
    public boolean isHeaderShown() {
        return currentPull == Mode.PULL_FROM_START;
    }

    /** True while a refresh pulled from the end runs. */
    public boolean isFooterShown() {
        return currentPull == Mode.PULL_FROM_END;
    }
}
