/*
 * Holds one flag that callers set after a permission check. The constructor ignores its Context,
 * and the flag is package-visible and false until set.
 */
package beauty.cam.mobile.number.locator.helper;

import android.content.Context;

/**
 * Holds whether the phone state and contacts permissions were found granted.
 */
public final class PhoneHelper {
    boolean permissionsGranted = false;

    public PhoneHelper(Context context) {
    }

    public final void setPermissionsGranted(boolean permissionsGranted) {
        this.permissionsGranted = permissionsGranted;
    }
}
