/*
 * Puts the supplied adapter and presenter into the related material activity's fields, one field
 * per method, with no checks.
 */
package com.talsazo.hrd.ui.main.relatematerial;

public final class RelatedMaterialMembersInjector {
  public static void injectAdapter(RelatedMaterialActivity instance, RelateMaterialAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(RelatedMaterialActivity instance,
      RelateMaterialPresenter presenter) {
    instance.presenter = presenter;
  }
}
