package browser.activity.callbacks;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.common.helper.UItemTouchHelper;

// 列表拖动排序回调
public class ItemDragCallback extends UItemTouchHelper.TouchListener {
    public final BrowserActivity activity;

    public ItemDragCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 移动列表条目
        BrowserActivity.getBookmarkAdapter(activity).moveItem(fromPosition, toPosition);
        // The adapter is reordered before flag 3 is set; returning true reports the move as
        // accepted.
        BrowserActivity.getStateStore(activity).setFlag(3);
        return true;
    }

    @Override
    public int getDragFlags() {
        return 15;
    }

    @Override
    public int getState() {
        return 3;
    }
}
