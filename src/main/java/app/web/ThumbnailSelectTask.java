/*
 * Posted to the UI thread once a thumbnail is stored, it reports the tab's id to the callbacks
 * through onTabSelected.
 */
package app.web;

public class ThumbnailSelectTask implements Runnable {

    public final ThumbnailTask task;

    @SuppressWarnings("WeakerAccess")
    public ThumbnailSelectTask(ThumbnailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.tab.pageHandler.callbacks.onTabSelected(task.tab.id);
    }
}
