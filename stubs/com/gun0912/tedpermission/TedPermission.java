// Stand-in for TedPermission 2.x: check() asks the context for the permissions and tells the listener
// that they are granted, or which are missing.
package com.gun0912.tedpermission;

import android.content.Context;

import java.util.ArrayList;

public class TedPermission extends TedPermissionBase {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(int stringRes) {
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Only reads the current grants and reports at once, while TedPermission first asks the
         * user for the missing ones.
         */
        public void check() {
            ArrayList<String> denied = getDeniedPermissions(context, permissions);
            if (listener == null) return;
            if (denied.isEmpty()) listener.onPermissionGranted();
            else listener.onPermissionDenied(denied);
        }
    }
}
