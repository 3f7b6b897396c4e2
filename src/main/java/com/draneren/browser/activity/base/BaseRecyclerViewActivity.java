/*
 * A shared list screen that sets up the toolbar and a vertical RecyclerView and then defers to its
 * subclasses through three hooks. onCreate runs configureActionBar when an action bar exists and
 * calls createAdapter, which must assign adapter. It then attaches an EmptyStateListener to the
 * adapter, sets the adapter on the list and finally calls onContentReady. The up arrow acts as
 * back.
 */
package com.draneren.browser.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.core.ui.common.EmptyStateListener;

import com.draneren.browser.R;
import com.draneren.browser.common.adapter.UListAdapter;

public abstract class BaseRecyclerViewActivity extends AppCompatActivity {
  public RecyclerView recyclerView;
  public UListAdapter adapter;
  public Context context;
  public Activity activity;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both fields point at this activity so that subclasses and helpers can use them.
    context = this;
    activity = this;

    // Setup GUI
    setContentView(R.layout.activity_list);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      // This hook is skipped when there is no action bar.
      configureActionBar(actionBar);

      // Set various properties
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    recyclerView = findViewById(R.id.list);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
    RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();

    // Configure RecyclerView
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(itemAnimator);

    // Setup adapter
    createAdapter();
    // createAdapter must have assigned adapter by now, or this line throws NullPointerException.
    adapter.setEmptyListener(new EmptyStateListener(this));

    recyclerView.setAdapter(adapter);

    // Runs last, after the adapter is attached, so subclasses can rely on the list being ready.
    onContentReady();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // The up arrow acts as back, but the event still passes to super, which decides the return
    // value.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  public void configureActionBar(ActionBar actionBar) {

  }

  /**
   * Called once during onCreate; it must set the adapter field.
   */
  public abstract void createAdapter();

  public void onContentReady() {

  }

}
