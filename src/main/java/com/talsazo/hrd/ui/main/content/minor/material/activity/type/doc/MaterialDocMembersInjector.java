/*
 * Fills a MaterialDocActivity's presenter field and its presenterFile field, the latter with a
 * DownloadFileListener, so an injector can set both after the activity is created.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc;

import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener;

public final class MaterialDocMembersInjector {
  public static void injectPresenter(MaterialDocActivity instance, MaterialDocPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDownloadListener(MaterialDocActivity instance,
      DownloadFileListener downloadListener) {
    instance.presenterFile = downloadListener;
  }
}
