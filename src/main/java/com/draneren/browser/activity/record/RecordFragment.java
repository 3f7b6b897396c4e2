/*
 * Shows one list of saved sites, either bookmarks or history depending on the boolean argument,
 * and runs a multi-select mode over it. The list is loaded once from the database in onCreateView
 * and handed to a RecordListAdapter. The item, empty-state, rename and action-mode callbacks get
 * this fragment and call back into its static helpers. selectionMode and selectedPositions are the
 * shared state: applyMode switches between normal and select mode, toggleSelection grows or
 * shrinks the set and leaves select mode once it empties, and the pin, delete, rename and copy
 * actions read the set.
 */
package com.draneren.browser.activity.record;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.core.callbacks.record.RecordActionModeCallback;
import app.browser.core.callbacks.record.RecordDialogDismissListener;
import app.browser.core.callbacks.record.RecordEmptyStateListener;
import app.browser.core.callbacks.record.RecordItemListener;
import app.browser.core.callbacks.record.RecordListAdapter;
import app.browser.core.callbacks.record.RecordRenameListener;
import app.model.HistoryEntry;
import app.model.SiteEntry;
import app.settings.BookmarkManager;
import app.settings.BooleanFlags;
import app.settings.CacheManager;
import app.common.utils.ViewUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.draneren.browser.R;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.dao.BookmarkDao;
import com.draneren.browser.dao.HistoryDao;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecordFragment extends Fragment {
    /**
     * Bundle key for the page flag: true for bookmarks, false for history.
     */
    private static final String ARG_PAGE = "ARG_PAGE";

    public boolean isBookmark;
    public Context context;
    public UListAdapter adapter;
    public RecyclerView recyclerView;
    // 0 = normal list, 1 = multi-select action mode
    public int selectionMode = 0;
    /**
     * Adapter positions chosen in select mode. The set is cleared when select mode starts, not
     * when it ends.
     */
    public Set<Integer> selectedPositions = new HashSet<>();
    /**
     * The running action mode, or null outside select mode. toggleSelection uses it without a null
     * check, so it is only valid after applyMode(1).
     */
    public ActionMode actionMode;
    public ActionMode.Callback actionModeCallback;

    /**
     * The page kind travels in the arguments so it survives fragment re-creation. onCreate reads
     * it back and falls back to history when the arguments are missing.
     */
    public static RecordFragment newInstance(boolean isBookmark) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_PAGE, isBookmark);
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        isBookmark = args != null && args.getBoolean(ARG_PAGE);
        // Without this, onCreateOptionsMenu is never called and the page's own menu items are not
        // added.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_record, container, false);
        // The view's context is kept for DAO lookups, dialogs and the cast to AppCompatActivity in
        // applyMode.
        context = root.getContext();
        recyclerView = root.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        adapter = new RecordListAdapter(this, R.layout.item_record);
        adapter.setItemListener(new RecordItemListener(this));
        adapter.setEmptyListener(new RecordEmptyStateListener(this,root));

        List entries;
        if (isBookmark) {
            // Bookmarks are sorted by Ordinal ascending; rows with the same Ordinal show the
            // newest UpdateAt first.
            QueryBuilder<HistoryEntry> builder = BookmarkManager.getInstance(context).bookmarkDao.queryBuilder();
            builder.orderAsc(BookmarkDao.Properties.Ordinal);
            builder.orderDesc(BookmarkDao.Properties.UpdateAt);
            entries = builder.list();
			adapter.setItems(entries);
        } else {
            QueryBuilder builder = CacheManager.getInstance(context).historyDao.queryBuilder();
            builder.orderDesc(HistoryDao.Properties.UpdateAt);
            // History shows only the 200 most recently updated rows.
            builder.limit(200);
            entries = builder.list();
			adapter.setItems(entries);
        }

        recyclerView.setAdapter(adapter);
        // The callback is built here but only started by applyMode(1).
        actionModeCallback = new RecordActionModeCallback(this,R.menu.menu_record_selection);

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Each page inflates its own menu, chosen by the page kind.
        int menuId = isBookmark ? R.menu.menu_fragment_bookmark : R.menu.menu_fragment_history;
        inflater.inflate(menuId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Clear empties the adapter and deletes every row of the history table. Any other item
        // only shows an unknown-action snackbar. Returning false leaves the item unconsumed.
        if (id == R.id.action_clear) {
            adapter.clearItems();
            CacheManager.getInstance(context).historyDao.deleteAll();
		} else {
            Snackbar.make(recyclerView, R.string.msg_unknown_action, Snackbar.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Switches between the normal list (0) and select mode (1). Asking for the current mode, or
     * for any other value, does nothing. Leaving select mode finishes the action mode and redraws
     * every row. Entering it starts the action mode on the host, which must be an
     * AppCompatActivity, and empties the old selection.
     */
    public final void applyMode(int mode) {
        if (mode == selectionMode) return;
        if (mode == 0) {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
            if (selectionMode == 1) {
                adapter.notifyDataSetChanged();
            }
            selectionMode = mode;
        } else if (mode == 1) {
            actionMode = ((AppCompatActivity) context).startSupportActionMode(actionModeCallback);
            selectedPositions.clear();
            selectionMode = 1;
        }
    }

    /**
     * Adds the position if it is absent or removes it if present. When nothing is left, it leaves
     * select mode; otherwise it refreshes the action bar. Example: selecting 3 and then 7 on the
     * history page gives the title 2, with the single-selection group, edit and delete all hidden.
     */
    public static void toggleSelection(RecordFragment obj, int position) {
        if (!obj.selectedPositions.contains(position)) {
            obj.selectedPositions.add(position);
        } else {
            obj.selectedPositions.remove(position);
        }

        final int selectedCount = obj.selectedPositions.size();
        if (selectedCount <= 0) {
            obj.applyMode(0);
        } else {
            obj.actionMode.setTitle(String.valueOf(selectedCount));
            // The single-selection group shows only for exactly one item. Edit also needs a
            // bookmark page, and delete shows only on bookmarks.
            obj.actionMode.getMenu().setGroupVisible(R.id.group_single_selection, selectedCount == 1);
            obj.actionMode.getMenu().findItem(R.id.action_edit).setVisible(obj.isBookmark && selectedCount == 1);
            obj.actionMode.getMenu().findItem(R.id.action_delete).setVisible(obj.isBookmark);
        }
    }

    public static void showEditDialog(RecordFragment obj) {
        // Renaming needs exactly one selected bookmark; otherwise no dialog opens.
        if (!(obj.isBookmark && obj.selectedPositions.size() == 1)) return;
        // The loop only fetches the single element of the set and stops after opening one dialog.
        for (Integer itemIndex : obj.selectedPositions) {
            final int index = itemIndex;
            final HistoryEntry item = (HistoryEntry) obj.adapter.getItem(index);

            TextInputEditText editText = new TextInputEditText(obj.context);
            editText.setText(item.title);
            editText.setHint(R.string.rename_hint);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setSingleLine();

            FrameLayout frameLayout = new FrameLayout(obj.context);
            int padding = ViewUtils.dpToPx(obj.context, 20.0F);
            frameLayout.setPadding(padding, padding / 2, padding, padding / 2);
            frameLayout.addView(editText);

            AlertDialog.Builder builder = new AlertDialog.Builder(obj.context);
            builder.setTitle(R.string.action_edit)
                    .setView(frameLayout)
                    .setPositiveButton(android.R.string.ok, new RecordRenameListener(obj,editText,item,index))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnDismissListener(new RecordDialogDismissListener(obj));
            builder.show();
            break;
        }
    }

    public static void pinSelected(RecordFragment obj) {
        if (obj.selectionMode != 1) return;
        // Sets pinned on each selected entry in memory and writes them all in one transaction
        // through the bookmark DAO. It then raises flag 1 in BooleanFlags and leaves select mode.
        final HistoryEntry[] data = new HistoryEntry[obj.selectedPositions.size()];
        int p = 0;
        for (Integer i : obj.selectedPositions) {
            final int index = i;
            HistoryEntry item = (HistoryEntry) obj.adapter.getItem(index);
            item.pinned = true;
            data[p++] = item;
        }
        BookmarkManager.getInstance(obj.context).bookmarkDao.updateInTx(data);
        Snackbar.make(obj.recyclerView, R.string.msg_update_success, Snackbar.LENGTH_SHORT).show();
        BooleanFlags.getInstance().setFlag(1);
        obj.applyMode(0);
    }

    public static void deleteSelected(RecordFragment obj) {
        if (obj.selectionMode != 1) return;
        // Ids are read before any row is removed, so each one still matches its original position.
        final int[] positions = new int[obj.selectedPositions.size()];
        final Long[] ids = new Long[obj.selectedPositions.size()];
        int p = 0;
        for (Integer i : obj.selectedPositions) {
            final int pos = i;
            positions[p] = pos;
            ids[p++] = ((SiteEntry) obj.adapter.getItem(pos)).getId();
        }
        // Rows are removed from the highest position down, so no removal shifts a position still
        // waiting. Example: the selection {5, 2} sorts to [2, 5]; row 5 goes first, then row 2.
        Arrays.sort(positions);
        for (p = positions.length - 1; p >= 0; p--) {
            obj.adapter.removeAt(positions[p]);
        }
        // Rows are deleted by primary key in one transaction, from the table that matches the
        // page.
        if (obj.isBookmark) {
            BookmarkManager.getInstance(obj.context).bookmarkDao.deleteByKeyInTx(ids);
		} else {
            CacheManager.getInstance(obj.context).historyDao.deleteByKeyInTx(ids);
        }
    }

    public static void copyUrl(RecordFragment obj) {
        // Only one entry is copied: the first in HashSet iteration order, which need not be the
        // first one selected. Select mode then ends. With an empty set, nothing happens.
        for (Integer itemIndex : obj.selectedPositions) {
            final int index = itemIndex;
            final SiteEntry siteEntry = (SiteEntry) obj.adapter.getItem(index);
            ViewUtils.copyToClipboard(obj.context, siteEntry.getUrl());

            Snackbar.make(obj.recyclerView, R.string.text_copy_clip, Snackbar.LENGTH_SHORT).show();
            obj.applyMode(0);
            break;
        }
    }

    /**
     * Static accessors for the callback classes. setSelectionMode goes through applyMode, so the
     * action mode stays in step with the mode value.
     */
    public static Context getHostContext(RecordFragment obj) { return obj.context; }
    public static RecyclerView getRecyclerView(RecordFragment obj) { return obj.recyclerView; }
    public static Set getSelectedPositions(RecordFragment obj) { return obj.selectedPositions; }
    public static int getSelectionMode(RecordFragment obj) { return obj.selectionMode; }
    public static void setSelectionMode(RecordFragment obj, int m) { obj.applyMode(m); }
    public static UListAdapter getAdapter(RecordFragment obj){return obj.adapter;}

}
