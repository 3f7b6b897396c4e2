/*
 * Builds the settings screen from the preferences XML and keeps it in step with stored values.
 * onCreatePreferences loads the preference tree, registers the fragment as a SharedPreferences
 * listener, looks up three list preferences and their custom text fields, and sets their summaries
 * before wiring click handlers. onDestroy removes that listener. When a stored value changes,
 * onSharedPreferenceChanged refreshes the matching summary and pushes user agent or home page
 * changes into the shared PageState. Each update*Summary method shows the array entry at the
 * stored index and shows the custom field only when the last entry is chosen.
 */
package com.draneren.browser.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.common.utils.ViewUtils;
import app.ui.settings.ClearDataChoiceListener;
import app.ui.settings.ClearDataConfirmListener;
import app.settings.AppPreferences;
import app.web.PageState;

import com.draneren.browser.R;
import com.draneren.browser.activity.scripts.ScriptActivity;

/**
 * One instance serves as both the stored-value change listener and the click listener for several
 * entries, so both callbacks share the fields below.
 */
public class SettingsFragment extends PreferenceFragmentCompat
		implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Set from getContext in onCreatePreferences; every other method, and contextOf, reads it and
	 * so assumes onCreatePreferences has already run.
	 */
	@SuppressWarnings("all")
	public Context context;
	@SuppressWarnings("all")
	public AppPreferences prefHelper;
	/**
	 * These six are looked up by key in onCreatePreferences; the update*Summary methods
	 * dereference them, so they must be found before any summary refresh.
	 */
	public ListPreference engineListPref;
	public EditTextPreference engineCustomPref;
	public ListPreference homeListPref;
	public EditTextPreference homeCustomPref;
	public ListPreference userAgentPref;
	public EditTextPreference userAgentCustomPref;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// 获取上下文
		context = getContext();

		// The tree must be loaded before the findPreference calls below, or those lookups find
		// nothing.
		addPreferencesFromResource(R.xml.preferences);
		prefHelper = AppPreferences.getInstance(context);
		// Without this registration, edits never reach onSharedPreferenceChanged; it is paired
		// with the removal in onDestroy.
		prefHelper.getPreferences().registerOnSharedPreferenceChangeListener(this);

		userAgentPref = (ListPreference) findPreference(context.getString(R.string.pref_key_user_agent));
		userAgentCustomPref = (EditTextPreference) findPreference(context.getString(R.string.pref_key_cus_user_agent));
		engineListPref = (ListPreference) findPreference(context.getString(R.string.pref_key_engine));
		engineCustomPref = (EditTextPreference) findPreference(context.getString(R.string.pref_key_engine_custom));
		homeListPref = (ListPreference) findPreference(context.getString(R.string.pref_key_home));
		homeCustomPref = (EditTextPreference) findPreference(context.getString(R.string.pref_key_home_custom));
		// Initial summaries are set here because the listener only fires on later changes, not for
		// values already stored.
		updateUserAgentSummary();
		updateEngineSummary();
		updateHomeSummary();

		findPreference(context.getString(R.string.pref_key_version))
				.setSummary(getString(R.string.pref_summary_version, "1.0.1", 2));

		Preference qq = findPreference(context.getString(R.string.pref_key_qq));
		qq.setSummary(getString(R.string.pref_summary_qq, "100000000"));
		qq.setOnPreferenceClickListener(this);

		Preference email = findPreference(context.getString(R.string.pref_key_email));
		email.setSummary("dev@mail.example");
		email.setOnPreferenceClickListener(this);

		Preference script = findPreference(context.getString(R.string.pref_key_script));
		script.setOnPreferenceClickListener(this);

		findPreference(context.getString(R.string.pref_key_clear_data)).setOnPreferenceClickListener(this);

		// 更新下载路径
		String downPath = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS;
		// The summary shows the external storage root joined with the standard Downloads directory
		// name.
		findPreference(context.getString(R.string.pref_key_down_path)).setSummary(downPath);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the registration made in onCreatePreferences so later preference edits no longer
		// call into this destroyed fragment.
		prefHelper.prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent;
		final String key = preference.getKey();
		if (context.getString(R.string.pref_key_qq).equals(key)) {
			String url = String.format("mqqwpa://im/chat?chat_type=group&uin=%s&version=1", "100000000");
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			Intent chooser = Intent.createChooser(intent, getString(R.string.choose_app_for_open));
			startActivity(chooser);
			return false;
		} else if (context.getString(R.string.pref_key_email).equals(key)) {
			intent = ViewUtils.createMailIntent("dev@mail.example", "Plato Go", "", null);
			// The cast relies on the fragment's context being its hosting Activity.
			Activity activity = (Activity) context;
			Intent chooser = Intent.createChooser(intent, activity.getString(R.string.choose_app_for_open));
			activity.startActivity(chooser);
			return false;
		} else if (context.getString(R.string.pref_key_script).equals(key)) {
			intent = new Intent(context, ScriptActivity.class);
		} else if (context.getString(R.string.pref_key_clear_data).equals(key)) {
			// One flag per entry of the dialog_clear array, with the first three preselected. Both
			// listeners get this same array instance, so the confirm listener sees the choices as
			// they stand when OK is pressed.
			boolean[] checkedItems = {true, true, true, false, false};
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.dialog_choose_for_clear)
					.setMultiChoiceItems(R.array.dialog_clear, checkedItems, new ClearDataChoiceListener(this, checkedItems))
					.setPositiveButton(android.R.string.ok, new ClearDataConfirmListener(this, checkedItems))
					.setNegativeButton(android.R.string.cancel, null);
			builder.show();

			return false;
		} else {
			return false;
		}
		// Reached only from the script branch.
		startActivity(intent);
		return false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(context.getString(R.string.pref_key_user_agent))) {
			updateUserAgentSummary();
			PageState.getInstance().setUserAgent(prefHelper.getUserAgent());
		} else if (key.equals(context.getString(R.string.pref_key_cus_user_agent))) {
			// Only the value changes here. The custom field is already visible, so no summary
			// refresh is needed. The new user agent is pushed into PageState.
			PageState.getInstance().setUserAgent(prefHelper.getUserAgent());
		} else if (key.equals(context.getString(R.string.pref_key_engine))) {
			updateEngineSummary();
		} else if (key.equals(context.getString(R.string.pref_key_home))) {
			updateHomeSummary();
			// A home type change refreshes the summary and pushes the new home page. A change to
			// the custom home page only pushes the home page.
			PageState.getInstance().setHomeUrl(prefHelper.getHomePage());
		} else if (key.equals(context.getString(R.string.pref_key_home_custom))) {
			PageState.getInstance().setHomeUrl(prefHelper.getHomePage());
		}
	}

	/**
	 * Returns the context field, which stays null until onCreatePreferences has run.
	 */
	public static Context contextOf(SettingsFragment fragment) {
		return fragment.context;
	}

	/**
	 * getHomeType is used as an index into pref_values_home_type and must be within its bounds.
	 * The last entry means custom. With three entries, only index 2 shows homeCustomPref.
	 */
	public final void updateHomeSummary() {
		int i = prefHelper.getHomeType();
		Resources res = getResources();
		String[] homeTypes = res.getStringArray(R.array.pref_values_home_type);
		homeListPref.setSummary(homeTypes[i]);
		// 选定自定义时才显示二级设置
		homeCustomPref.setVisible(i == homeTypes.length - 1);
	}

	/**
	 * Same pattern as updateHomeSummary, applied to the user agent list and its custom field.
	 */
	public final void updateUserAgentSummary() {
		int i = prefHelper.getUserAgentType();
		Resources res = getResources();
		String[] userAgents = res.getStringArray(R.array.pref_values_user_agent);
		userAgentPref.setSummary(userAgents[i]);
		// 选定自定义时才显示二级设置
		userAgentCustomPref.setVisible(i == userAgents.length - 1);
	}

	public final void updateEngineSummary() {
		// The engine index is stored as a string and parsed, with "1" used when nothing is stored.
		// A stored value that is not an integer makes parseInt throw NumberFormatException.
		// Example: with four engines, the default "1" shows searchEngines[1] and hides the custom
		// field, while "3" would show it.
		int i = Integer.parseInt(prefHelper.getStringPref(R.string.pref_key_engine, "1"));
		Resources res = getResources();
		String[] searchEngines = res.getStringArray(R.array.pref_values_search_engine);
		engineListPref.setSummary(searchEngines[i]);
		// 选定自定义时才显示二级设置
		engineCustomPref.setVisible(i == searchEngines.length - 1);
	}
}
