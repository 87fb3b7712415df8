package com.pelvedex.core.internal;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class DeviceUtil {
  private DeviceUtil() {
  }

  /**
   * Blocking. The advertising id, or ANDROID_ID when Play services can't give one (they also refuse
   * a call from the main thread).
   */
  public static String getDeviceId(Context context) {
    try {
      // Only the four exceptions below fall back to ANDROID_ID; any other exception reaches the
      // caller.
      return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException
        | GooglePlayServicesRepairableException e) {
      // Null when the setting is absent, so callers can get null.
      return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
  }
}
