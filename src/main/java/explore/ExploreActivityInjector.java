/*
 * Sets an ExploreFragment's adapter and presenter fields from the given objects, one field per
 * method.
 */
package explore;

public final class ExploreActivityInjector {
  public static void injectAdapter(final ExploreFragment fragment,
      final ExploreAdapter obj) {
    fragment.adapter = obj;
  }

  public static void injectPresenter(final ExploreFragment fragment,
      final ExplorePresenter obj) {
    fragment.presenter = obj;
  }
}
