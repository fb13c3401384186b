/*
 * Serves appearance, login and content-type colour settings by reading each one from
 * SharedPrefsStorage under a fixed key, through the AppearanceManager interface. Every getter
 * reads storage on each call, with no caching, so a value written under the same key is seen on
 * the next call. Missing string keys fall back to an empty string, except the progress-cancelled
 * colour, which falls back to "0". The two alpha getters fall back to 1f. Nothing here writes, so
 * whatever stores these values must use exactly the same key strings.
 */
package preferences

internal class AppConfigImpl(
    private val storage: SharedPrefsStorage
) : AppearanceManager {

    override fun getAccessToken(): String {
        // Returns an empty string when no token has been stored, so callers must treat "" as
        // absent.
        return storage.getString("access_token", "")
    }

    override fun isCertificateEnabled(): Boolean {
        // Goes through SharedPrefsStorage.getBoolean, so a string "true" (any case) and a stored
        // Boolean true both count as enabled; a missing key gives false.
        return storage.getBoolean("certificate-coniclex-is-enabled",false)
    }

    override fun getHeaderBackgroundColor(): String {
        return storage.getString("header_background_color", "")
    }

    override fun getPrimaryColor(): String {
        return storage.getString("primary_color", "")
    }

    override fun getSecondaryColor(): String {
        return storage.getString("secondary_color", "")
    }

    override fun getBlackColor(): String {
        return storage.getString("black_color", "")
    }

    override fun getLoginTitle(): String {
        return storage.getString("login_title", "")
    }

    override fun getLoginLogo(): String {
        return storage.getString("login_logo", "")
    }

    override fun getLoginTextColor(): String {
        return storage.getString("login_text_color", "")
    }

    override fun getLoginButtonColor(): String {
        return storage.getString("login_button_color", "")
    }

    override fun getHeaderTextColor(): String {
        return storage.getString("header_text_color", "")
    }

    override fun getLoginButtonTextColor(): String {
        return storage.getString("login_button_text_color", "")
    }

    override fun getContentLiveColor(): String {
        return storage.getString("content_live_color", "")
    }


    override fun getContentExamColor(): String {
        return storage.getString("content_exam_color", "")
    }

    override fun getContentSurveyColor(): String {
        return storage.getString("content_survey_color", "")
    }

    override fun getContentActivityColor(): String {
        return storage.getString("content_activity_color", "")
    }

    override fun getContentEventColor(): String {
        return storage.getString("content_event_color", "")
    }

    override fun getContentCourseColor(): String {
        return storage.getString("content_course_color", "")
    }

    override fun getContentLearningPathColor(): String {
        return storage.getString("content_learning_path_color", "")
    }

    override fun getContentOnboardColor(): String {
        return storage.getString("content_onboard_color", "")
    }

    /**
     * The key does not follow the method name; look it up as written here when storing this value.
     */
    override fun getContentPublicLearningColor(): String {
        return storage.getString("content_solvo_fen_color", "")
    }


    override fun getContentMaterialVideoColor(): String {
        return storage.getString("content_material_video_color", "")
    }

    override fun getContentMaterialAudioColor(): String {
        return storage.getString("content_material_audio_color", "")
    }

    override fun getContentMaterialDocumentColor(): String {
        // Keys from here on mix hyphens with the underscores used above; a writer must match each
        // spelling exactly or the getter returns "".
        return storage.getString("content-material-document-color", "")
    }

    override fun getContentMaterialArticleColor(): String {
        return storage.getString("content-material-article-color", "")
    }

    override fun getContentMaterialExternalVideoColor(): String {
        return storage.getString("content-material-external-video-color", "")
    }

    override fun getContentMaterialFlashCardColor(): String {
        return storage.getString("content-material-flash-card-color", "")
    }

    override fun getLoginBottomTextAlpha(): Float {
        // getFloat only parses a stored string, so "0.5" gives 0.5f, while a missing or unparsable
        // value gives 1f, which is full opacity.
        return storage.getFloat("config-login-bottom-text-alpha", 1f)
    }

    override fun getLoginBottomLogoImageAlpha(): Float {
        return storage.getFloat("config-login-bottom-logo-image-alpha", 1f)
    }

    override fun getProgressCanceledColor(): String {
        // Unlike the other colours, the fallback is "0" rather than an empty string.
        return storage.getString("progress_canceled_color", "0")
    }
}
