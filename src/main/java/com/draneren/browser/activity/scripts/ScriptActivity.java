/*
 * Lists saved scripts, newest CreateAt first, on top of BaseRecyclerViewActivity, and hands
 * editing to EditScriptActivity. openEditor starts the editor with request code 129, passing the
 * row position and, for an existing row, its id. onActivityResult reads these back, reloads the
 * script from the DAO, and either updates that row or inserts a new one at the top.
 * Multi-selection runs through a MultiSelector built in onContentReady, and deleteScripts removes
 * rows from the adapter and the database together.
 */
package com.draneren.browser.activity.scripts;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import app.ui.scripts.ScriptActionCallback;
import app.ui.scripts.ScriptItemClickListener;
import app.ui.scripts.ScriptListAdapter;
import app.model.FavoriteEntry;
import app.settings.ScriptManager;
import app.selection.MultiSelector;

import org.greenrobot.greendao.query.QueryBuilder;

import com.draneren.browser.R;
import com.draneren.browser.activity.base.BaseRecyclerViewActivity;
import com.draneren.browser.common.adapter.UListAdapter;
import com.draneren.browser.dao.ScriptDao;

public class ScriptActivity extends BaseRecyclerViewActivity {
    public MultiSelector selector;

    /**
     * 删除脚本
     */
    public final void deleteScripts(int... positions) {
        // Positions are handled from last to first, so each removal leaves the earlier indices
        // intact; this only holds if the positions are in ascending order. Each id is read before
        // its row is removed.
        Long[] idArray = new Long[positions.length];
        for (int i = positions.length - 1; i >= 0; i--) {
            int position = positions[i];
            idArray[i] = ((FavoriteEntry)adapter.getItem(position)).id;
            adapter.removeAt(position);
        }
        // All ids go to the DAO in a single transaction after the adapter is updated.
        ScriptManager.getInstance(context).scriptDao.deleteByKeyInTx(idArray);

    }

    /**
     * 打开编辑页面
     */
    public final void openEditor(int position) {
        Intent intent = new Intent(context, EditScriptActivity.class);
        // Position -1, or any other out-of-range value, sends no s_id, so the editor starts a new
        // script.
        if (position >= 0 && position < adapter.getItemCount()) {
            intent.putExtra("s_id",((FavoriteEntry)adapter.getItem(position)).id);
        }
        intent.putExtra("s_pos",position);
        activity.startActivityForResult(intent, 129);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the editor's request code are used. An id below 0, or one with no
        // stored row, is ignored.
        if (requestCode == 129 && resultCode == RESULT_OK && data != null) {
            Long scriptId = data.getLongExtra("s_id",-1L);
            int position = data.getIntExtra("s_pos",-1);
            if (scriptId >= 0L) {
                FavoriteEntry script = ScriptManager.getInstance(context).scriptDao.load(scriptId);
                if (script != null) {
                    // A valid returned position replaces the edited row in place; any other
                    // position, such as -1 for a new script, inserts the script at the top.
                    if (position >= 0 && position < adapter.getItemCount()) {
                        adapter.updateItem(position,script);
                    } else{
                        adapter.insertItem(0,script);
                    }
                }
            }
        }
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.main_script);
    }

    @Override
    public void onContentReady() {
        // The selector is built once content is ready, and its callback receives this activity.
        selector = new MultiSelector(new ScriptActionCallback(this));
    }

    @Override
    public void createAdapter() {
        adapter = new ScriptListAdapter(this, R.layout.item_script);
        adapter.setItemListener(new ScriptItemClickListener(this));
        QueryBuilder<FavoriteEntry> builder = ScriptManager.getInstance(context).scriptDao.queryBuilder();
        builder.orderDesc(ScriptDao.Properties.CreateAt);
        adapter.setItems(builder.list());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scripts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_add_script) {
            // Passing -1 opens the editor on a blank script.
            openEditor(-1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static accessors for the callback and listener classes.
     */
    public static MultiSelector getSelector(ScriptActivity owner){return owner.selector;}
    public static void openEditorAt(ScriptActivity owner, int position) {
        owner.openEditor(position);
    }
    public static void deleteScriptsAt(ScriptActivity owner, int[] positions) {
        owner.deleteScripts(positions);
    }
    public static UListAdapter getAdapter(ScriptActivity owner){return owner.adapter;}
    public static Context getContext(ScriptActivity owner){return owner.context;}

}
