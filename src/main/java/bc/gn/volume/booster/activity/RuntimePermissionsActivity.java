/*
 * Subclasses call startGalleryCheck and get the outcome only through the two abstract callbacks,
 * always with REQUEST_READ_STORAGE as the code. If the permission is already held, the grant
 * callback runs at once inside startGalleryCheck. Otherwise the system dialog is shown and the
 * answer arrives later in onRequestPermissionsResult.
 */
package bc.gn.volume.booster.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Base activity that asks for the storage permission and reports the answer through
 * onPermissionsGranted / onPermissionsDenied with the request code.
 */
public abstract class RuntimePermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final int REQUEST_READ_STORAGE = 10;

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    /**
     * Reports at once when the permission is already held, otherwise asks the user.
     */
    public void startGalleryCheck() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(REQUEST_READ_STORAGE);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code, such as one a subclass asked for itself, are passed
        // over, so neither callback fires for them.
        if (requestCode != REQUEST_READ_STORAGE) {
            return;
        }
        // An empty grantResults array, which comes when the request is interrupted, counts as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }
}
