/*
 * Opens the system app-details settings screen for this app when the view is clicked. It uses the
 * activity held by the storage permission listener it was built with, and that listener attaches
 * it to its denial snackbar.
 */
package browser.activity.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.draneren.browser.activity.browser.BrowserActivity;

import app.support.text.builder.TextBuilder;

public class AppSettingsClickListener implements View.OnClickListener {

    public final StoragePermissionListener permissionCallback;

    public AppSettingsClickListener(StoragePermissionListener permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI is "package:" followed by the app's package name, which picks the app whose
        // details page opens.
        intent.setData(Uri.parse(TextBuilder.create("package:")
                .append(BrowserActivity.getActivity(permissionCallback.activity).getPackageName()).toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BrowserActivity.getContext(permissionCallback.activity).startActivity(intent);
    }
}
