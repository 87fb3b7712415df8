/*
 * An AsyncTask that keeps only the application context, never the one passed in, since the task
 * can outlive its caller. onPostExecute forwards the background result to whichever listener is
 * set at that moment, or to none.
 */
package com.pelvedex.core.internal;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs DeviceUtil.getDeviceId off the main thread and hands the id to the listener on the main
 * thread.
 */
public class GetAdvertisingIdTask extends AsyncTask<Void, Void, String> {
  private final Context context;
  private GetAdvertisingIdTaskListener listener;

  public GetAdvertisingIdTask(Context context) {
    this.context = context.getApplicationContext();
  }

  public void setGetAdvertisingIdTaskListener(GetAdvertisingIdTaskListener listener) {
    this.listener = listener;
  }

  @Override
  protected String doInBackground(Void... params) {
    return DeviceUtil.getDeviceId(context);
  }

  @Override
  protected void onPostExecute(String deviceId) {
    if (null != listener) {
      listener.onGetAdvertisingIdFinished(deviceId);
    }
  }

  public interface GetAdvertisingIdTaskListener {
    void onGetAdvertisingIdFinished(String deviceId);
  }
}
