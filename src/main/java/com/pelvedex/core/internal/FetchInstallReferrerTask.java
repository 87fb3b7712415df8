/*
 * Starts an install referrer connection per fetchAsync call and maps its callbacks onto the
 * listener. Setup ending with OK and a readable referrer gives success with the referrer string
 * and the install-begin seconds. Any other response code, a RemoteException or a disconnect gives
 * failure. The listener field is read only when the result arrives, so one set after fetchAsync
 * but before the callback is still heard, and a null one drops the result.
 */
package com.pelvedex.core.internal;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Fetches the install referrer once. The listener hears once, success or failure, and the
 * connection is ended.
 */
public class FetchInstallReferrerTask {
  private FetchInstallReferrerListener listener;

  public void setListener(FetchInstallReferrerListener listener) {
    this.listener = listener;
  }

  public void fetchAsync(Context context) {
    final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
    client.startConnection(new InstallReferrerStateListener() {
      // Kept per connection so that a disconnect after setup has finished, or a repeated setup
      // callback, neither reports twice nor ends the connection again.
      private boolean finished;

      @Override
      public void onInstallReferrerSetupFinished(int responseCode) {
        ReferrerDetails details = null;
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
          try {
            details = client.getInstallReferrer();
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
        finish(details);
      }

      @Override
      public void onInstallReferrerServiceDisconnected() {
        finish(null);
      }

      private void finish(ReferrerDetails details) {
        if (finished) {
          return;
        }
        finished = true;
        client.endConnection();
        if (null == listener) {
          return;
        }
        if (details == null) {
          listener.onFetchInstallReferrerFailed();
        } else {
          listener.onFetchInstallReferrerSuccess(details.getInstallReferrer(),
              details.getInstallBeginTimestampSeconds());
        }
      }
    });
  }

  public interface FetchInstallReferrerListener {
    void onFetchInstallReferrerFailed();

    void onFetchInstallReferrerSuccess(String installReferrer, long installBegin);
  }
}
