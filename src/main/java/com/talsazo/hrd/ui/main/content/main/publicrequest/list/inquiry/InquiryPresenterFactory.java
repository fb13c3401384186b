package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Builds a new InquiryPresenter on every get call; nothing here caches the instance.
 */
public final class InquiryPresenterFactory implements c_2<InquiryPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public InquiryPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static InquiryPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new InquiryPresenterFactory(dataManagerProvider);
  }

  public static InquiryPresenter newInstance(DataManager dataManager) {
    return new InquiryPresenter(dataManager);
  }

  @Override
  public InquiryPresenter get() {
    // Resolves the DataManager lazily, at each get, rather than when the factory is built.
    return newInstance(dataManagerProvider.get());
  }
}
