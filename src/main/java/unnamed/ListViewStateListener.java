package unnamed;

import android.view.View;

/**
 * Hooks called just before a list shows its empty or progress view.
 */
public interface ListViewStateListener {
    /**
     * 列表中 EmptyView 将要显示
     * 你可以在这个方法做一些自定义逻辑
     */
    void willShowEmptyView(View emptyView);

    /**
     * 列表中 ProgressView 将要显示
     * 你可以在这个方法做一些自定义逻辑
     */
    void willShowProgressView(View progressView);
}
