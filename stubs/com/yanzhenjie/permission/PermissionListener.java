// Small working replacement of AndPermission: the answer to a runtime permission request, with the
// granted permissions or the denied ones.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
