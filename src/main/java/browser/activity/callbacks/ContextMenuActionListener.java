/*
 * Acts on the item chosen from the page context menu, using the URLs the activity stored for the
 * pressed element. It copies a link or image address to the clipboard with a confirming snackbar,
 * opens a link in a new tab, or downloads an image.
 */
package browser.activity.callbacks;

import android.webkit.URLUtil;

import app.common.utils.ViewUtils;

import com.google.android.material.snackbar.Snackbar;
import com.draneren.browser.R;
import com.draneren.browser.activity.browser.BrowserActivity;

import app.popup.ContextMenuPopup;

public class ContextMenuActionListener implements ContextMenuPopup.ItemSelectListener {
    public final BrowserActivity activity;

    public ContextMenuActionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int itemId) {
        // The contextUrls index matters: link copying and new windows read 1, image copying and
        // image saving read 2. Other item ids are ignored.
        switch (itemId) {
            case R.id.context_menu_link:
            case R.id.context_menu_img:
                // 复制链接/图片
                final int id = itemId == R.id.context_menu_link ? 1 : 2;
                // 注意链接和图片对应的数组位置
                // 复制到剪切板
                ViewUtils.copyToClipboard(BrowserActivity.getContext(activity), BrowserActivity.getContextUrls(activity)[id]);
                // The snackbar picks its message from the same index, so a link copy and an image
                // copy show different texts.
                Snackbar.make(activity.findViewById(R.id.pager),
                        id == 1 ? R.string.toast_context_menu_link_copied : R.string.toast_context_menu_img_copied,
                        Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.context_menu_new_window:
                // New window and save do nothing when no URL was stored at their index.
                if (BrowserActivity.getContextUrls(activity)[1] != null) {
                    BrowserActivity.getTabManager(activity).addTab(true, BrowserActivity.getContextUrls(activity)[1]);
                }
                break;
            case R.id.context_menu_img_save:
                if (BrowserActivity.getContextUrls(activity)[2] != null) {
                    String href = BrowserActivity.getContextUrls(activity)[2];
                    String fileName = URLUtil.guessFileName(href, "attachment", "image/*");
                    BrowserActivity.startDownloadFor(activity, href, fileName, false);
                }
                break;
        }

    }
}
