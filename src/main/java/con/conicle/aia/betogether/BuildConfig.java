package con.conicle.aia.betogether;

/**
 * Build constants of the app (what a Gradle build would generate): the product flavor this build
 * is, the one the application class configures itself for.
 */
public final class BuildConfig {
    public static final String FLAVOR = "aiaUatFlavor";

    private BuildConfig() {}
}
