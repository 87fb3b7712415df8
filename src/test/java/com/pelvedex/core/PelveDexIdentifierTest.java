/*
 * Checks through the listener and the preferences file how PelveDexIdentifier hands out the device
 * id. A saved id is expected to reach the async listener at once. A missing id is expected to be
 * fetched as ANDROID_ID and saved. An id saved while the fetch runs is expected to win. The
 * blocking call run on a worker thread is expected to save only the first id it gets.
 */
package com.pelvedex.core;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class PelveDexIdentifierTest extends PelveDexTestCase {
  @Test
  public void storedIdReachesListenerAtOnce() {
    pref().setDeviceId("stored-id");
    PelveDexTechApp.initialize(app);
    AtomicReference<String> heard = new AtomicReference<>();
    PelveDexIdentifier.getInstance().getDeviceIdAsync(heard::set);
    // There is no idling before this assert, so the saved id must be delivered inside the
    // getDeviceIdAsync call itself.
    assertEquals("stored-id", heard.get());
  }

  @Test
  public void fetchedIdIsStoredAndDelivered() throws Exception {
    PelveDexTechApp.initialize(app);
    AtomicReference<String> heard = new AtomicReference<>();
    PelveDexIdentifier.getInstance().getDeviceIdAsync(heard::set);
    idleUntil(() -> heard.get() != null);
    assertEquals(ANDROID_ID, heard.get());
    assertEquals(ANDROID_ID, pref().getDeviceId());
  }

  @Test
  public void idStoredMeanwhileWinsOverFetchedOne() throws Exception {
    PelveDexTechApp.initialize(app);
    AtomicReference<String> heard = new AtomicReference<>();
    PelveDexIdentifier.getInstance().getDeviceIdAsync(heard::set);
    // Written right after the async lookup starts and before the main looper has run its result.
    pref().setDeviceId("stored-meanwhile");
    idleUntil(() -> heard.get() != null);
    assertEquals("stored-meanwhile", heard.get());
    assertEquals("stored-meanwhile", pref().getDeviceId());
  }

  @Test
  public void syncIdIsFetchedOnWorkerAndWrittenOnce() throws Exception {
    PelveDexTechApp.initialize(app);
    assertEquals(ANDROID_ID, getDeviceIdSyncOnWorker());
    // Changing ANDROID_ID between the two calls shows that the second call reuses the saved id
    // instead of fetching again.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-2");
    assertEquals(ANDROID_ID, getDeviceIdSyncOnWorker());
    assertEquals(ANDROID_ID, pref().getDeviceId());
  }

  private static String getDeviceIdSyncOnWorker() throws Exception {
    FutureTask<String> task = new FutureTask<>(PelveDexIdentifier.getInstance()::getDeviceIdSync);
    new Thread(task).start();
    return task.get();
  }
}
