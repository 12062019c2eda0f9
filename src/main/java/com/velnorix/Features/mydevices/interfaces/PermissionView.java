/*
 * Callbacks that let a permission-request flow get a Context and rationale text from its screen,
 * and report grants, rationale prompts, settings redirects, errors and completion.
 */
package com.velnorix.Features.mydevices.interfaces;

import android.content.Context;

public interface PermissionView {
  Context getPermissionContext();
   void onRequestPermissionError(Throwable e);
   void onGranted(String permission);
   void onShowRequestPermissionRationale(String permissionName, String message);
   void onGotoSettingsForPermission(String permissionName, String message);
   void onRequestPermissionCompleted();
   String getPermissionRationaleString(String permissionName);

}
