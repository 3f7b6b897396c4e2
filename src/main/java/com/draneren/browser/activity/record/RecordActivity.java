/*
 * Shows two tabbed pages of saved sites in a ViewPager. A nested pager adapter builds one
 * RecordFragment per page: bookmarks at position 0 and history at position 1. The TabLayout takes
 * its tab labels from that same adapter. The toolbar serves as the action bar with an up arrow,
 * and both back and up close the screen.
 */
package com.draneren.browser.activity.record;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draneren.browser.R;

public class RecordActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The adapter gets this activity as its context so it can read page titles from string
        // resources.
        final RecordPagerAdapter pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager(), this);

        final ViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(pagerAdapter);

        final TabLayout tabLayout = findViewById(R.id.tabs);
        // Tabs are created from the pager adapter's page count and page titles.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow only finishes this activity; it does not navigate to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class RecordPagerAdapter extends FragmentPagerAdapter {
        public Context context;

        public RecordPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Two pages are fixed. getItem and getPageTitle both test position == 0, so each tab
            // label stays paired with its content.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the bookmark page and every other position builds the history
            // page.
            return RecordFragment.newInstance(position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return context.getString(position == 0 ? R.string.title_bookmark : R.string.title_history);
        }
    }
}
