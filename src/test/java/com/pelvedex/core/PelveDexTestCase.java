/*
 * JUnit base for the library tests: @Before resets two singletons and sets ANDROID_ID, @After
 * drains queued work, and idleUntil is the shared polling wait.
 */
package com.pelvedex.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.pelvedex.core.internal.CorePref;

import installs.InstallsServer;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts as a fresh process would (the singletons cleared, an ANDROID_ID set) and ends
 * only when the library's background work has reached the main looper, so none of it spills over.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PelveDexTestCase {
  protected static final String ANDROID_ID = "android-id-1";
  protected Application app;

  @Before
  public void startFreshProcess() throws Exception {
    // Writes null into each class's private static instance field, so the next getInstance builds
    // a new object.
    for (Class<?> singleton : new Class<?>[] {PelveDexTechApp.class, CorePref.class}) {
      Field instance = singleton.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
    app = RuntimeEnvironment.getApplication();
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    InstallsServer.received.clear();
  }

  @After
  public void settle() throws Exception {
    CountDownLatch tasksDone = new CountDownLatch(1);
    // The serial executor runs tasks in order, so once this latch opens, AsyncTasks queued before
    // it have finished.
    AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
    assertTrue(tasksDone.await(10, TimeUnit.SECONDS));
    // Then waits until the install report has either succeeded or failed, so that its post cannot
    // land in the next test.
    idleUntil(() -> pref().isInstallReported() || pref().getReportInstallFailedCount() > 0);
  }

  protected CorePref pref() {
    return CorePref.getInstance(app);
  }

  protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // Up to 1000 rounds of a 10 ms sleep plus a main-looper idle, about 10 s in all, after which
    // the assert fails.
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }
}
