/*
 * Shows the network log in the shared list screen, setting its title and supplying a
 * NetworkLogAdapter bound to the item_network_log row layout.
 */
package com.draneren.browser.activity.browser;

import androidx.appcompat.app.ActionBar;

import app.browser.core.ui.log.NetworkLogAdapter;

import com.draneren.browser.R;
import com.draneren.browser.activity.base.BaseRecyclerViewActivity;

public class NetworkLogActivity extends BaseRecyclerViewActivity {
  @Override
  public void configureActionBar(ActionBar actionBar) {
    actionBar.setTitle(R.string.title_network_log);
  }

  @Override
  public void createAdapter() {
    adapter = new NetworkLogAdapter(this, R.layout.item_network_log);
  }

}
