/*
 * Declares a new material document screen's calls: show a learning material with its input stream,
 * take a DataManager, and show loading.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial;

import java.io.InputStream;

public interface NewMaterialDocView extends MvpView {
  void showDocument(LearningMaterial content, InputStream inputStream);

  void injectDataManager(DataManager dataManager);

  void showLoading();
}
