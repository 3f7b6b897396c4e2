/*
 * Renders a tab's WebView into a square 180-pixel RGB_565 bitmap on white, stores it as the tab's
 * thumbnail and then posts a ThumbnailSelectTask to the UI thread.
 */
package app.web;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ThumbnailTask implements Runnable {

    public final WebTab tab;

    public ThumbnailTask(WebTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        View view = tab.webView;
        int targetHeight = 180;
        int targetWidth = targetHeight;
        Bitmap thumb = null;
        // With no WebView the thumbnail is set to null, and the selection is still posted.
        if (view != null) {
            thumb = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
            thumb.eraseColor(0xFFFFFFFF);
            Canvas canvas = new Canvas(thumb);
            int w = view.getLeft();
            int h = view.getTop();
            int count = canvas.save();
            canvas.translate(-w, -h);
            // Shifts to the view's top-left corner and scales its full width to 180 pixels; a
            // 1080-pixel-wide view is drawn at 1/6 size.
            float scaling = ((float) targetWidth / view.getWidth());
            canvas.scale(scaling, scaling, w, h);
            view.draw(canvas);
            canvas.restoreToCount(count);
            Paint paint = new Paint();
            paint.setColor(0);
            canvas.drawRect(0, 0, 1, targetHeight, paint);
            canvas.drawRect(targetHeight - 1, 0, targetHeight, targetWidth, paint);
            canvas.drawRect(0, 0, targetHeight, 1, paint);
            canvas.drawRect(0, targetHeight - 1, targetHeight, targetWidth, paint);
            canvas.setBitmap(null);
        }
        tab.thumbnail = thumb;
        tab.activity.runOnUiThread(new ThumbnailSelectTask(this));
    }

}
