/*
 * Declares a material document screen's calls: show a document stream by name or with its content
 * details, take a DataManager, and show loading.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.material.Content;

import java.io.InputStream;

public interface MaterialDocView extends MvpView {
  void showDocumentByName(String documentName, InputStream inputStream);

  void showContentDocument(Content getMaterialDetail, InputStream inputStream);

  void injectDataManager(DataManager dataManager);

  void showLoading();
}
