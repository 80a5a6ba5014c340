// Small working replacement of AndPermission: sorts the result of a runtime permission request into
// granted and denied, tells whether a denial is permanent, and offers a dialog that opens the app's
// page in the system settings.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public final class AndPermission {

    private AndPermission() {
    }

    /**
     * True when any of the permissions was denied for good: the system would no longer show its
     * prompt, so no rationale is to be shown for it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** A dialog whose positive button opens the app's details page in Settings. */
    public static SettingsDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingsDialog(activity, requestCode);
    }

    /** Calls onSucceed with all permissions when every one was granted, else onFailed with the denied. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /** The dialog returned by {@link #defaultSettingDialog(Activity, int)}. */
    public static final class SettingsDialog {
        private final Activity activity;
        private final int requestCode;

        SettingsDialog(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }

        public void show() {
            new AlertDialog.Builder(activity)
                    .setTitle("Permission denied")
                    .setMessage("This feature needs a permission that was denied. "
                            + "Open the app's settings to allow it.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
