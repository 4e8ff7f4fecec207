/*
 * Describes a load-more footer: subclasses supply the layout and the ids of its loading, failure
 * and end views, and convert shows them according to the stored status.
 */
package news.loadmore;

import android.view.View;

/**
 * 加载更多 Footer 的描述：布局与加载中、失败、已到底三个状态视图；convert 按状态显示其一。
 */
public abstract class BaseLoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // Only stores the value; the footer changes when convert runs again.
        this.status = status;
    }

    /** The loading view shows in the default and loading states. */
    public void convert(View footer) {
        // For statuses 1 to 4, exactly one of the three views is visible: 1 or 2 shows loading, 3
        // shows failure and 4 shows end.
        footer.findViewById(getLoadingViewId()).setVisibility(status <= STATUS_LOADING ? View.VISIBLE : View.GONE);
        footer.findViewById(getLoadFailViewId()).setVisibility(status == STATUS_FAIL ? View.VISIBLE : View.GONE);
        footer.findViewById(getLoadEndViewId()).setVisibility(status == STATUS_END ? View.VISIBLE : View.GONE);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
