/*
 * Singleton that runs runtime permission requests for one callback at a time. requestPermissions
 * stores the callback and asks the Activity only for permissions not yet granted, using request
 * code 124. The Activity must forward its result to onRequestPermissionsResult, which decides
 * between onGranted and onDenied. Below API 23, and when nothing is missing, onGranted runs at
 * once.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    public static volatile PermissionManager instance;
    public PermissionCallback callback;
    
    
    
    public static PermissionManager getInstance() {
        if(instance == null) {
            synchronized(PermissionManager.class) {
                if(instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        
        return instance;
    }
    
    
    
    public void onRequestPermissionsResult(int code, int[] results) {
        // Results carrying any other request code, or arriving with no stored callback, are
        // ignored.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.callback != null && code == 124) {
            // An empty result array, which Android sends when the request is interrupted, counts
            // as a denial.
            boolean permissionDenied = results.length == 0;
            
            // A single refused permission denies the whole request, for example results {GRANTED,
            // DENIED}.
            for(int result : results) {
                if(result != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                    break;
                }
            }
            
            if(permissionDenied) {
                this.callback.onDenied();
                return;
            }
            
            this.callback.onGranted();
        }
    }
    
    
    
    public void requestPermissions(Context context, PermissionCallback callback)   {
        // Before API 23, permissions are granted at install, so there is nothing to ask.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)  {
            callback.onGranted();
            return;
        }
        
        // The callback is stored before the request so the later result can reach it. Each call
        // replaces the previous callback, and it is not cleared after delivery.
        this.callback = callback;
        String[] permissions = callback.getPermissions();
        List<String> deniedPermissions = new ArrayList<>();
        
        for(String permission : permissions) {
            if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        
        if(deniedPermissions.size() > 0) {
            // When any permission is missing, the context must be an Activity or this cast throws
            // ClassCastException.
            Activity activity = (Activity)context;
            String[] deniedPermissionsArray = new String[deniedPermissions.size()];
            activity.requestPermissions(deniedPermissions.toArray(deniedPermissionsArray), 124);
        } 
        else {
            // When all permissions are already granted, onGranted runs synchronously and no dialog
            // appears.
            callback.onGranted();
        }
    }
    
    
    public interface PermissionCallback {
        /**
         * On Permission Granted
         */
        void onGranted();

        /**
         * For Permission Request
         */
        String[] getPermissions();

        /**
         * On Permission Denied
         */
        void onDenied();
    }
}
