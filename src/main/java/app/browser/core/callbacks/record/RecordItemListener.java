/*
 * Handles taps on record rows. In selection mode 1 a tap toggles that row's selection; otherwise
 * it opens the row's URL in BrowserActivity through the "OPEN" extra. A long press in mode 0
 * switches to mode 1 and selects the pressed row, which becomes the first selected item.
 */
package app.browser.core.callbacks.record;

import android.content.Intent;
import android.view.View;

import app.model.SiteEntry;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.record.RecordFragment;
import com.draneren.browser.common.adapter.UListAdapter;

public class RecordItemListener extends UListAdapter.ItemListener {

	public final RecordFragment fragment;

	public RecordItemListener(RecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position) {
		SiteEntry entity = (SiteEntry) RecordFragment.getAdapter(fragment).getItem(position);
		if (RecordFragment.getSelectionMode(fragment) == 1) {
			RecordFragment.toggleSelection(fragment, position);
			// The row is redrawn so bindItem applies or removes the selected background.
			RecordFragment.getAdapter(fragment).notifyItemChanged(position);
		} else {
			Intent intent = new Intent(RecordFragment.getHostContext(fragment), BrowserActivity.class);
			intent.putExtra("OPEN", entity.getUrl());
			RecordFragment.getHostContext(fragment).startActivity(intent);
		}
	}

	@Override
	public void onItemLongClick(View view, int position) {
		// A long press while already in mode 1 is ignored, so it cannot toggle a row off.
		if (RecordFragment.getSelectionMode(fragment) == 0) {
			RecordFragment.setSelectionMode(fragment, 1);
			RecordFragment.toggleSelection(fragment, position);
			RecordFragment.getAdapter(fragment).notifyItemChanged(position);
		}
	}
}
