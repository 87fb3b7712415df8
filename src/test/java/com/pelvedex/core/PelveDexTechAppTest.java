/*
 * Drives PelveDexTechApp.initialize under Robolectric against the in-process InstallsServer.
 * Results are read from the posted bodies, the preferences file and the shadow package manager.
 * With no server running, a post fails, so waiting on the failed count is how a test knows an
 * attempt has ended.
 */
package com.pelvedex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.http.HttpResponseCache;
import android.os.Looper;

import installs.InstallsServer;

import java.net.ResponseCache;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class PelveDexTechAppTest extends PelveDexTestCase {
  @Test
  public void initializeRunsItsStepsOncePerProcess() throws Exception {
    // Must throw before initialize; this also shows the base class has reset the singleton.
    assertThrows(IllegalStateException.class, PelveDexTechApp::getInstance);
    // Clears any default response cache, so the cache checked below can only be one installed by
    // this initialize.
    ResponseCache.setDefault(null);
    InstallsServer.start();
    try {
      PelveDexTechApp.initialize(app);
      PelveDexTechApp.initialize(app);
      idleUntil(() -> pref().isInstallReported() && ANDROID_ID.equals(pref().getDeviceId()));
      // The cache size the test expects initialize to install: 10 * 1024 * 1024 = 10485760 bytes.
      assertEquals(10 * 1024 * 1024, HttpResponseCache.getInstalled().maxSize());
      JSONObject posted = new JSONObject(InstallsServer.received.get(0));
      for (String field : new String[] {"lang", "osVersion", "deviceBrand", "deviceModel", "version"}) {
        assertTrue(field, posted.has(field));
      }
      // A further report after a success must post nothing, so the count stays at 1.
      PelveDexTechApp.getInstance().reportInstall();
      assertNothingMoreIsPosted(1);
    } finally {
      InstallsServer.stop();
    }
  }

  @Test
  public void initBroadcastGoesOnlyToOwnReceivers() {
    ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
    PackageInfo other = new PackageInfo();
    other.packageName = "com.other.app";
    other.applicationInfo = new ApplicationInfo();
    other.applicationInfo.packageName = other.packageName;
    packageManager.installPackage(other);
    ComponentName own = new ComponentName(app.getPackageName(), "com.host.InitReceiver");
    ComponentName foreign = new ComponentName(other.packageName, "com.other.app.InitReceiver");
    for (ComponentName receiver : new ComponentName[] {own, foreign}) {
      ActivityInfo info = new ActivityInfo();
      info.packageName = receiver.getPackageName();
      info.name = receiver.getClassName();
      packageManager.addOrUpdateReceiver(info);
      packageManager.addIntentFilterForReceiver(receiver, new IntentFilter(PelveDexTechApp.ACTION_INIT));
    }
    PelveDexTechApp.initialize(app);
    PelveDexTechApp.initialize(app);
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    assertEquals(1, sent.size());
    assertEquals(PelveDexTechApp.ACTION_INIT, sent.get(0).getAction());
    assertEquals(own, sent.get(0).getComponent());
  }

  @Test
  public void referrerFieldsAreSavedAndPosted() throws Exception {
    PelveDexTechApp.initialize(app);
    // No server is up yet, so the automatic first report fails; waiting for that count keeps it
    // from mixing with this test's own post.
    idleUntil(() -> pref().getReportInstallFailedCount() == 1);
    InstallsServer.start();
    try {
      // Called directly as the referrer listener. The %20 in the campaign must arrive decoded as a
      // space.
      PelveDexTechApp.getInstance().onFetchInstallReferrerSuccess(
          "utm_source=ads&utm_campaign=spring%20sale&utm_medium=cpc&imo_campaign_id=42", 1700000000L);
      idleUntil(pref()::isInstallReported);
    } finally {
      InstallsServer.stop();
    }
    JSONObject posted = new JSONObject(InstallsServer.received.get(0));
    for (JSONObject info : new JSONObject[] {posted, new JSONObject(pref().getInstallInfo())}) {
      assertEquals("ads", info.getString("trafficSource"));
      assertEquals("spring sale", info.getString("trafficSourceName"));
      assertEquals("cpc", info.getString("trafficSourceMedium"));
      assertEquals("42", info.getString("imoCampaignId"));
      assertEquals(1700000000L, info.getLong("installedAt"));
    }
    // A negative install-begin time is expected to leave installedAt out of the saved info. The
    // server is stopped, so this post fails and the count rises to 2.
    PelveDexTechApp.getInstance().onFetchInstallReferrerSuccess("utm_source=ads", -1);
    idleUntil(() -> pref().getReportInstallFailedCount() == 2);
    assertFalse(new JSONObject(pref().getInstallInfo()).has("installedAt"));
  }

  @Test
  public void savedInstallInfoIsPostedAsIs() throws Exception {
    pref().setInstallInfo("{\"trafficSource\":\"saved\"}");
    InstallsServer.start();
    try {
      PelveDexTechApp.initialize(app);
      idleUntil(pref()::isInstallReported);
      assertNothingMoreIsPosted(1);
    } finally {
      InstallsServer.stop();
    }
    assertEquals("saved", new JSONObject(InstallsServer.received.get(0)).getString("trafficSource"));
  }

  @Test
  public void failedPostsStopAfterFive() throws Exception {
    PelveDexTechApp.initialize(app);
    // Waits for failure n and then requests another report, until five have failed; no sixth
    // report is requested inside the loop.
    for (int failures = 1; failures <= 5; failures++) {
      final int expected = failures;
      idleUntil(() -> pref().getReportInstallFailedCount() == expected);
      if (failures < 5) {
        PelveDexTechApp.getInstance().reportInstall();
      }
    }
    InstallsServer.start();
    try {
      // Even with the server up, a sixth attempt must post nothing and must leave the report
      // unmarked.
      PelveDexTechApp.getInstance().reportInstall();
      assertNothingMoreIsPosted(0);
    } finally {
      InstallsServer.stop();
    }
    assertFalse(pref().isInstallReported());
  }

  private void assertNothingMoreIsPosted(int posts) throws InterruptedException {
    // A fixed wait gives any stray background post time to reach the server before counting.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(posts, InstallsServer.received.size());
  }
}
