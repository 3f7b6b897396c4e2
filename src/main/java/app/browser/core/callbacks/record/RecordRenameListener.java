/*
 * Applies a rename from the edit dialog. It copies the input text into the entry's title, moves
 * the row to the top of the list, scrolls there, and has BookmarkManager update the entry's
 * created date. Null text returns before anything changes.
 */
package app.browser.core.callbacks.record;

import android.content.DialogInterface;
import android.text.Editable;

import app.settings.BookmarkManager;
import app.model.HistoryEntry;

import com.google.android.material.textfield.TextInputEditText;
import com.draneren.browser.activity.record.RecordFragment;

/**
 * 重命名监听器
 */
public class RecordRenameListener implements DialogInterface.OnClickListener {
	public final RecordFragment fragment;
	public final TextInputEditText input;
	public final HistoryEntry item;
	public final int position;

	public RecordRenameListener(RecordFragment fragment, TextInputEditText input,
								HistoryEntry item, int position) {
		this.fragment = fragment;
		this.input = input;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Editable text = input.getText();
		if (text == null) {
			return;
		}
		item.title = text.toString();
		// The row is moved to index 0 and the list then scrolls to 0, so the renamed entry stays
		// in view.
		RecordFragment.getAdapter(fragment).moveItem(position, 0);
		// A RecyclerView with no layout manager attached returns null here, and in that case
		// scrolling is skipped.
		if (RecordFragment.getRecyclerView(fragment).getLayoutManager() != null) {
			RecordFragment.getRecyclerView(fragment).getLayoutManager().scrollToPosition(0);
		}
		BookmarkManager.getInstance(RecordFragment.getHostContext(fragment)).updateCreatedDate(item);
	}
}
