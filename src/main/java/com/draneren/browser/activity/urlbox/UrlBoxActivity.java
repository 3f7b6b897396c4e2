/*
 * Full-screen address entry that receives the current address in the "urlbox" extra. onCreate and
 * onNewIntent keep that value as initUrl, and onCreate fills the text field with it, selects it
 * and gives the field focus. openBrowser starts BrowserActivity and passes the edited text back
 * only when it differs, then closes this screen with a fade-out.
 */
package com.draneren.browser.activity.urlbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.urlbox.UrlBoxBackListener;
import app.ui.urlbox.UrlBoxKeyListener;
import app.settings.AppPreferences;
import app.browser.web.UrlUtils;

import com.draneren.browser.R;
import com.draneren.browser.activity.browser.BrowserActivity;

public class UrlBoxActivity extends AppCompatActivity {

	@SuppressWarnings("all")
	public Context context;
	// BrowserActivity传过来的用于初填充url框的url
	public String initUrl = "";
	public EditText urlInput;

	public static EditText urlInputOf(UrlBoxActivity activity) {
		return activity.urlInput;
	}

	public static void openBrowserFor(UrlBoxActivity activity) {
		activity.openBrowser();
	}

	public final void openBrowser() {
		Intent intent = new Intent(context, BrowserActivity.class);
		String input = urlInput.getText().toString().trim();
		// 输入非空且与初始url不同时才携带新的url
		if (!TextUtils.isEmpty(input) && !initUrl.equals(input)) {
			intent.putExtra("urlbox", UrlUtils.buildUrl(input, AppPreferences.getInstance(context).getSearchUrl()));
		}
		startActivity(intent);
		// Closing after the launch keeps this screen off the back stack and applies the fade-out
		// below.
		onBackPressed();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.activity_urlbox);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("urlbox")) {
			initUrl = intent.getStringExtra("urlbox");
		}

		View backImg = findViewById(R.id.urlbox_back);
		backImg.setOnClickListener(new UrlBoxBackListener(this));

		urlInput = findViewById(R.id.urlbox_url);
		urlInput.setText(initUrl);
		// 选择所有URL文本
		urlInput.selectAll();
		urlInput.requestFocus();
		urlInput.setOnKeyListener(new UrlBoxKeyListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// 修改默认的转场动画
		this.overridePendingTransition(0, R.anim.fade_out);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only initUrl is updated here; the text already in urlInput is not refilled.
		if (intent != null && intent.hasExtra("urlbox")) {
			initUrl = intent.getStringExtra("urlbox");
		}
	}

}
