/*
 * Supplies one persisted device id for the process, resolving it on first use and saving it
 * through CorePref so later calls return the same value. The async path asks GetAdvertisingIdTask
 * for an id and reports it through IdentifierListener, while the sync path takes it from
 * DeviceUtil. Both paths pass a new id through storeDeviceId, which keeps whichever id was saved
 * first. PelveDexTechApp.initialize must have run before any call, since every method reads its
 * application context.
 */
package com.pelvedex.core;

import android.content.Context;
import android.text.TextUtils;

import com.pelvedex.core.internal.CorePref;
import com.pelvedex.core.internal.DeviceUtil;
import com.pelvedex.core.internal.GetAdvertisingIdTask;

/**
 * Process-wide holder for the persisted device id. It reads and writes through CorePref and needs
 * PelveDexTechApp to be initialized first.
 */
public class PelveDexIdentifier {
  private static volatile PelveDexIdentifier instance;

  private PelveDexIdentifier() {
  }

  /**
   * Double-checked locking: the volatile field lets threads skip the lock once the instance
   * exists, and the second null check stops two threads that both saw null from building two
   * instances.
   */
  public static PelveDexIdentifier getInstance() {
    if (instance == null) {
      synchronized (PelveDexIdentifier.class) {
        if (instance == null) {
          instance = new PelveDexIdentifier();
        }
      }
    }

    return instance;
  }

  public void getDeviceIdAsync(final IdentifierListener identifierListener) {
    Context context = PelveDexTechApp.getInstance().getApplicationContext();
    final CorePref pref = CorePref.getInstance(context);
    String deviceId = pref.getDeviceId();
    // A null or empty stored id means none has been saved yet, so the listener is called later,
    // when the task finishes, rather than before this method returns.
    if (TextUtils.isEmpty(deviceId)) {
      GetAdvertisingIdTask task = new GetAdvertisingIdTask(context);
      task.setGetAdvertisingIdTaskListener(new GetAdvertisingIdTask.GetAdvertisingIdTaskListener() {
        @Override
        public void onGetAdvertisingIdFinished(String deviceId) {
          // The listener gets the stored value, which can differ from the task's result if another
          // call saved an id first.
          deviceId = storeDeviceId(deviceId);
          if (null != identifierListener) {
            identifierListener.onDeviceIdSuccess(deviceId);
          }
        }
      });
      task.execute();
    } else {
      // The listener may be null, as initDeviceId passes, in which case the call only fills the
      // stored id.
      if (null != identifierListener) {
        identifierListener.onDeviceIdSuccess(deviceId);
      }
    }
  }

  public String getDeviceIdSync() {
    Context context = PelveDexTechApp.getInstance().getApplicationContext();
    CorePref pref = CorePref.getInstance(context);
    String deviceId = pref.getDeviceId();
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = DeviceUtil.getDeviceId(context);
      deviceId = storeDeviceId(deviceId);
    }

    return deviceId;
  }

  /**
   * Synchronized, so the check and the write happen as one step for all callers. The first write
   * wins: if the sync path stored "A", a later async result "B" is dropped and "A" is returned.
   */
  private synchronized String storeDeviceId(String deviceId) {
    Context context = PelveDexTechApp.getInstance().getApplicationContext();
    CorePref pref = CorePref.getInstance(context);
    if (TextUtils.isEmpty(pref.getDeviceId())) {
      pref.setDeviceId(deviceId);
    }

    return pref.getDeviceId();
  }

  public interface IdentifierListener {
    void onDeviceIdSuccess(String deviceId);
  }
}
