/*
 * Binds bookmark entries into home grid cells of the given layout. Each cell shows only the
 * entry's title.
 */
package base.browser.app.activity.browser;

import com.draneren.browser.R;
import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

import app.model.HistoryEntry;

/**
 * The home grid: one cell per bookmark marked for the home page.
 */
public class BookmarkGridAdapter extends UListAdapter<HistoryEntry> {

    public BookmarkGridAdapter(BrowserActivity activity, int layout) {
        super(layout);
    }

    @Override
    public void bindItem(UViewHolder holder, HistoryEntry item, int position) {
        // Only the title is bound; a null title leaves the text empty.
        holder.setText(R.id.title, item.title);
    }
}
