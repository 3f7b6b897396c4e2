/*
 * Switches between the empty-state container and the record list whenever the adapter reports a
 * change in emptiness. One of the two is always VISIBLE and the other GONE, and GONE also frees
 * the hidden view's layout space.
 */
package app.browser.core.callbacks.record;

import android.view.View;

import com.draneren.browser.R;
import com.draneren.browser.activity.record.RecordFragment;
import com.draneren.browser.common.adapter.UListAdapter;

/**
 * 空状态监听器
 */
public class RecordEmptyStateListener implements UListAdapter.EmptyListener {
	public final RecordFragment fragment;
	public final View emptyView;

	public RecordEmptyStateListener(RecordFragment fragment, View emptyView) {
		this.fragment = fragment;
		this.emptyView = emptyView;
	}

	@Override
	public void onEmptyChanged(boolean isEmpty) {
		emptyView.findViewById(R.id.empty_state_container).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		RecordFragment.getRecyclerView(fragment).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
	}
}
