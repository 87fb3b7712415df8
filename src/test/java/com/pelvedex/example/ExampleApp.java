package com.pelvedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;

import com.pelvedex.core.PelveDexIdentifier;
import com.pelvedex.core.PelveDexTechApp;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A short host app: it does at start-up what an app that uses the library does, and prints what it
 * gets. Not part of the test run: `mvn -B -q test -Dtest=ExampleApp`, with the stand-in install
 * server started first (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
  /** The app's own receiver for the library's init broadcast. */
  public static class InitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      System.out.println("init broadcast received: " + intent);
    }
  }

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Gives the ANDROID_ID fallback a known value.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-android-id");
    // What the app's manifest would declare: InitReceiver for pelvedex.action.init.
    ActivityInfo receiver = new ActivityInfo();
    receiver.packageName = app.getPackageName();
    receiver.name = InitReceiver.class.getName();
    IntentFilter filter = new IntentFilter(PelveDexTechApp.ACTION_INIT);
    // Makes InitReceiver findable for the init action, so the broadcast can be addressed to this
    // app's own component.
    shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
    shadowOf(app.getPackageManager()).addIntentFilterForReceiver(
        new ComponentName(app, InitReceiver.class), filter);
    // Apps targeting Android 14 or later must pass an exported flag when registering for
    // non-system broadcasts.
    app.registerReceiver(new InitReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);

    PelveDexTechApp.initialize(app);

    AtomicReference<String> asyncId = new AtomicReference<>();
    // The listener runs on the main looper, so the loop idles it, for at most 250 rounds of 20 ms,
    // about 5 s.
    PelveDexIdentifier.getInstance().getDeviceIdAsync(asyncId::set);
    for (int i = 0; i < 250 && asyncId.get() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("device id (async): " + asyncId.get());

    FutureTask<String> syncId = new FutureTask<>(PelveDexIdentifier.getInstance()::getDeviceIdSync);
    // Runs on a worker thread because the lookup blocks; get() waits for it.
    new Thread(syncId).start();
    System.out.println("device id (sync, worker thread): " + syncId.get());

    // Gives the install report that initialize started time to reach the server.
    Thread.sleep(1000);
    // Runs the report's callback that was posted to the main thread.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
