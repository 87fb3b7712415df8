package com.pelvedex.core.io;

import android.content.Context;

/**
 * Keeps the application context for image loading, once per process.
 */
public final class ImageLoader {
  private static volatile Context appContext;

  private ImageLoader() {
  }

  public static synchronized void initialize(Context context) {
    // Later calls keep the first context.
    if (appContext == null) {
      appContext = context.getApplicationContext();
    }
  }
}
