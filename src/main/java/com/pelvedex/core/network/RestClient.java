/*
 * Each execute call starts a new thread that writes the body as UTF-8, reads the status, and for a
 * 2xx reads the body line by line and parses it as one JSON object. Results are posted through a
 * Handler on the main looper, so listener code runs there and not on the network thread. An
 * IOException or JSONException at any step becomes onFailure(-1, the exception text).
 */
package com.pelvedex.core.network;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class RestClient {
  private RestClient() {
  }

  /**
   * POSTs the body as JSON off the main thread. The listener hears on the main thread: onSuccess
   * for a 2xx JSON answer, else onFailure with the HTTP status, or -1 when no answer came or it was
   * not JSON.
   */
  public static void execute(final String url, final JSONObject body,
      final OnResponseListener listener) {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
          connection.setRequestMethod("POST");
          connection.setDoOutput(true);
          connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
          try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
          }
          final int code = connection.getResponseCode();
          // For a non-2xx status no body is read and the status line's reason phrase is passed on;
          // for example, a 404 gives onFailure(404, that phrase).
          if (code < 200 || code > 299) {
            final String message = connection.getResponseMessage();
            mainHandler.post(() -> listener.onFailure(code, message));
            return;
          }
          StringBuilder answer = new StringBuilder();
          try (BufferedReader reader = new BufferedReader(
              new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            // readLine drops the line breaks, and JSON needs none between tokens, so the joined
            // text parses the same way.
            for (String line; (line = reader.readLine()) != null; ) {
              answer.append(line);
            }
          }
          final JSONObject result = new JSONObject(answer.toString());
          mainHandler.post(() -> listener.onSuccess(result));
        } finally {
          // Runs on every path out of the inner block, including the early return for a non-2xx
          // and any exception, before the catch below posts the failure.
          connection.disconnect();
        }
      } catch (IOException | JSONException e) {
        mainHandler.post(() -> listener.onFailure(-1, e.toString()));
      }
    }).start();
  }

  public interface OnResponseListener {
    void onFailure(int code, String error);

    void onSuccess(JSONObject result);
  }
}
