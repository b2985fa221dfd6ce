/*
 * Supplies a permission request code and receives the lists of granted or refused permissions.
 */
package com.draleto.fanli.app.listener;

import java.util.List;

public interface PermissionCallback {

    int getPermissonRequestCode();

    void requestPermissionsSuccess(List<String> permissionList);

    void requestPermissionsFail(List<String> permissionList);
}
