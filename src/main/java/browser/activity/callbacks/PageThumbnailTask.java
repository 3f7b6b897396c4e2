/*
 * Draws the bookmark grid view into a 300x300 bitmap and stores it as the grid thumbnail. It then
 * refreshes the tab list so that tabs showing the grid pick up the new image.
 */
package browser.activity.callbacks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.draneren.browser.activity.browser.BrowserActivity;

/**
 * 处理截取当前页面缩略图
 */
public class PageThumbnailTask implements Runnable {
    public final BrowserActivity activity;

    public PageThumbnailTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final View v = BrowserActivity.getBookmarkGrid(activity);
        int thumbSize = 300;
        // RGB_565 has no alpha channel, so the bitmap is erased to white first to give a
        // background wherever the view draws nothing.
        Bitmap b = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.RGB_565);
        b.eraseColor(Color.WHITE);
        Canvas c = new Canvas(b);
        int xOffset = v.getLeft();
        int yOffset = v.getTop();
        int saveCount = c.save();
        c.translate(-xOffset, -yOffset);
        // Scale maps the view width onto 300 pixels; for example, a 1080 px wide view gives
        // 300/1080 ≈ 0.278, and the height uses the same factor.
        float scale = thumbSize / (float) v.getWidth();
        c.scale(scale, scale, xOffset, yOffset);
        v.draw(c);
        c.restoreToCount(saveCount);
        Paint paint = new Paint();
        paint.setColor(0x00000000);
        c.drawRect(0, 0, 1, thumbSize, paint);
        c.drawRect(thumbSize - 1, 0, thumbSize, thumbSize, paint);
        c.drawRect(0, 0, thumbSize, 1, paint);
        c.drawRect(0, thumbSize - 1, thumbSize, thumbSize, paint);
        c.setBitmap(null);

        BrowserActivity.setGridThumbnail(activity, b); // 保存截屏

        // 当前tab的缩略图更改后需要更新显示
        if (BrowserActivity.getTabAdapter(activity) != null) {
            BrowserActivity.getTabAdapter(activity).notifyDataSetChanged();
        }
    }
}
