/*
 * Fills each download row with a selection background, a title, an icon, a cancel control shown
 * only while running, and a subtitle built from the download status.
 */
package app.download.callbacks;

import android.app.DownloadManager;
import android.view.View;
import android.widget.TextView;

import app.download.manager.DownloadInfo;
import app.browser.util.FileSizeFormatter;

import com.draneren.browser.R;
import com.draneren.browser.activity.download.DownloadActivity;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.common.adapter.UViewHolder;

/**
 * Adapter for the download list.
 */
public class DownloadListAdapter extends UListAdapter {

    public final DownloadActivity activity;

    public DownloadListAdapter(DownloadActivity activity, int itemLayout) {
        super(itemLayout);
        this.activity = activity;
    }

    @Override
    public void bindItem(UViewHolder viewHolder, Object item, int position) {
        DownloadInfo info = (DownloadInfo) item;
        // Rows are highlighted by adapter position, so the selector's selection must use the same
        // positions as this list.
        viewHolder.itemView.setBackgroundResource(DownloadActivity.getSelector(activity).isSelected(position) ? R.color.item_selected : R.drawable.bg_item_selectable);

        // Title
        String title = info.getFileName();
        // An empty file name falls back to the download URI as the title.
        viewHolder.setText(R.id.durl_title, title.isEmpty() ? info.uri : title);

        // Icon
        int iconResource = title.endsWith(".apk") ? R.drawable.ic_apk_white_24dp : R.drawable.ic_file_white_24dp;
        // The icon depends on a case-sensitive ".apk" suffix of the file name, so an empty name
        // gets the generic file icon.
        viewHolder.setImage(R.id.durl_icon, iconResource);

        // Subtitle
        TextView subtitle = (TextView) viewHolder.findView(R.id.durl_subtitle);

        // Cancelable
        viewHolder.findView(R.id.durl_deleted).setVisibility(info.getStatus() == DownloadManager.STATUS_RUNNING ? View.VISIBLE : View.GONE);

        // Status
        int status = info.getStatus();
        // The subtitle is built per status. Running shows the downloaded and total sizes joined by
        // a slash. Paused adds the localized paused label after a space. Successful shows only the
        // total size.
        String text;
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
                text = String.format("%s/%s", FileSizeFormatter.format(info.getDownloadedSize()), FileSizeFormatter.format(info.totalSize));
                break;
            case DownloadManager.STATUS_PAUSED:
                text = String.format("%s/%s %s", FileSizeFormatter.format(info.getDownloadedSize()), FileSizeFormatter.format(info.totalSize), subtitle.getContext().getString(R.string.download_status_paused));
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                text = FileSizeFormatter.format(info.totalSize);
                break;
            // Failed sets a fixed string and returns early, skipping the final setText because
            // text is never assigned on this path.
            case DownloadManager.STATUS_FAILED:
                subtitle.setText(R.string.download_status_failed);
                return;
            // Any status value not listed above gets the canceled text.
            default:
                subtitle.setText(R.string.download_status_canceled);
                return;
        }
        subtitle.setText(text);
    }
}
