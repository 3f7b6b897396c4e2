/*
 * Binds each WebTab to a tab-switcher row with its title, its icon and a highlight for the current
 * tab, all read from the activity at bind time.
 */
package browser.activity.callbacks;

import android.widget.ImageView;

import com.draneren.browser.R;
import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.common.adapter.USparseAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

import app.web.WebTab;

public class TabListAdapter extends USparseAdapter {
    public final BrowserActivity activity;

    public TabListAdapter(BrowserActivity activity, int layout) {
        super(layout);
        this.activity = activity;
    }

    @Override
    public void bindItem(UViewHolder holder, Object data, int position) {
        // A tab whose page URL equals the home URL shows the idle tab title instead of its page
        // title.
        final String idleURL = BrowserActivity.getHomeUrl(activity);
        final WebTab tab = (WebTab) data;
        // 标记空白tab
        String title = idleURL.equals(tab.getPageUrl()) ?
                BrowserActivity.getContext(activity).getString(R.string.tab_title_idle) :tab.getPageTitle();
        holder.setText(R.id.tv_tab_details, title);

        // 显示网站图标
        final boolean showsGrid = BrowserActivity.isGridHome(activity) &&
                BrowserActivity.getHomeUrl(activity).equals(tab.getPageUrl());
        ImageView tabIcon = (ImageView) holder.findView(R.id.tab_favicon);
        // When the home page is the grid, tabs on it show the shared grid thumbnail, while other
        // tabs show their own thumbnail.
        tabIcon.setImageBitmap(showsGrid ?BrowserActivity.getGridThumbnail(activity) : tab.thumbnail);

        // 标记当前tab
        boolean isSelected = holder.getAdapterPosition() ==
                BrowserActivity.getTabManager(activity).currentIndex;
        // The current tab is matched by adapter position against currentIndex and gets the rounded
        // background; other rows are set transparent, which also clears reused rows.
        holder.itemView.setBackgroundResource(
                isSelected ? R.drawable.rounded_drawable : android.R.color.transparent);

    }
}
