package browser.activity.callbacks;

import android.view.View;

import com.draneren.browser.activity.browser.BrowserActivity;

import app.swipe.KeyboardVisibilityListener;

public class ToolbarVisibilityListener extends KeyboardVisibilityListener {
    public final BrowserActivity activity;

    public ToolbarVisibilityListener(BrowserActivity activity, View target) {
        super(target);
        this.activity = activity;
    }

    /**
     * Only when the keyboard hid it: a gone or invisible toolbar is shown again when the keyboard
     * closes.
     */
    @Override
    public void onKeyboardHidden() {
        // 当键盘收起时，恢复顶部标题栏
        if (BrowserActivity.isToolbarHidden(activity)) {  // 标题栏隐藏选项
            View toolbar = BrowserActivity.getAppBar(activity);
            if (toolbar != null && (toolbar.getVisibility() == View.GONE ||
                    toolbar.getVisibility() == View.INVISIBLE)) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onKeyboardShown() {
        // A toolbar that is visible now is recorded as hidden for the keyboard.
        View bar = BrowserActivity.getAppBar(activity);
        BrowserActivity.setToolbarHidden(activity, bar != null && bar.getVisibility() == View.VISIBLE);
        // The visible toolbar becomes GONE, so it takes no layout space while typing.
        if (BrowserActivity.isToolbarHidden(activity)) { // 标题栏隐藏选项
            View toolbar = BrowserActivity.getAppBar(activity);
            if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
                toolbar.setVisibility(View.GONE);
            }
        }
    }
}
