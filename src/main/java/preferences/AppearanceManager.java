/*
 * Read-only access to stored app settings: the access token, the certificate switch, theme
 * colours, login screen text and images, a colour for each content type, and two alpha values for
 * the login screen's bottom area. Colours come back as strings, so parsing them, and any failure
 * on a malformed value, happens at the caller.
 */
package preferences;

/**
 * App settings and theme colours saved from the config response, read-only (AppConfigImpl).
 */
public interface AppearanceManager {
    String getAccessToken();
    boolean isCertificateEnabled();
    String getHeaderBackgroundColor();
    String getPrimaryColor();
    String getSecondaryColor();
    String getBlackColor();
    String getLoginTitle();
    String getLoginLogo();
    String getLoginTextColor();
    String getLoginButtonColor();
    String getHeaderTextColor();
    String getLoginButtonTextColor();
    String getContentLiveColor();
    String getContentExamColor();
    String getContentSurveyColor();
    String getContentActivityColor();
    String getContentEventColor();
    String getContentCourseColor();
    String getContentLearningPathColor();
    String getContentOnboardColor();
    String getContentPublicLearningColor();
    String getContentMaterialVideoColor();
    String getContentMaterialAudioColor();
    String getContentMaterialDocumentColor();
    String getContentMaterialArticleColor();
    String getContentMaterialExternalVideoColor();
    String getContentMaterialFlashCardColor();
    float getLoginBottomTextAlpha();
    float getLoginBottomLogoImageAlpha();
    String getProgressCanceledColor();
}
