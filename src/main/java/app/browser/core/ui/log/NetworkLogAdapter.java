/*
 * Binds the network log's string items into rows of the given layout. Each row shows one address
 * in its url_text view.
 */
package app.browser.core.ui.log;

import com.draneren.browser.R;
import com.draneren.browser.activity.browser.NetworkLogActivity;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

/**
 * Rows of the network log: one requested address each.
 */
public class NetworkLogAdapter extends UListAdapter<String> {

    public NetworkLogAdapter(NetworkLogActivity activity, int layoutRes) {
        super(layoutRes);
    }

    @Override
    public void bindItem(UViewHolder holder, String url, int position) {
        // The whole string goes into the row as it is, with no shortening.
        holder.setText(R.id.url_text, url);
    }
}
