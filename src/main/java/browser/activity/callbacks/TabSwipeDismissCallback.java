/*
 * Closes a tab when its row is swiped in the tab switcher. While the row moves, it follows the
 * finger vertically and fades out.
 */
package browser.activity.callbacks;

import android.view.View;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.common.helper.UItemTouchHelper;

public class TabSwipeDismissCallback extends UItemTouchHelper.TouchListener {
    public final BrowserActivity activity;

    public TabSwipeDismissCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSwiped(int position) {
        // The count is read before removeTab, so the switcher closes when the swiped tab is the
        // last one.
        if (BrowserActivity.getTabManager(activity).getTabCount() <= 1) { // 如果只剩1个tab页则退出tab切换界面
            BrowserActivity.toggleTabListFor(activity, false);
        }
        BrowserActivity.getTabManager(activity).removeTab(position);
    }

    @Override
    public boolean onItemDraw(View view, float x, float y, int state) {

        if (state == 1) { // 根据移动距离设置条目透明度
            // Alpha falls linearly with vertical distance: a 200 px tall row dragged 50 px gets 1
            // - 50/200 = 0.75, and it reaches 0 at a full row height.
            view.setAlpha(1f - Math.abs(y) / view.getHeight());
            view.setTranslationY(y); // 跟随手指的移动距离更新位置
            return true;
        }
        return false;
    }

    @Override
    public int getState() {
        return 5;
    }

    @Override
    public int getSwipeFlags() {
        return 3;
    }
}
