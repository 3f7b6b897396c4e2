/*
 * Loads the URL of the clicked history entry through the tab manager.
 */
package browser.activity.callbacks;

import android.view.View;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.common.adapter.UListAdapter;

import app.model.HistoryEntry;

/**
 * 历史记录点击后触发
 */
public class ListItemClickHandler extends UListAdapter.ItemListener {
    public final BrowserActivity activity;

    public ListItemClickHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // 获取在历史列表中的数据
        HistoryEntry record = (HistoryEntry) BrowserActivity.getBookmarkAdapter(activity).getItem(position);
        // 加载url
        BrowserActivity.getTabManager(activity).loadUrl(record.url);

    }
}
