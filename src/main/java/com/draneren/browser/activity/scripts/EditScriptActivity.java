/*
 * Edits one script entity loaded by id from ScriptManager, or a new one when the id is missing or
 * not positive. onCreate fills the name, code and enabled fields and splits the stored pattern
 * string into a flexbox list. Adding, editing and deleting patterns go through showItemDialog and
 * its listeners, which work on the adapter. On back, onBackPressed compares every field with the
 * entity and writes only changed values. It then inserts a new script or updates an existing one,
 * and returns the id and list position so the caller can refresh its row.
 */
package com.draneren.browser.activity.scripts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.scripts.EditItemClickListener;
import app.ui.scripts.ScriptDeleteListener;
import app.ui.scripts.ScriptNameAdapter;
import app.ui.scripts.ScriptSaveListener;
import app.model.FavoriteEntry;
import app.settings.BooleanFlags;
import app.settings.ScriptManager;
import app.common.utils.ViewUtils;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textfield.TextInputEditText;
import com.draneren.browser.R;
import com.draneren.browser.common.adapter.UListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits one script: its name, code, enabled flag and the list of site patterns it runs on. Back
 * saves the script and returns a result to ScriptActivity.
 */
public class EditScriptActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The entity being edited. Changed field values are copied into it only in onBackPressed.
     */
    public FavoriteEntry script;
    /**
     * List position in the calling screen, passed back unchanged in the result.
     */
    public int position;
    /**
     * -1 marks a script that is not yet stored; after the insert it holds the new row id.
     */
    public Long scriptId;
    public Context context;
    public EditText nameField;
    public EditText codeField;
    public CheckBox enabledCheckBox;
    public UListAdapter adapter;
    public RecyclerView listView;

    @Override
    public void onBackPressed() {
        // Nothing is saved when the code is blank; the screen then closes with RESULT_CANCELED.
        String code = codeField.getText().toString().trim();
        boolean changed = false;
        if (!TextUtils.isEmpty(code)) {
            //判断有没有改变
            int changeCount = 0;
            String name = nameField.getText().toString().trim();
            if (!name.equals(script.name)) {
                changeCount++;
                script.setName(name);
            }
            if (!code.equals(script.code)) {
                changeCount++;
                script.setCode(code);
            }
            boolean enabled = enabledCheckBox.isChecked();
            if (enabled != script.enabled) {
                changeCount++;
                script.setEnabled(enabled);
            }
            // The list is stored as one string, each entry followed by the separator and the whole
            // led by one.
            String patterns = "";
            if (adapter.getItemCount() > 0) {
                List<String> data = adapter.getItems();
                StringBuilder arrayText = new StringBuilder();
                arrayText.append("|$|SEPARATOR|$|");
                int len = data.size();
                for (int i = 0; i < len; i++) {
                    arrayText.append(data.get(i)).append("|$|SEPARATOR|$|");
                }
                patterns = arrayText.toString();
            }
            if (!patterns.equals(script.patterns)) {
                changeCount++;
                script.setPatterns(patterns);
            }

            // The database is written only when at least one of the four values differs. A new
            // script is inserted and takes the returned id; an existing one goes through
            // updateCreatedDate.
            if (changeCount != 0) {
                if (scriptId < 0L) {
                    scriptId = ScriptManager.getInstance(context).scriptDao.insert(script);
                    this.script.id = scriptId;
                } else {
                    ScriptManager.getInstance(context).updateCreatedDate(script);
                }
                // The result is OK only when scriptId is not negative after the save.
                changed = scriptId > -1;
            }
        }

        Intent intent = new Intent();
        if (changed) {
            // Raises flag 2 in BooleanFlags and returns the id and position under the same keys
            // the caller sent.
            BooleanFlags.getInstance().setFlag(2);
            intent.putExtra("s_id",scriptId);
            intent.putExtra("s_pos",position);
        }
        // An intent is returned even on cancel, but it carries no extras.
        setResult(changed ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_script);
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        nameField = findViewById(R.id.name);
        codeField = findViewById(R.id.url_pattern);
        listView = findViewById(R.id.listView);
        enabledCheckBox = findViewById(R.id.enabled);
        FavoriteEntry script = null;
        Intent intent = getIntent();
        // The intent is read only when it carries s_pos, and a missing s_id defaults to -1. An id
        // of 0 or below loads nothing, so the screen starts a new script.
        if (intent != null && intent.hasExtra("s_pos")) {
            scriptId = intent.getLongExtra("s_id", -1L);
            if (scriptId > 0L) {
                script = ScriptManager.getInstance(context).loadScript(scriptId);
            }
            position = intent.getIntExtra("s_pos", -1);
        }

        findViewById(R.id.btn_add).setOnClickListener(this);

        listView.setLayoutManager(new FlexboxLayoutManager(context));
        listView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ScriptNameAdapter(this, R.layout.item_script_site);
        adapter.setItemListener(new EditItemClickListener(this));
        listView.setAdapter(adapter);

        // A null script here covers both cases: no usable id, or an id with no stored row.
        if (script == null) {
            this.script = new FavoriteEntry();
            this.scriptId = -1L;
        } else {
            this.script = script;
            nameField.setText(script.name);
            codeField.setText(script.code);
            enabledCheckBox.setChecked(script.enabled);

            String tmp = script.patterns;
            // The separator is 15 characters long, so 15 are cut from each end to drop the leading
            // and trailing separators before splitting. A length above 30 means something lies
            // between them. Example: "|$|SEPARATOR|$|a.com|$|SEPARATOR|$|b.com|$|SEPARATOR|$|"
            // yields a.com and b.com.
            if (tmp.length() > 30) {
                tmp = tmp.substring(15, tmp.length() - 15);
                ArrayList<String> data = new ArrayList<>(Arrays.asList(tmp.split("\\|\\$\\|SEPARATOR\\|\\$\\|")));
                adapter.setItems(data);
            }
        }
    }

    /**
     * Index -1 adds a pattern and a valid index edits that entry. The save listener gets isNew to
     * tell the two apart, and a delete button is added for any index above -1.
     */
    public final void showItemDialog(final int index) {
        boolean isNew = index < 0 || index > adapter.getItemCount();
        String currentPattern = isNew ? "" : (String) adapter.getItem(index);
        TextInputEditText editText = new TextInputEditText(context);
        editText.setText(currentPattern);
        editText.setHint(R.string.script_pattern_hint);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine();

        FrameLayout frameLayout = new FrameLayout(context);
        int padding = ViewUtils.dpToPx(context, 20.0F);
        frameLayout.setPadding(padding, padding / 2, padding, padding / 2);
        frameLayout.addView(editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.script_edit_dialog_title)
                .setView(frameLayout)
                .setPositiveButton(android.R.string.ok, new ScriptSaveListener(this,editText,index,isNew))
                .setNegativeButton(android.R.string.cancel, null);

        if (index > -1) {
            builder.setNeutralButton(R.string.action_delete, new ScriptDeleteListener(this,index));
        }
        builder.show();
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_add) {
            showItemDialog(-1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up runs the same save-and-return path as back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static accessors used by the pattern list and dialog listeners.
     */
    public static UListAdapter getAdapter(EditScriptActivity activity){return activity.adapter;}
    public static void openItemDialog(EditScriptActivity activity, int index){activity.showItemDialog(index);}

}
