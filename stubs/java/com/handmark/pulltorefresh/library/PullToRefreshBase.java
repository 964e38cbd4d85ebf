package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the handmark PullToRefresh library's PullToRefreshBase: a vertical LinearLayout
 * holding a header line, the refreshable view and a footer line. Dragging down while the inner
 * view is at its top shows the header, dragging up while it is at its bottom shows the footer;
 * either then calls onRefresh, and onRefreshComplete() hides both again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final TextView footer;
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createLabel(context, "正在刷新…");
        refreshableView = createRefreshableView(context, attrs);
        footer = createLabel(context, "正在加载…");
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        label.setVisibility(GONE);
        return label;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isHeaderShown() {
        return header.getVisibility() == VISIBLE;
    }

    public boolean isFooterShown() {
        return footer.getVisibility() == VISIBLE;
    }

    public void onRefreshComplete() {
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** The line a drag of dy pixels pulls out, or null when it pulls at no edge or a refresh runs. */
    private TextView pulledEdge(float dy) {
        // Both edges always refresh, because attributes like the library's ptrMode are not read,
        // while the library's default mode refreshes only from the top.
        if (isHeaderShown() || isFooterShown()) {
            return null;
        }
        if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
            return header;
        }
        if (dy < -touchSlop && !refreshableView.canScrollVertically(1)) {
            return footer;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pulledEdge(ev.getY() - downY) != null;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Refresh starts only when the finger lifts, and no header follows the drag, while the
            // library pulls the header out as the finger moves.
            TextView edge = pulledEdge(ev.getY() - downY);
            if (edge != null) {
                edge.setVisibility(VISIBLE);
                // Called without a null check, while the library skips an unset listener.
                listener.onRefresh(this);
            }
        }
        return true;
    }
}
