package app.ui.scripts;

import com.draneren.browser.R;
import com.draneren.browser.activity.scripts.EditScriptActivity;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

public class ScriptNameAdapter extends UListAdapter {

	public ScriptNameAdapter(EditScriptActivity activity, int itemLayoutResId) {
		super(itemLayoutResId);
	}

	/**
	 * Items must be String site patterns; any other type fails the cast below with
	 * ClassCastException.
	 */
	@Override
	public void bindItem(UViewHolder holder, Object item, int position) {
		String pattern = (String) item;
		holder.setText(R.id.url_text, pattern);
	}
}
