/*
 * Dismiss handler for a record dialog that returns the fragment to selection mode 0 whenever the
 * dialog closes, whether by a button, back press or an outside touch.
 */
package app.browser.core.callbacks.record;

import android.content.DialogInterface;

import com.draneren.browser.activity.record.RecordFragment;

/**
 * 浏览历史对话框取消监听器
 */
public class RecordDialogDismissListener implements DialogInterface.OnDismissListener {
	public final RecordFragment fragment;

	public RecordDialogDismissListener(RecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		RecordFragment.setSelectionMode(fragment, 0);
	}
}
