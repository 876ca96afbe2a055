package com.velrizo.timeglass.quizbase.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {

    /** The activity's onRequestPermissionsResult handles this code. */
    public static final int EXTERNAL_STORAGE_REQUEST_CODE = 91;

    /**
     * True when the storage permission is granted; otherwise asks for it and answers false.
     */
    public static boolean canAccessExternalStorage(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_REQUEST_CODE);
        return false;
    }

    /**
     * True when every requested permission was granted; false for a cancelled request (no results).
     */
    public static boolean granted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
