/*
 * Fills a NewMaterialDocActivity's presenter field with a SlotDetailPresenter and its
 * presenterFile field with a DownloadFileListener, one static setter for each.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc;

import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener;

public final class NewMaterialDocActivityInjector {
  public static void injectPresenter(NewMaterialDocActivity instance,
      SlotDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDownloadListener(NewMaterialDocActivity instance,
      DownloadFileListener downloadListener) {
    instance.presenterFile = downloadListener;
  }
}
