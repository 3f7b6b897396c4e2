/*
 * Binds each SiteEntry to a row by setting its title and its background. The row is highlighted
 * only when the fragment is in selection mode 1 and the row's adapter position is in the selected
 * set.
 */
package app.browser.core.callbacks.record;

import app.model.SiteEntry;

import com.draneren.browser.R;
import com.draneren.browser.activity.record.RecordFragment;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

/**
 * 浏览历史列表适配器
 */
public class RecordListAdapter extends UListAdapter {
    public final RecordFragment fragment;

    public RecordListAdapter(RecordFragment fragment, int layout) {
        super(layout);
        this.fragment = fragment;
    }

    @Override
    public void bindItem(UViewHolder viewHolder, Object item, int position) {
        SiteEntry entry = (SiteEntry) item;
        // 多选模式下
        boolean isSelected = RecordFragment.getSelectionMode(fragment) == 1 && RecordFragment.getSelectedPositions(fragment).contains(position);
        // Both branches set a background because recycled row views would otherwise keep the
        // previous row's highlight.
        viewHolder.itemView.setBackgroundResource(isSelected ? R.color.item_selected : R.drawable.bg_item_selectable);
        viewHolder.setText(R.id.record_title, entry.getTitle());
    }

}
