/*
 * Supplies the storage permissions to request. On denial it shows a long snackbar whose OK action
 * opens the app settings page through AppSettingsClickListener, and a grant does nothing here.
 */
package browser.activity.callbacks;

import android.Manifest;
import android.os.Build;

import com.google.android.material.snackbar.Snackbar;
import com.draneren.browser.R;
import com.draneren.browser.activity.browser.BrowserActivity;

import app.settings.PermissionManager;

public class StoragePermissionListener implements PermissionManager.PermissionCallback {
    public final BrowserActivity activity;

    public StoragePermissionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {

    }

    @Override
    public String[] getPermissions() {
        // Below Lollipop the array is empty, so nothing is asked; from Lollipop on, both external
        // storage write and read are requested.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                new String[] {}
                : new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onDenied() {
        // 提示缺少存储权限，可跳转到应用设置页
        Snackbar.make(activity.findViewById(R.id.pager), R.string.toast_permission_storage, Snackbar.LENGTH_LONG)
                .setAction(android.R.string.ok, new AppSettingsClickListener(this))
                .show();
    }
}
