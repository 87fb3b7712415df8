/*
 * Sets up the library once per process: initialize builds the singleton, installs a shared HTTP
 * response cache, broadcasts ACTION_INIT, initializes ImageLoader, starts the device id lookup and
 * then reports the install. Reporting runs from reportInstall, through either cached install info
 * or the referrer fetch callbacks, to reportInstallToServer, which adds package and device fields
 * and posts with RestClient. CorePref keeps state across launches: the cached install info, a
 * reported flag and a failure counter. Reporting stops for good after one success or five
 * failures, and getInstance throws until initialize has run.
 */
package com.pelvedex.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelvedex.core.internal.CorePref;
import com.pelvedex.core.internal.FetchInstallReferrerTask;
import com.pelvedex.core.internal.StringUtil;
import com.pelvedex.core.io.ImageLoader;
import com.pelvedex.core.network.RestClient;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PelveDexTechApp implements FetchInstallReferrerTask.FetchInstallReferrerListener {
  public static final String ACTION_INIT = "pelvedex.action.init";
  private static final Object lock = new Object();
  private static volatile PelveDexTechApp instance;
  /**
   * Holds the application context, so a passed Activity is not retained by this singleton.
   */
  private Context appContext;

  private PelveDexTechApp(final Context appContext) {
    this.appContext = appContext.getApplicationContext();
    try {
      File httpCacheDir = new File(appContext.getCacheDir(), "http");
      // 10 MiB for the shared HTTP response cache.
      long httpCacheSize = 10 * 1024 * 1024;
      // If installation fails, the error is only logged and the library runs without the response
      // cache.
      HttpResponseCache.install(httpCacheDir, httpCacheSize);
    } catch (IOException e) {
      Log.i("PelveDex", "HTTP response cache installation failed:" + e);
    }
  }

  public static PelveDexTechApp getInstance() {
    synchronized (lock) {
      if (instance == null) {
        throw new IllegalStateException("PelveDexTechApp is not initialized, please call"
            + " PelveDexTechApp.initialize(Context context) first.");
      } else {
        return instance;
      }
    }
  }

  /**
   * Later calls do nothing. The instance is assigned before initDeviceId and reportInstall run,
   * because both reach getInstance, which would throw otherwise.
   */
  public static void initialize(Context context) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new PelveDexTechApp(context);
          PelveDexTechApp.sendInitBroadcast(context);
          ImageLoader.initialize(context);
          instance.initDeviceId();
          instance.reportInstall();
        }
      }
    }
  }

  private static void sendInitBroadcast(Context context) {
    Intent initIntent = new Intent(ACTION_INIT);
    // From Android O, implicit broadcasts no longer reach most manifest receivers. So each
    // matching receiver in this package gets its own explicit copy, and receivers in other
    // packages are skipped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // On API 26+ the broadcast is sent explicitly to each of this package's own receivers
      String packageName = context.getPackageName();
      PackageManager packageManager = context.getPackageManager();
      List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(initIntent, 0);
      for (ResolveInfo info : receivers) {
        String receiverPackage = info.activityInfo.applicationInfo.packageName;
        if (packageName.equals(receiverPackage)) {
          Intent intent = new Intent(initIntent);
          intent.setComponent(new ComponentName(receiverPackage, info.activityInfo.name));
          context.sendBroadcast(intent);
        }
      }
    } else {
      // Below O, one implicit broadcast reaches every matching receiver.
      context.sendBroadcast(initIntent);
    }
  }

  /**
   * A null listener means this call only makes sure a device id is stored.
   */
  private void initDeviceId() {
    PelveDexIdentifier.getInstance().getDeviceIdAsync(null);
  }

  private void reportInstallToServer(final JSONObject jsonObject) {
    String packageName = appContext.getPackageName();
    PackageManager packageManager = appContext.getPackageManager();
    String installerPackageName = packageManager.getInstallerPackageName(packageName);
    try {
      // The installer name is added only when known; an empty or null value leaves the field out.
      if (!TextUtils.isEmpty(installerPackageName)) {
        jsonObject.put("installSource", installerPackageName);
      }

      try {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        jsonObject.put("version", packageInfo.versionCode);
        jsonObject.put("versionName", packageInfo.versionName);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      jsonObject.put("lang", Locale.getDefault().getLanguage());
      jsonObject.put("osVersion", Build.VERSION.SDK_INT);

      if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
        jsonObject.put("deviceBrand", Build.MANUFACTURER);
      }
      if (!TextUtils.isEmpty(Build.MODEL)) {
        jsonObject.put("deviceModel", Build.MODEL);
      }
    } catch (JSONException e) {
    } finally {
      // Sent from finally, so the report goes out even if a put threw, with whatever fields were
      // already added. Success sets the reported flag, and each failure raises the counter that
      // reportInstall checks.
      RestClient.execute("https://api.installs.example/v1/analytics/installs", jsonObject, new RestClient.OnResponseListener() {
        @Override
        public void onFailure(int code, String error) {
          CorePref.getInstance(appContext).increaseReportInstallFailedCount();
        }

        @Override
        public void onSuccess(JSONObject result) {
          CorePref.getInstance(appContext).setInstallReported();
        }
      });
    }
  }

  private void fetchInstallReferrer() {
    FetchInstallReferrerTask task = new FetchInstallReferrerTask();
    task.setListener(this);
    task.fetchAsync(appContext);
  }

  public Context getApplicationContext() {
    return appContext;
  }

  @Override
  public void onFetchInstallReferrerFailed() {
    // A failed referrer fetch still reports the install, with only the package and device fields.
    reportInstallToServer(new JSONObject());
  }

  @Override
  public void onFetchInstallReferrerSuccess(String installReferrer, long installBegin) {
    JSONObject jsonObject = new JSONObject();
    try {
      if (!TextUtils.isEmpty(installReferrer)) {
        // Only four referrer keys are copied, each under a new name; for example, the value of
        // utm_campaign becomes trafficSourceName.
        Map<String, String> queryMap = StringUtil.getHashMapFromQuery(installReferrer);
        if (queryMap.containsKey("utm_source")) {
          jsonObject.put("trafficSource", queryMap.get("utm_source"));
        }

        if (queryMap.containsKey("utm_campaign")) {
          jsonObject.put("trafficSourceName", queryMap.get("utm_campaign"));
        }

        if (queryMap.containsKey("utm_medium")) {
          jsonObject.put("trafficSourceMedium", queryMap.get("utm_medium"));
        }

        if (queryMap.containsKey("imo_campaign_id")) {
          jsonObject.put("imoCampaignId", queryMap.get("imo_campaign_id"));
        }
      }

      // -1 stands for no install start time, so the field is left out.
      if (installBegin != -1) {
        jsonObject.put("installedAt", installBegin);
      }

      // Saved before sending, so a later launch can retry with the same payload through
      // reportInstall without fetching the referrer again.
      CorePref.getInstance(appContext).setInstallInfo(jsonObject.toString());
      reportInstallToServer(jsonObject);
    } catch (JSONException e) {
    }
  }

  public void reportInstall() {
    // Returns without any network call once a report succeeded, or once five reports have failed
    // (the counter reaches 5).
    if (CorePref.getInstance(appContext).isInstallReported() ||
        CorePref.getInstance(appContext).getReportInstallFailedCount() >= 5) {
      return;
    }

    String installInfo = CorePref.getInstance(appContext).getInstallInfo();
    // Null means nothing was cached yet, so the referrer is fetched. Cached text that does not
    // parse is logged, and nothing is sent.
    if (installInfo != null) {
      try {
        JSONObject jsonObject = new JSONObject(installInfo);
        reportInstallToServer(jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      fetchInstallReferrer();
    }
  }
}
