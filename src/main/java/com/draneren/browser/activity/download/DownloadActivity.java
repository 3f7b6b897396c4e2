/*
 * Lists downloads that DownloadManager tracks, restoring their IDs from a comma-joined saved
 * string when the screen is created and writing them back in onStop. createAdapter parses the IDs,
 * queries DownloadManager by ID, fills the adapter and registers a content observer through the
 * helper. onDestroy unregisters that observer. openFile tries an external viewer, then falls back
 * to the built-in browser for web files, and otherwise shows a snackbar. Static accessors give
 * callback objects access to the fields and to openFile.
 */
package com.draneren.browser.activity.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.download.callbacks.DownloadListAdapter;
import app.download.callbacks.DownloadMenuCallback;
import app.download.callbacks.DownloadItemListener;
import app.download.callbacks.DownloadUpdateListener;
import app.download.manager.DownloadHelper;
import app.download.manager.DownloadInfo;
import app.selection.MultiSelector;
import app.browser.util.WebFiles;

import com.google.android.material.snackbar.Snackbar;
import com.draneren.browser.R;
import com.draneren.browser.activity.base.BaseRecyclerViewActivity;
import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.common.adapter.UListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载页面
 *
 * Acitivity 继承自BaseRecyclerViewActivity
 *
 */
public class DownloadActivity extends BaseRecyclerViewActivity {
    public DownloadHelper downloadHelper;
    public MultiSelector selector;

    /**
     * A linear scan over the adapter that returns the first index whose id matches, or -1; every
     * item is assumed to be a DownloadInfo.
     */
    public static int findPositionById(DownloadActivity activity, long id) {
        for (int i = 0, c = activity.adapter.getItemCount(); i < c; i++) {
            DownloadInfo item = (DownloadInfo) activity.adapter.getItem(i);
            if (item.id == id)
                return i;
        }
        return -1;
    }

    @Override
    public void createAdapter() {
        adapter = new DownloadListAdapter(this, R.layout.item_download);
        adapter.setItemListener(new DownloadItemListener(this));

        downloadHelper = DownloadHelper.getInstance(context);
        downloadHelper.registerObserver(context, new DownloadUpdateListener(this));

        // The format matches what onStop writes, so "12,15" becomes [12, 15].
        String[] idsString = downloadHelper.getSavedIds().split(",");
        long[] ids = new long[idsString.length];
        // A parse failure stops the loop and leaves that slot and the later ones at 0; an empty
        // saved string splits into [""] and yields [0].
        try {
            for (int i = 0; i < idsString.length; i++) {
                ids[i] = Long.valueOf(idsString[i]);
            }
        } catch (Exception e) {

        }

        List<DownloadInfo> items = new ArrayList<>(ids.length);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(ids);
        Cursor cursor = downloadHelper.downloadManager.query(query);
        // Rows fill the array in cursor order; unused slots stay null and are skipped below.
        DownloadInfo[] reverse = new DownloadInfo[ids.length];
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int pos = 0;
                do
                    reverse[pos++] = downloadHelper.parseCursor(cursor);
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        for (DownloadInfo task : reverse) {
            if (task != null)
                items.add(task);
        }

        adapter.setItems(items);
    }

    @Override
    public void onDestroy() {
        // Once the observer is unregistered it is set to null, so a repeated call skips
        // unregistering; errors from unregistering are ignored.
        adapter.clearItems();
        if (downloadHelper.observer != null) {
            try {
                context.getApplicationContext().getContentResolver().unregisterContentObserver(downloadHelper.observer);
                downloadHelper.observer = null;
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Joins the IDs with commas and no trailing comma, so IDs 12 and 15 give "12,15".
        StringBuilder data = new StringBuilder();
        boolean isFirst = true;
        for (DownloadInfo task : (List<DownloadInfo>) adapter.getItems()) {
            if (isFirst)
                isFirst = false;
            else data.append(",");
            data.append(task.id);
        }
        // apply saves asynchronously, under the key "taks".
        downloadHelper.prefs.edit().putString("taks", data.toString()).apply();
        super.onStop();
    }


    @Override
    public void configureActionBar(ActionBar actionBar) {
        actionBar.setTitle(R.string.title_downloads);
    }

    @Override
    public void onContentReady() {
        // Created after the adapter exists, because onContentReady runs at the end of onCreate.
        selector = new MultiSelector(new DownloadMenuCallback(this));
    }

    public final void openFile(String filePath) {
        File file = new File(filePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extension is the text after the last dot, so "a.tar.gz" gives "gz"; a path with no
        // dot, or one ending in a dot, leaves ext null.
        String ext = null;
        if (filePath.contains(".") && !filePath.endsWith("."))
            ext = filePath.substring(filePath.lastIndexOf(".") + 1);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null || mime.isEmpty())
            mime = "file/*";
        // Check SDK version to prevent exposure of file url
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(
                    context,
                    "com.example.browser.provider",
                    file);
            intent.setDataAndType(fileUri, mime);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri url = Uri.fromFile(file);
            intent.setDataAndType(url, mime);
        }
        boolean success = false;
        try {
            // If no app can handle the intent, the exception leaves success false.
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If open file failed, try open in browser
        if (!success && WebFiles.isWebFile(filePath)) {
            Intent browserIntent = new Intent(activity, BrowserActivity.class);
            browserIntent.putExtra("OPEN", "file://" + filePath);
            startActivity(browserIntent);
            finish();
        }
        // If all methods failed
        else if (!success) {
            Snackbar.make(recyclerView, R.string.msg_cannot_open, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * These let other classes reach the activity's fields and openFile through an instance.
     */
    public static MultiSelector getSelector(DownloadActivity activity){return activity.selector;}
    public static DownloadHelper getDownloadHelper(DownloadActivity activity){return activity.downloadHelper;}
    public static RecyclerView getRecyclerView(DownloadActivity activity){return activity.recyclerView;}
    public static void openFileFor(DownloadActivity activity, String filePath){activity.openFile(filePath);}
    public static UListAdapter getAdapter(DownloadActivity activity){return activity.adapter;}
    public static Context getContext(DownloadActivity activity){return activity.context;}
}
