/*
 * Holds one shared instance and a static getter that always returns 60.
 */
package app.config;

public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {}

    public static final int getTimeoutSeconds() {
        return 60;
    }

}
