/*
 * Switches to the clicked tab in the tab switcher and then closes the switcher list.
 */
package browser.activity.callbacks;

import android.view.View;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.common.adapter.USparseAdapter;

/**
 * tab条目点击
 */
public class TabItemClickListener extends USparseAdapter.SparseItemListener {
    public final BrowserActivity activity;
    /**
     * 切换到对应的tab，关闭切换面板
     * @param view 视图
     * @param position 条目索引
     */
    @Override
    public void onItemClick(View view, int position) {
        // The position is passed straight to selectTab, so list positions must match the tab
        // manager's indices.
        BrowserActivity.getTabManager(activity).selectTab(position);
        BrowserActivity.toggleTabListFor(activity, false);
    }

    public TabItemClickListener(BrowserActivity activity) {
        this.activity = activity;
    }
}
