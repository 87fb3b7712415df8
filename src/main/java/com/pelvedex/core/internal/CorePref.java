/*
 * Holds the library's per-install state in one private preferences file behind a lazily built
 * process-wide singleton. Getters fall back to null, false or 0, so a missing key reads as a fresh
 * install. Setters use apply, which updates the in-memory values at once and writes to disk later.
 */
package com.pelvedex.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's one SharedPreferences file: the device id, the install report state and the saved
 * install info.
 */
public class CorePref {
  private static final String PREF_NAME = "pelvedex_core";
  private static final String KEY_DEVICE_ID = "device_id";
  private static final String KEY_INSTALL_REPORTED = "install_reported";
  private static final String KEY_REPORT_INSTALL_FAILED_COUNT = "report_install_failed_count";
  private static final String KEY_INSTALL_INFO = "install_info";
  private static volatile CorePref instance;
  private final SharedPreferences pref;

  private CorePref(Context context) {
    // The singleton outlives whoever first asks for it, so the file is opened through the
    // application context rather than the passed one.
    pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  public static CorePref getInstance(Context context) {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
    // check stops two racing first calls from building two instances. The context of any later
    // call is ignored.
    if (instance == null) {
      synchronized (CorePref.class) {
        if (instance == null) {
          instance = new CorePref(context);
        }
      }
    }

    return instance;
  }

  public String getDeviceId() {
    return pref.getString(KEY_DEVICE_ID, null);
  }

  public void setDeviceId(String deviceId) {
    pref.edit().putString(KEY_DEVICE_ID, deviceId).apply();
  }

  public boolean isInstallReported() {
    return pref.getBoolean(KEY_INSTALL_REPORTED, false);
  }

  public void setInstallReported() {
    pref.edit().putBoolean(KEY_INSTALL_REPORTED, true).apply();
  }

  public int getReportInstallFailedCount() {
    return pref.getInt(KEY_REPORT_INSTALL_FAILED_COUNT, 0);
  }

  /**
   * Synchronized so that the read, add and write run as one step for callers of this method, and
   * two failures counted at once give 2, not 1.
   */
  public synchronized void increaseReportInstallFailedCount() {
    pref.edit().putInt(KEY_REPORT_INSTALL_FAILED_COUNT, getReportInstallFailedCount() + 1).apply();
  }

  /**
   * Returns null when no install info is saved.
   */
  public String getInstallInfo() {
    return pref.getString(KEY_INSTALL_INFO, null);
  }

  public void setInstallInfo(String installInfo) {
    pref.edit().putString(KEY_INSTALL_INFO, installInfo).apply();
  }
}
