/*
 * Switches a BaseRecyclerViewActivity between its empty-state container and its list when the
 * adapter reports a change in emptiness. The two views always get opposite visibilities.
 */
package app.browser.core.ui.common;

import android.view.View;

import com.draneren.browser.R;
import com.draneren.browser.activity.base.BaseRecyclerViewActivity;
import com.draneren.browser.common.adapter.UListAdapter;

/**
 * Shows the screen's empty state in place of its list while the list is empty.
 */
public class EmptyStateListener implements UListAdapter.EmptyListener {
    public final BaseRecyclerViewActivity activity;

    public EmptyStateListener(BaseRecyclerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        // GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
        activity.findViewById(R.id.empty_state_container).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        activity.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
