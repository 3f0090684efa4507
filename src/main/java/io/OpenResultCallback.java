package io;

import fj.OpenResource;

/**
 * What opening a borrowed title came to.
 */
public interface OpenResultCallback {
  void onOpened(OpenResource resource);

  void onError(String message);

  void onRestricted();
}
