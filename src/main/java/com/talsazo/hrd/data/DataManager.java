/*
 * Reads every preference afresh on each call, giving a fixed default when nothing is stored, and
 * the savers turn null into that default's form. Config and dictionary JSON are parsed on first
 * use and again only when the stored string changes, so saving new JSON and then calling any
 * getter is the whole refresh. Request methods build their Services call at once: some read the
 * saved CSRF token, others take one from the caller, null maps become empty ones, and several hand
 * their arguments to Services in a different order.
 */
package com.talsazo.hrd.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.talsazo.hrd.data.model.response.success.register.Validate;
import com.talsazo.hrd.data.remote.Services;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * The app's one data access point. Session and profile values live in the preferences
 * ({@link SharedPrefsHelper}); the dictionary ({@link #callDict}, stored by {@link #saveDict}) gives
 * the screen texts through {@link #getDict}; colours, feature flags and login settings are read from
 * the stored config ({@link #saveConfigJson}: the server's config response, whose
 * {@code config_dict} holds one entry per setting, either a plain value or an object with a
 * {@code value}); every {@code callX(...)} is the matching {@link Services} request.
 */
public class DataManager {

    /**
     * These strings are what is written to preferences, not the constant names; renaming a string
     * leaves values saved under the old one unreachable, and the matching getter then returns its
     * default, e.g. getUserId gives 0 and getLocale gives "en" after such a change.
     */
    private static final String KEY_CSRF_TOKEN = "csrf_token";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_ACCESS_LOGIN = "access_login";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    /**
     * Email, phone and image share the _profile suffix in their stored keys; each pairs one to one
     * with a getter and a saver below.
     */
    private static final String KEY_EMAIL = "email_profile";
    private static final String KEY_PHONE = "phone_number_profile";
    private static final String KEY_IMAGE = "image_profile";
    private static final String KEY_PAYLOAD = "profile_payload";
    private static final String KEY_LOCALE = "locale";
    /**
     * Holds one link string until clearDynamicLinkUrl deletes the key; the getter returns an empty
     * string both before any save and after the delete.
     */
    private static final String KEY_DYNAMIC_LINK = "dynamic_link_url";
    private static final String KEY_NEWS_UPDATE = "news_update_date_time";
    /**
     * A boolean key whose getter defaults to true, unlike the other boolean keys in this block,
     * which default to false.
     */
    private static final String KEY_ONBOARD_WELCOME = "onboard_welcome_is_shown";
    private static final String KEY_SUPER_ADMIN = "super_admin";
    private static final String KEY_IS_CREATOR = "is_creator";
    /**
     * Only the string value is persisted, and it does not follow the constant's name; saved flags
     * stay readable only while this exact string is kept.
     */
    private static final String KEY_SHOW_TEAM_DASHBOARD = "is_show_renve_tia";
    /**
     * Holds a JSON array of section names as raw text, e.g. ["progress","library"];
     * getDashboardPriority parses it again on every read because, unlike config and dictionary, it
     * has no cache field.
     */
    private static final String KEY_DASHBOARD_PRIORITY = "dashboard_priority";
    /**
     * Holds the whole config response as a single string; config() compares it with mConfigSource
     * on each getter call and parses only when the text changed, so one save is enough to refresh
     * every config getter.
     */
    private static final String KEY_CONFIG_JSON = "config_json";
    /**
     * Holds the dictionary as one JSON string keyed by language code; dict() parses and caches it
     * the same way config() handles the config text.
     */
    private static final String KEY_DICT = "dict_json";
    /**
     * Stored and returned as opaque text; no method in this class compares it, parses it as a date
     * or uses it to decide whether callDict is needed.
     */
    private static final String KEY_DICT_LAST_UPDATE = "dict_last_update";
    /** Written by the Lite package domain screen (CloudemyActivity) and read by ApiClientFactory. */
    private static final String KEY_LITE_DOMAIN = "LITE_PACK_PREF_KEY_DOMAIN";

    /**
     * Target of every request method in the last part of the class; this class only adds a stored
     * token or empty maps, and never inspects, caches or retries what comes back.
     */
    private final Services mServices;
    /**
     * Single store for session, profile, config and dictionary text; getters read through it on
     * each call instead of keeping copies in fields, so a value saved anywhere is seen by the next
     * getter here.
     */
    private final SharedPrefsHelper mSharedPrefsHelper;
    /**
     * One Gson with default settings, so JSON names must equal Java field names; it builds the
     * dashboard list, the config objects and the empty Validate fallback, and is reused rather
     * than created per call.
     */
    private final Gson mGson = new Gson();

    /**
     * Raw text mConfig was last parsed from; null before the first read, and since a string never
     * equals null, config() parses at least once even when the stored text is empty.
     */
    private String mConfigSource;
    /**
     * Starts as an empty object so a getter called before any config exists still has something to
     * query and returns its fallback; config() later replaces it with the config_dict object or
     * the whole root.
     */
    private JsonObject mConfig = new JsonObject();
    /**
     * Raw dictionary text that mDict came from; null until dict() first runs, which forces that
     * first parse.
     */
    private String mDictSource;
    /**
     * Parsed dictionary whose top-level keys are language codes, each mapping text keys to
     * strings; starts empty, so getDict returns the keys themselves until a dictionary is saved.
     */
    private JsonObject mDict = new JsonObject();

    /**
     * Only stores the two collaborators; no preference is read and nothing is parsed until the
     * first getter runs, so building this object works before any config or dictionary has been
     * saved.
     */
    public DataManager(Services services, SharedPrefsHelper sharedPrefsHelper) {
        mServices = services;
        mSharedPrefsHelper = sharedPrefsHelper;
    }

    // ---- session and profile (preferences) ----

    public String getCSRFToken() {
        // Read from preferences at call time; the request methods that use the stored token call
        // this while building their Observable, so a token saved afterwards is not seen by an
        // Observable that already exists.
        return mSharedPrefsHelper.get(KEY_CSRF_TOKEN, "");
    }

    public void saveCSRFToken(String token) {
        // Null is stored as an empty string, so after any save the key always holds a string and
        // getCSRFToken returns text rather than null.
        mSharedPrefsHelper.put(KEY_CSRF_TOKEN, token == null ? "" : token);
    }

    public String getSessionId() {
        // Returns an empty string when no session id was saved; saveSessionId turns null into that
        // same empty string, so the two cases look alike to callers.
        return mSharedPrefsHelper.get(KEY_SESSION_ID, "");
    }

    public void saveSessionId(String sessionId) {
        mSharedPrefsHelper.put(KEY_SESSION_ID, sessionId == null ? "" : sessionId);
    }

    public boolean getAccessLogin() {
        // False until saveAccessLogin writes a value; a missing key and a saved false give the
        // same answer.
        return mSharedPrefsHelper.get(KEY_ACCESS_LOGIN, false);
    }

    public void saveAccessLogin(boolean accessLogin) {
        mSharedPrefsHelper.put(KEY_ACCESS_LOGIN, accessLogin);
    }

    public void saveFCMToken(String token) {
        mSharedPrefsHelper.put(KEY_FCM_TOKEN, token == null ? "" : token);
    }

    public int getUserId() {
        // Returns 0 when no id has been saved; saveUserId stores the int as given, so a saved 0
        // and a missing key look the same to callers.
        return mSharedPrefsHelper.get(KEY_USER_ID, 0);
    }

    public void saveUserId(int userId) {
        mSharedPrefsHelper.put(KEY_USER_ID, userId);
    }

    public String getUserName() {
        // Returns an empty string until saveUserName runs; null passed to the saver is stored as
        // that same empty string.
        return mSharedPrefsHelper.get(KEY_USER_NAME, "");
    }

    public void saveUserName(String userName) {
        mSharedPrefsHelper.put(KEY_USER_NAME, userName == null ? "" : userName);
    }

    public void saveFirstName(String firstName) {
        mSharedPrefsHelper.put(KEY_FIRST_NAME, firstName == null ? "" : firstName);
    }

    public void saveLastName(String lastName) {
        mSharedPrefsHelper.put(KEY_LAST_NAME, lastName == null ? "" : lastName);
    }

    public String getEmailProfile() {
        // The profile fields below follow one rule: getters default to an empty string and savers
        // store null as an empty string, so callers never receive null from them.
        return mSharedPrefsHelper.get(KEY_EMAIL, "");
    }

    public void saveEmailProfile(String email) {
        mSharedPrefsHelper.put(KEY_EMAIL, email == null ? "" : email);
    }

    public String getPhoneNumberProfile() {
        return mSharedPrefsHelper.get(KEY_PHONE, "");
    }

    public void savePhoneNumberProfile(String phone) {
        mSharedPrefsHelper.put(KEY_PHONE, phone == null ? "" : phone);
    }

    public String getImageProfile() {
        return mSharedPrefsHelper.get(KEY_IMAGE, "");
    }

    public void saveImageProfile(String image) {
        mSharedPrefsHelper.put(KEY_IMAGE, image == null ? "" : image);
    }

    public String getProfilePayload() {
        // Returns the payload text as saved, without parsing it; its format is whatever the caller
        // passed to saveProfilePayload.
        return mSharedPrefsHelper.get(KEY_PAYLOAD, "");
    }

    public void saveProfilePayload(String payload) {
        mSharedPrefsHelper.put(KEY_PAYLOAD, payload == null ? "" : payload);
    }

    public String getLocale() {
        // Defaults to "en", the same code getDict falls back to, so with nothing stored the first
        // and second dictionary lookups read the same table and an English text, if present, is
        // found at once.
        return mSharedPrefsHelper.get(KEY_LOCALE, "en");
    }

    public void saveLocale(String locale) {
        // Null is saved as "en" instead of an empty string, so getDict always has a language code
        // to try first; any other text, e.g. "th" or "fr", is stored as given without checking
        // that the dictionary has it.
        mSharedPrefsHelper.put(KEY_LOCALE, locale == null ? "en" : locale);
    }

    public String getDynamicLinkUrl() {
        // Returns the saved link or an empty string; the link is not parsed or validated here.
        return mSharedPrefsHelper.get(KEY_DYNAMIC_LINK, "");
    }

    public void saveDynamicLinkUrl(String url) {
        mSharedPrefsHelper.put(KEY_DYNAMIC_LINK, url == null ? "" : url);
    }

    public void clearDynamicLinkUrl() {
        // Removes the key instead of writing an empty string; getDynamicLinkUrl then returns its
        // empty default, so to readers the delete and an empty save look the same.
        mSharedPrefsHelper.deleteSavedData(KEY_DYNAMIC_LINK);
    }

    public String getNewsUpdateDateTime() {
        return mSharedPrefsHelper.get(KEY_NEWS_UPDATE, "");
    }

    public void saveNewsUpdateDateTime(String dateTime) {
        // Null becomes an empty string; the text is stored as given, with no date format check.
        mSharedPrefsHelper.put(KEY_NEWS_UPDATE, dateTime == null ? "" : dateTime);
    }

    public boolean getOnboardWelcomeIsShown() {
        // Defaults to true, so on a fresh install this reports the welcome as already shown until
        // saveOnboardWelcomeIsShown stores false.
        return mSharedPrefsHelper.get(KEY_ONBOARD_WELCOME, true);
    }

    public void saveOnboardWelcomeIsShown(boolean shown) {
        mSharedPrefsHelper.put(KEY_ONBOARD_WELCOME, shown);
    }

    public boolean getSuperAdmin() {
        // False until saveSuperAdmin stores true; the flag lives only in preferences and is not
        // checked against the server here.
        return mSharedPrefsHelper.get(KEY_SUPER_ADMIN, false);
    }

    public void saveSuperAdmin(boolean superAdmin) {
        mSharedPrefsHelper.put(KEY_SUPER_ADMIN, superAdmin);
    }

    public boolean getIsCreator() {
        return mSharedPrefsHelper.get(KEY_IS_CREATOR, false);
    }

    public void saveIsCreator(boolean isCreator) {
        mSharedPrefsHelper.put(KEY_IS_CREATOR, isCreator);
    }

    public void saveIsShowTeamDashboard(boolean show) {
        mSharedPrefsHelper.put(KEY_SHOW_TEAM_DASHBOARD, show);
    }

    public boolean getIsShowTeamDashboard() {
        // False until saveIsShowTeamDashboard stores a value under the key string above, which
        // only the constant ties to this method's name.
        return mSharedPrefsHelper.get(KEY_SHOW_TEAM_DASHBOARD, false);
    }

    /** The dashboard section order, saved as a JSON array of names; null when none is saved. */
    public List<String> getDashboardPriority() {
        // An empty or missing value returns null, not an empty list, so callers must check for
        // null before iterating; saveDashboardPriority(null) produces the same null on the next
        // read.
        String json = mSharedPrefsHelper.get(KEY_DASHBOARD_PRIORITY, "");
        if (json.isEmpty()) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the ArrayList<String> type at runtime so Gson
        // builds a list of strings; e.g. stored ["news","library"] returns a two-item list in that
        // order. Text that is not a JSON array of strings makes Gson throw, and nothing here
        // catches it.
        return mGson.fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
    }

    public void saveDashboardPriority(String json) {
        // Stores the text without checking that it is JSON; null becomes an empty string, which
        // getDashboardPriority reads as no order saved.
        mSharedPrefsHelper.put(KEY_DASHBOARD_PRIORITY, json == null ? "" : json);
    }

    public void clearLitePackageBaseUrlPath() {
        // Deletes the value stored under KEY_LITE_DOMAIN rather than writing an empty one; this
        // class does not read that key itself.
        mSharedPrefsHelper.deleteSavedData(KEY_LITE_DOMAIN);
    }

    // ---- dictionary ----

    public void saveDict(String json) {
        // Only writes the string; the next getDict call sees that it differs from mDictSource and
        // re-parses, so no separate reload step is needed after a save.
        mSharedPrefsHelper.put(KEY_DICT, json == null ? "" : json);
    }

    public String getDictLastUpdate() {
        return mSharedPrefsHelper.get(KEY_DICT_LAST_UPDATE, "");
    }

    public void saveDictLastUpdate(String dateTime) {
        // Null becomes an empty string, the same value getDictLastUpdate returns when nothing was
        // ever saved.
        mSharedPrefsHelper.put(KEY_DICT_LAST_UPDATE, dateTime == null ? "" : dateTime);
    }

    /**
     * The text for key in the user's language (the stored dictionary holds one object per language
     * code, e.g. {"en": {...}, "th": {...}}); falls back to English, then to the key itself.
     */
    public String getDict(String key) {
        // A null key returns an empty string rather than the key or null.
        if (key == null) {
            return "";
        }
        // May re-parse if saveDict stored new text since the previous call.
        JsonObject dict = dict();
        // Tries the user's language first; e.g. locale "th" and dictionary
        // {"th":{"ok":"A"},"en":{"ok":"OK"}} return "A", while locale "fr" with the same
        // dictionary finds no "fr" table and falls through to "OK".
        String text = lookup(dict, getLocale(), key);
        // Only a null result falls back: an empty string stored for the user's language is
        // returned as is, not replaced by the English text.
        if (text == null) {
            text = lookup(dict, "en", key);
        }
        // With no usable text in either language the key itself comes back, e.g.
        // getDict("save_btn") returns "save_btn".
        return text == null ? key : text;
    }

    /**
     * Returns null when the language entry is missing or not an object, or when the key is missing
     * or holds an object, array or JSON null; a number or boolean comes back as its text, e.g. 3
     * as "3".
     */
    private static String lookup(JsonObject dict, String language, String key) {
        JsonElement texts = dict.get(language);
        if (texts == null || !texts.isJsonObject()) {
            return null;
        }
        JsonElement value = texts.getAsJsonObject().get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private JsonObject dict() {
        // Reads the stored text on every call; parsing happens only when it differs from the last
        // parsed text, and the first call always parses because mDictSource starts null.
        String json = mSharedPrefsHelper.get(KEY_DICT, "");
        if (!json.equals(mDictSource)) {
            mDictSource = json;
            // parseObject never throws: malformed or non-object JSON gives an empty object, so
            // every lookup then falls through to the key.
            mDict = parseObject(json);
        }
        return mDict;
    }

    // ---- config ----

    public String getConfigJson() {
        // Returns the raw text exactly as saved; the parsed view used by the getters lives in
        // mConfig.
        return mSharedPrefsHelper.get(KEY_CONFIG_JSON, "");
    }

    public void saveConfigJson(String json) {
        // Writing is the whole refresh: the next config getter sees text that differs from
        // mConfigSource and re-parses it, so getters called after this return the new values.
        mSharedPrefsHelper.put(KEY_CONFIG_JSON, json == null ? "" : json);
    }

    /** The login-by-AWS settings of the config ({@code authen_url}: the sign-in page to open). */
    public ConfigLoginAWS getConfigLoginAWS() {
        // A missing or JSON null entry gives a new ConfigLoginAWS with authen_url null, so the
        // result itself is never null.
        ConfigLoginAWS aws = configObject("config_login_aws", ConfigLoginAWS.class);
        return aws == null ? new ConfigLoginAWS() : aws;
    }

    /**
     * Gson fills authen_url by its exact JSON name; with default Gson settings a field renamed to
     * another Java name would stay null.
     */
    public static class ConfigLoginAWS {
        public String authen_url;
    }

    /**
     * Both condition getters share validate, so the password and username rule sets are read and
     * defaulted the same way, each under its own key.
     */
    public Validate getConfigAccountConditionPassword() {
        return validate("config_account_condition_password");
    }

    public Validate getConfigAccountConditionUsername() {
        return validate("config_account_condition_username");
    }

    /** A username/password rule set of the config; with none, no condition is on. */
    private Validate validate(String key) {
        // configObject unwraps a {"value": ...} entry before Gson maps it, so the rules may sit
        // directly under the key or inside value.
        Validate rules = configObject(key, Validate.class);
        // The fallback is a Validate parsed from an empty JSON object, so callers always get an
        // object and never null.
        return rules == null ? mGson.fromJson("{}", Validate.class) : rules;
    }

    public List<String> getLibraryDashboardList() {
        // Expects a JSON array of strings, e.g. ["course","live"]; the TypeToken keeps the element
        // type for Gson.
        List<String> list = configObject("config_library_dashboard_list", new TypeToken<ArrayList<String>>() { }.getType());
        // A missing entry gives a new, mutable empty list on each call, so a caller adding to it
        // changes nothing stored.
        return list == null ? new ArrayList<>() : list;
    }

    /** Largest upload the server takes, in bytes (10 MB when the config says nothing). */
    public long getLimitUploadFileSize() {
        // Accepts a number or numeric text: 5242880 and "5242880" both return 5242880.
        JsonElement value = configValue("config_limit_upload_file_size");
        try {
            // 10L makes the product a long: 10 * 1024 * 1024 = 10485760 bytes when the entry is
            // missing or JSON null.
            return value == null ? 10L * 1024 * 1024 : value.getAsLong();
        } catch (RuntimeException e) {
            // getAsLong throws for an object or for text such as "10MB"; each of these also falls
            // back to 10485760.
            return 10L * 1024 * 1024;
        }
    }

    public float getLoginBottomTextAlpha() {
        // Hyphenated key, unlike most others here; 1f is returned when it is missing, non-numeric
        // or an object, while "0.6" or 0.6 gives 0.6.
        return configFloat("config-login-bottom-text-alpha", 1f);
    }

    public float getLoginBottomLogoImageAlpha() {
        return configFloat("config-login-bottom-logo-image-alpha", 1f);
    }

    /**
     * Colour getters return the config text unchecked, so "#12345" or "red" passes through to the
     * consumer; an empty string counts as missing and yields the fallback.
     */
    public String getPrimaryColor() {
        return configString("primary_color", "#1565C0");
    }

    public String getSecondaryColor() {
        return configString("secondary_color", "#FF8F00");
    }

    public String getHeaderBackgroundColor() {
        // Each colour fallback is a fixed hex string used whenever the key is absent, empty, JSON
        // null or not a primitive, such as an object without value.
        return configString("header_background_color", "#FFFFFF");
    }

    public String getHeaderTextColor() {
        return configString("header_text_color", "#212121");
    }

    public String getInformationColor() {
        // Keys are matched literally: this group mixes names with and without the config_ prefix,
        // and only the exact spelling in the config is found.
        return configString("config_information_color", "#1E88E5");
    }

    public String getRedColor() {
        return configString("config_red_color", "#E53935");
    }

    public String getBlackColor() {
        return configString("black_color", "#212121");
    }

    public String getGreenColor() {
        return configString("config_green_color", "#43A047");
    }

    public String getButtonDisableColor() {
        return configString("config_button_disable_color", "#BDBDBD");
    }

    public String getButtonCheckInColor() {
        return configString("config_button_check_in_color", "#43A047");
    }

    public String getButtonEnrollColor() {
        return configString("config_button_enroll_color", "#1565C0");
    }

    public String getButtonWaitingColor() {
        return configString("config_button_waiting_color", "#FB8C00");
    }

    public String getButtonFullColor() {
        return configString("config_button_full_color", "#757575");
    }

    public String getContentCourseColor() {
        // A number entry is returned as its text, e.g. 123 becomes "123", because configString
        // uses getAsString on any primitive.
        return configString("content_course_color", "#1E88E5");
    }

    public String getContentEventColor() {
        return configString("content_event_color", "#8E24AA");
    }

    public String getContentExamColor() {
        return configString("content_exam_color", "#E53935");
    }

    public String getContentSurveyColor() {
        return configString("content_survey_color", "#00897B");
    }

    public String getContentActivityColor() {
        return configString("content_activity_color", "#F4511E");
    }

    public String getContentLiveColor() {
        return configString("content_live_color", "#D81B60");
    }

    public String getContentLearningPathColor() {
        return configString("content_learning_path_color", "#3949AB");
    }

    public String getContentOnboardColor() {
        return configString("content_onboard_color", "#00ACC1");
    }

    public String getContentProgramColor() {
        // Key config_content_program_color carries the config_ prefix although the neighbouring
        // content keys do not; each spelling is matched literally.
        return configString("config_content_program_color", "#6D4C41");
    }

    public String getContentPublicLearningColor() {
        // The key content_solvo_fen_color does not match this method's name; the config must send
        // exactly that key for the colour to change.
        return configString("content_solvo_fen_color", "#7CB342");
    }

    public String getLabelUpcomingColor() {
        return configString("config_label_upcoming_color", "#1E88E5");
    }

    public String getLabelOngoingColor() {
        return configString("config_label_ongoing_color", "#43A047");
    }

    public String getLabelEnrolledColor() {
        return configString("config_label_enrolled_color", "#3949AB");
    }

    public String getLabelAssignedColor() {
        return configString("config_label_assigned_color", "#8E24AA");
    }

    public String getLabelOpenToEnrollColor() {
        return configString("config_label_open_to_enroll_color", "#00897B");
    }

    public String getLabelFullColor() {
        return configString("config_label_full_color", "#757575");
    }

    public String getLabelNewColor() {
        return configString("config_label_new_color", "#E53935");
    }

    public String getLabelEndedColor() {
        return configString("config_label_ended_color", "#616161");
    }

    public String getLabelEndToEnrollColor() {
        return configString("config_label_end_to_enroll_color", "#6D4C41");
    }

    public String getLabelCanceledColor() {
        return configString("config_label_canceled_color", "#B71C1C");
    }

    public String getProgressCompletedColor() {
        return configString("config_progress_completed_color", "#43A047");
    }

    public String getProgressCanceledColor() {
        // This key has no config_ prefix, unlike the other progress colours; an entry named
        // config_progress_canceled_color leaves this getter at its fallback.
        return configString("progress_canceled_color", "#B71C1C");
    }

    public String getProgressFailedColor() {
        return configString("config_progress_failed_color", "#E53935");
    }

    public String getProgressExpiredColor() {
        return configString("config_progress_expired_color", "#616161");
    }

    public String getProgressInProgressColor() {
        return configString("config_progress_in_progress_color", "#1E88E5");
    }

    public String getProgressNotStartColor() {
        return configString("config_progress_not_start_color", "#9E9E9E");
    }

    public String getProgressRejectedColor() {
        return configString("config_progress_rejected_color", "#D32F2F");
    }

    public String getProgressReSubmitColor() {
        return configString("config_progress_re_submit_color", "#FB8C00");
    }

    public String getProgressVerifyingColor() {
        return configString("config_progress_verifying_color", "#8E24AA");
    }

    public String getProgressWaitingApproveColor() {
        return configString("config_progress_waiting_approve_color", "#F9A825");
    }

    public String getProgressWaitingFormColor() {
        return configString("config_progress_waiting_form_color", "#FFB300");
    }

    public String getProgressWaitingListColor() {
        return configString("config_progress_waiting_list_color", "#FF7043");
    }

    public String getMaterialVideoColor() {
        // Video and audio material keys use underscores while the four after them use hyphens, so
        // each must be spelled in the config exactly as written here.
        return configString("content_material_video_color", "#E53935");
    }

    public String getMaterialAudioColor() {
        return configString("content_material_audio_color", "#8E24AA");
    }

    public String getMaterialDocumentColor() {
        return configString("content-material-document-color", "#1E88E5");
    }

    public String getMaterialArticleColor() {
        return configString("content-material-article-color", "#00897B");
    }

    public String getMaterialYoutubeColor() {
        // Returns the colour under content-material-external-video-color; the method name and key
        // differ, and only the key decides what is read.
        return configString("content-material-external-video-color", "#C62828");
    }

    public String getMaterialFlashCardColor() {
        return configString("content-material-flash-card-color", "#F4511E");
    }

    public String getLoginTextColor() {
        return configString("login_text_color", "#212121");
    }

    public String getLoginButtonColor() {
        return configString("login_button_color", "#1565C0");
    }

    public String getLoginButtonTextColor() {
        return configString("login_button_text_color", "#FFFFFF");
    }

    public String getConfigLoginLocalButtonColor() {
        return configString("config_login_local_button_color", "#1565C0");
    }

    public String getConfigLoginLocalButtonTextColor() {
        return configString("config_login_local_button_text_color", "#FFFFFF");
    }

    public String getConfigLoginLocalBorderColor() {
        return configString("config_login_local_border_color", "#1565C0");
    }

    public String getLoginBackground() {
        // Empty fallback: a missing key and an empty value both give an empty string, so callers
        // test for emptiness rather than null.
        return configString("config_login_background", "");
    }

    public String getLoginLogo() {
        return configString("login_logo", "");
    }

    public String getLoginTitle() {
        return configString("login_title", "");
    }

    public String getLoginFooter() {
        return configString("config_login_footer", "");
    }

    public String getLoginFormBackground() {
        return configString("config_login_form_background", "");
    }

    public String getConfigLoginLayout() {
        // Returns text, not a number: "0" when missing, and a numeric entry such as 2 comes back
        // as "2".
        return configString("config_login_layout", "0");
    }

    public String getLoginAzureClientID() {
        // Azure client id, tenant, redirect URI and type are independent text entries with empty
        // fallbacks; nothing here checks that they are set together.
        return configString("config_login_azure_client_id", "");
    }

    public String getLoginAzureTenant() {
        return configString("config_login_azure_tenant", "");
    }

    public String getLoginAzureRedirectURI() {
        return configString("config_login_azure_redirect_uri", "");
    }

    public String getLoginAzureType() {
        return configString("config_login_azure_type", "");
    }

    public String getLoginBackend() {
        // Returns the backend text or an empty string; the value is not interpreted here.
        return configString("config_login_backend", "");
    }

    public String getLoginMobile() {
        // Falls back to "-1" as text; callers comparing with numbers must parse it themselves.
        return configString("config_login_mobile", "-1");
    }

    public String getLoginCMURedirectURI() {
        return configString("config_login_cmu_redirect_uri", "");
    }

    public String getConfigLoginOAuth() {
        // The OAuth setting is read as text through configString, so an absent key gives an empty
        // string and a JSON true comes back as "true".
        return configString("config_login_o_auth", "");
    }

    public String getRegisterRedirect() {
        return configString("config_register_redirect", "");
    }

    public String getChatbotMobileUrl() {
        // A URL as text, empty when missing; it is not checked to be a valid address.
        return configString("config_chatbot_mobile_url", "");
    }

    public String getAccountLoginKey() {
        // Falls back to "username" when the key is missing or empty.
        return configString("config_account_login_key", "username");
    }

    public boolean getGamificationIsEnable() {
        // configBoolean accepts true, the text "true" in any case, "1", or any non-zero number;
        // other text such as "yes" reads as false, not as the fallback.
        return configBoolean("config_gamification_is_enable", false);
    }

    public boolean getDynamicCardIsEnable() {
        return configBoolean("config_dynamic_card_is_enable", false);
    }

    public boolean getProviderIsEnabled() {
        return configBoolean("config_provider_is_enabled", false);
    }

    public boolean getLearningPlaylistIsEnable() {
        return configBoolean("config_learning_playlist_is_enable", false);
    }

    public boolean getConfigExploreisEnable() {
        // Key config_exploreis_enable is matched exactly as spelled here.
        return configBoolean("config_exploreis_enable", false);
    }

    public boolean getInstructorIsEnabled() {
        return configBoolean("config_instructor_is_enabled", false);
    }

    public boolean getSubCategoryIsEnable() {
        return configBoolean("config_sub_category_is_enable", false);
    }

    public boolean getTagMaterialIsRequired() {
        return configBoolean("config_tag_material_is_required", false);
    }

    public boolean getTagMaterialIsDisplay() {
        return configBoolean("config_tag_material_is_display", false);
    }

    public boolean getTagContentSchool() {
        return configBoolean("config_tag_content_school", false);
    }

    public boolean getTagContentCluster() {
        return configBoolean("config_tag_content_cluster", false);
    }

    public boolean getKMSIsEnable() {
        return configBoolean("config_kms_is_enable", false);
    }

    public boolean getContentRequestIsEnabled() {
        return configBoolean("config_content_request_is_enabled", false);
    }

    public boolean getSyncProgressIsEnabled() {
        return configBoolean("config_sync_progress_is_enabled", false);
    }

    public boolean getLearningHistoryIsEnabled() {
        return configBoolean("config_learning_history_is_enabled", false);
    }

    public boolean getUserGeneratedPublicPlaylistIsEnabled() {
        return configBoolean("config_user_generated_public_playlist_is_enabled", false);
    }

    public boolean getIdentificationIsEnabled() {
        // Number entries compare after getAsInt, so 0.4 truncates to 0 and reads false while 2
        // reads true.
        return configBoolean("config_identification_is_enabled", false);
    }

    public boolean getIdentificationTypePhotoDisplay() {
        return configBoolean("config_identification_type_photo_display", false);
    }

    public boolean getIdentificationStoreImageLoginIsEnabled() {
        return configBoolean("config_identification_store_image_login_is_enabled", false);
    }

    public boolean getIdentificationValidatePhotoIdCardIsEnabled() {
        return configBoolean("config_identification_validate_photo_id_card_is_enabled", false);
    }

    public boolean getIdenValidateBlinkIsEnable() {
        return configBoolean("config_iden_validate_blink_is_enable", false);
    }

    public boolean getTalsazoXCertificateIsEnabled() {
        // The key lacks the config_ prefix and uses hyphens: certificate-coniclex-is-enabled must
        // appear exactly so in the config.
        return configBoolean("certificate-coniclex-is-enabled", false);
    }

    public boolean isRatingTypeEnable() {
        return configBoolean("config_is_rating_type_enable", false);
    }

    public boolean getEventIsEnabled() {
        return configBoolean("config_event_is_enabled", false);
    }

    public boolean getEventProgramIsEnabled() {
        return configBoolean("config_event_program_is_enabled", false);
    }

    public boolean getSuggestionIsEnabled() {
        return configBoolean("config_suggestion_is_enabled", false);
    }

    public boolean getRequestFormLearnerAccommodationFeeIsEnable() {
        return configBoolean("config_request_form_learner_accommodation_fee_is_enable", false);
    }

    public boolean getRequestFormLearnerAllowanceFeeEnable() {
        // The allowance and apparel keys end in _fee_enable while the accommodation key ends in
        // _fee_is_enable; each is matched as spelled.
        return configBoolean("config_request_form_learner_allowance_fee_enable", false);
    }

    public boolean getRequestFormLearnerApparelFeeEnable() {
        return configBoolean("config_request_form_learner_apparel_fee_enable", false);
    }

    public boolean isMaintenance() {
        // False when the key is missing; a JSON object with a value of 1 or "true" reads as true
        // after configValue unwraps it.
        return configBoolean("config_is_maintenance", false);
    }

    public boolean getEnableScreenCapture() {
        // The only boolean here defaulting to true: a missing or non-primitive entry allows
        // capture, but any text other than "true" or "1", e.g. "yes", turns it off.
        return configBoolean("config_enable_screen_capture", true);
    }

    public boolean getEnableUserDashboard() {
        return configBoolean("config_enable_user_dashboard", false);
    }

    public boolean getLoginQr() {
        // A wrapped entry such as {"value": true} works as well as a bare true, because
        // configValue unwraps value first.
        return configBoolean("config_login_qr", false);
    }

    public boolean getMobileLoginTalsazoIsEnabled() {
        return configBoolean("config_mobile_login_talsazo_is_enabled", false);
    }

    public boolean isEnableRegister() {
        return configBoolean("config_is_enable_register", false);
    }

    public boolean isForgotPassword() {
        return configBoolean("config_is_forgot_password", false);
    }

    public boolean isEnableFacebookAuthentication() {
        // Facebook and Google sign-in flags are separate keys, each defaulting to false when
        // absent.
        return configBoolean("config_is_enable_facebook_authentication", false);
    }

    public boolean isEnableGoogleAuthentication() {
        return configBoolean("config_is_enable_google_authentication", false);
    }

    public boolean getMessengerContentIsCreateInstructorRoom() {
        return configBoolean("config_messenger_content_is_create_instructor_room", false);
    }

    public boolean getIsResetPassWord() {
        return configBoolean("config_is_reset_pass_word", false);
    }


    /**
     * Same caching as dict(): the stored text is read every time and parsed only on change, so
     * mConfig always matches the last saved config.
     */
    private JsonObject config() {
        String json = getConfigJson();
        if (!json.equals(mConfigSource)) {
            mConfigSource = json;
            JsonObject root = parseObject(json);
            JsonElement dict = root.get("config_dict");
            // Example: {"config_dict":{"primary_color":"#000000"}} makes the inner object the
            // lookup table; {"primary_color":"#000000"} has no config_dict and the root is used; a
            // config_dict that is a string or array is ignored and the root used.
            mConfig = dict != null && dict.isJsonObject() ? dict.getAsJsonObject() : root;
        }
        return mConfig;
    }

    /** A config entry's value: the entry itself, or its "value" when the entry is an object with one. */
    private JsonElement configValue(String key) {
        // Looks up only top-level keys of mConfig; nested paths are not followed.
        JsonElement entry = config().get(key);
        // Unwraps an object that has value, e.g. {"value":"#000000","type":"color"} gives
        // "#000000"; an object without value is returned whole and the typed getters then fall
        // back.
        if (entry != null && entry.isJsonObject() && entry.getAsJsonObject().has("value")) {
            entry = entry.getAsJsonObject().get("value");
        }
        // JSON null becomes Java null, so each caller has one absent case to test.
        return entry == null || entry.isJsonNull() ? null : entry;
    }

    private String configString(String key, String fallback) {
        JsonElement value = configValue(key);
        // Any non-primitive value, and an empty string, produce the fallback.
        if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
            return fallback;
        }
        return value.getAsString();
    }

    private boolean configBoolean(String key, boolean fallback) {
        JsonElement value = configValue(key);
        if (value == null || !value.isJsonPrimitive()) {
            return fallback;
        }
        // Checks for a number before reading text, so 0 and 0.0 are false while 1 or -3 are true.
        if (value.getAsJsonPrimitive().isNumber()) {
            return value.getAsInt() != 0;
        }
        // Text path: "TRUE" and "true" match and "1" matches, but "1.0" or " true" with a space do
        // not; a JSON boolean true passes because its text is "true".
        return "true".equalsIgnoreCase(value.getAsString()) || "1".equals(value.getAsString());
    }

    private float configFloat(String key, float fallback) {
        JsonElement value = configValue(key);
        try {
            // getAsFloat parses numbers and numeric text, e.g. "0.5" gives 0.5; objects and
            // non-numeric text throw and are caught below.
            return value == null ? fallback : value.getAsFloat();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * T is inferred from the caller's variable and is not checked against type here.
     */
    private <T> T configObject(String key, java.lang.reflect.Type type) {
        JsonElement value = configValue(key);
        // JSON null was already turned into null by configValue, so Gson only receives real
        // values; a value whose shape does not fit type makes Gson throw, and nothing here catches
        // it.
        return value == null ? null : mGson.fromJson(value, type);
    }

    /** Retrofit refuses a null query or part map; callers pass null for "no filter". */
    private static <K, V> java.util.HashMap<K, V> orEmpty(java.util.HashMap<K, V> map) {
        // Returns the caller's own map when non-null, not a copy, so the map Services receives is
        // the same object the caller holds.
        return map == null ? new java.util.HashMap<>() : map;
    }

    private static java.util.HashMap<String, Object> asMap(java.util.Map<String, ?> map) {
        // Unlike orEmpty this always copies, detaching the request body from the caller's map and
        // widening Map<String, ?> to the HashMap<String, Object> the Services methods take; null
        // becomes a new empty map.
        return map == null ? new java.util.HashMap<>() : new java.util.HashMap<>(map);
    }

    private static JsonObject parseObject(String json) {
        try {
            // Any parse failure is caught below; a valid non-object value such as an array or a
            // number also yields an empty object.
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    // ---- server calls (Services) ----

    public Observable<Response<Object>> callDeactivateAccount() {
        // Reads the saved CSRF token now, while building the request, and sends a new
        // DeActiveAccountRequest made with its no-argument constructor; nothing in this class
        // clears the stored session afterwards, so that is left to the caller.
        return mServices.callDeactivateAccount(getCSRFToken(), new com.talsazo.hrd.data.model.request.DeActiveAccountRequest());
    }

    /**
     * Fills in the saved CSRF token and delegates to the two-argument overload at the end of the
     * class, which passes both straight to Services; callers holding a different token use that
     * overload directly.
     */
    public Observable<Response<Object>> updateProfileLanguage(com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest request) {
        return updateProfileLanguage(getCSRFToken(), request);
    }

    /**
     * No CSRF token is sent. The returned Profile is not stored here: token, session id and
     * profile fields reach preferences only when the caller passes them to the save methods.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callAccessJWT(com.talsazo.hrd.data.model.request.AccessJWTRequest accessJWTRequest) {
        return mServices.callAccessJWT(accessJWTRequest);
    }

    /**
     * The token parameter is passed through as given; it is separate from the stored CSRF token
     * and nothing from the response is kept.
     */
    public Observable<Response<Object>> callAccountCognitoValidate(String token) {
        return mServices.callAccountCognitoValidate(token);
    }

    /**
     * Takes no arguments and no token; the same ContentDuration type comes back from the team
     * dashboard variant, which adds a teamId.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>> callAccountContentDuration() {
        return mServices.callAccountContentDuration();
    }

    /**
     * page is passed as given, null included, while a null filter becomes an empty map; a non-null
     * filter is the caller's own instance.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContentProvider(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callAccountContentProvider(page, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContinueLearning() {
        return mServices.callAccountContinueLearning();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountGamificationChallenge() {
        return mServices.callAccountGamificationChallenge();
    }

    /**
     * isRegister is a boxed Boolean passed through unchanged, so null reaches Services as null
     * rather than false.
     */
    public Observable<Response<Object>> callAccountOAuthAuthenticate(String token, Boolean isRegister) {
        return mServices.callAccountOAuthAuthenticate(token, isRegister);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountProgress() {
        return mServices.callAccountProgress();
    }

    /**
     * Both dates are strings passed exactly as given, with no format check; the body is typed
     * ArrayList<Object>, so each entry arrives untyped and the caller must interpret it.
     */
    public Observable<Response<java.util.ArrayList<Object>>> callAccountSession(String startDate, String endDate) {
        return mServices.callAccountSession(startDate, endDate);
    }

    public Observable<Response<Object>> callAccountSsoAuthenticate(String token) {
        return mServices.callAccountSsoAuthenticate(token);
    }

    /**
     * Forwards playlistId, page and the search text q in the same order; q may be null and is not
     * trimmed or checked.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountSuggestionList(Integer playlistId, Integer page, String q) {
        return mServices.callAccountSuggestionList(playlistId, page, q);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountTransaction() {
        return mServices.callAccountTransaction();
    }

    /**
     * Takes the CSRF token from the caller rather than the store, unlike callActivityEnroll;
     * whichever token the caller passes is the one sent.
     */
    public Observable<Response<Object>> callActivityCancelContent(String csrfToken, Integer activityId, com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest) {
        return mServices.callActivityCancelContent(csrfToken, activityId, cancelContentRequest);
    }

    /**
     * broadcastId and activityChecklistId are passed in this order; the same pair identifies a
     * checklist in the upload, delete, clear and submit calls that follow.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callActivityChecklistDetail(Integer broadcastId, Integer activityChecklistId) {
        return mServices.callActivityChecklistDetail(broadcastId, activityChecklistId);
    }

    /**
     * The body is the raw OkHttp ResponseBody, not converted; the consumer reads the bytes itself
     * and must close the body to release the connection.
     */
    public Observable<Response<okhttp3.ResponseBody>> callActivityChecklistDownloadUploadDetail(Integer learningSectionId, Integer learningSessionId, Integer activityId) {
        return mServices.callActivityChecklistDownloadUploadDetail(learningSectionId, learningSessionId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callActivityChecklistInspector(Integer profileID, Integer activityId) {
        return mServices.callActivityChecklistInspector(profileID, activityId);
    }

    /**
     * Only activityId is sent, while the detail, upload and submit calls for a checklist take
     * broadcastId and activityChecklistId instead.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callActivityChecklistList(Integer activityId) {
        return mServices.callActivityChecklistList(activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callActivityChecklistQrcode(Integer activityId, Integer checklistId) {
        return mServices.callActivityChecklistQrcode(activityId, checklistId);
    }

    /**
     * Sends only a file name string with the ids and the caller's token; no file content is
     * attached by this method, and the result is typed BaseAttachment.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callActivityChecklistUpload(String csrfToken, Integer broadcastId, Integer activityChecklistId, String fileName) {
        return mServices.callActivityChecklistUpload(csrfToken, broadcastId, activityChecklistId, fileName);
    }

    /**
     * Clears by the same broadcastId and activityChecklistId pair as the upload; no attachment id
     * is needed, unlike callActivityChecklistUploadDelete.
     */
    public Observable<Response<Object>> callActivityChecklistUploadClearAll(String csrfToken, Integer broadcastId, Integer activityChecklistId) {
        return mServices.callActivityChecklistUploadClearAll(csrfToken, broadcastId, activityChecklistId);
    }

    public Observable<Response<Object>> callActivityChecklistUploadDelete(String csrfToken, Integer broadcastId, Integer activityChecklistId, Integer attachmentId) {
        return mServices.callActivityChecklistUploadDelete(csrfToken, broadcastId, activityChecklistId, attachmentId);
    }

    /**
     * body is the file part passed unchanged, while the map of other multipart fields goes through
     * orEmpty; the caller's token is used, not the stored one.
     */
    public Observable<Response<Object>> callActivityChecklistUploadDetailResumable(String csrfToken, Integer broadcastId, Integer activityChecklistId, Integer id, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callActivityChecklistUploadDetailResumable(csrfToken, broadcastId, activityChecklistId, id, body, orEmpty(fileUpload));
    }

    /**
     * Sends no token and no body, only the three ids, and returns an untyped Response<Object> for
     * the caller to read.
     */
    public Observable<Response<Object>> callActivityChecklistUploadDetailResumableCheck(Integer broadcastId, Integer activityChecklistId, Integer id) {
        return mServices.callActivityChecklistUploadDetailResumableCheck(broadcastId, activityChecklistId, id);
    }

    /**
     * note is free text passed as given, null included; the caller supplies the token.
     */
    public Observable<Response<Object>> callActivityChecklistUploadSubmit(String csrfToken, Integer broadcastId, Integer activityChecklistId, String note) {
        return mServices.callActivityChecklistUploadSubmit(csrfToken, broadcastId, activityChecklistId, note);
    }

    /**
     * page is sent as given; no default page is chosen here when it is null.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callActivityCriteria(Integer activityId, Integer page) {
        return mServices.callActivityCriteria(activityId, page);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callActivityDependency(Integer activityId) {
        return mServices.callActivityDependency(activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callActivityDetail(Integer activityId) {
        return mServices.callActivityDetail(activityId);
    }

    /**
     * Uses the stored CSRF token, read at the moment this method runs; an Observable built before
     * a newer token was saved still carries the older one.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callActivityEnroll(Integer id) {
        return mServices.callActivityEnroll(getCSRFToken(), id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.onboard.Information>> callActivityInformation(Integer activityId) {
        return mServices.callActivityInformation(activityId);
    }

    /**
     * The filter map may be null and is then replaced by an empty map; page is passed unchanged.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callActivityList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callActivityList(page, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callActivityProgressLog(Integer contentId, Integer page) {
        return mServices.callActivityProgressLog(contentId, page);
    }

    /**
     * The caller's token and request body pass straight through; this variant takes no playlist
     * id, unlike the single-playlist call that follows.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callAddSingleContentToMultiplePlaylist(String csrfToken, com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest addContentToPlaylistRequest) {
        return mServices.callAddSingleContentToMultiplePlaylist(csrfToken, addContentToPlaylistRequest);
    }

    /**
     * playlistId goes between the token and the body, matching the parameter order here; no
     * reordering happens.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callAddSingleContentToSinglePlaylist(String csrfToken, Integer playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest request) {
        return mServices.callAddSingleContentToSinglePlaylist(csrfToken, playlistId, request);
    }

    /**
     * Session data travels in the caller's AnalyticSessionRequest with the caller's token; nothing
     * is recorded locally.
     */
    public Observable<Response<Object>> callAnalyticSession(String csrfToken, com.talsazo.hrd.data.model.request.AnalyticSessionRequest analyticSessionRequest) {
        return mServices.callAnalyticSession(csrfToken, analyticSessionRequest);
    }

    /**
     * quizId and questionId are passed in order before the answer body; callGetAnswerQuiz reads
     * answers with the same two ids.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callAnswerQuiz(String csrfToken, Integer quizId, Integer questionId, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.QuizAnswerBody answerBody) {
        return mServices.callAnswerQuiz(csrfToken, quizId, questionId, answerBody);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callArticleDetail(Integer articleId) {
        return mServices.callArticleDetail(articleId);
    }

    /**
     * Same pattern as the other enroll calls: the stored token is read here and the returned
     * Transaction is handed back untouched.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callArticleEnroll(Integer articleID) {
        return mServices.callArticleEnroll(getCSRFToken(), articleID);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callArticleGamificationPoint(Integer articleID) {
        return mServices.callArticleGamificationPoint(articleID);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callArticleProgressLog(Integer contentId, Integer page) {
        return mServices.callArticleProgressLog(contentId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callArticleReview(Integer id) {
        return mServices.callArticleReview(id);
    }

    /**
     * Identical arguments to callArticleReviewPost; only the Services method differs, so choosing
     * the wrong one of the two is not caught here.
     */
    public Observable<Response<Object>> callArticleReviewEditPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callArticleReviewEditPost(csrfToken, id, reviewMessageRequest);
    }

    public Observable<Response<Object>> callArticleReviewPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callArticleReviewPost(csrfToken, id, reviewMessageRequest);
    }

    /**
     * Reads the stored token and forwards finish, read, liveStream, schedule, progress and device
     * in that order; the numeric fields are boxed, so nulls pass through unchanged.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callArticleSlotStamp(Integer articleID, Integer finish, Integer read, Integer liveStream, Integer schedule, Integer progress, String device) {
        return mServices.callArticleSlotStamp(getCSRFToken(), articleID, finish, read, liveStream, schedule, progress, device);
    }

    /**
     * The body type is Void, so only the status code and headers tell the caller the outcome.
     */
    public Observable<Response<Void>> callAudioCancelContentRequest(String csrfToken, Integer id) {
        return mServices.callAudioCancelContentRequest(csrfToken, id);
    }

    /**
     * Pairs with callAudioCancelContentRequest: same token and id arguments and Void body, but a
     * different Services method.
     */
    public Observable<Response<Void>> callAudioContentRequest(String csrfToken, Integer id) {
        return mServices.callAudioContentRequest(csrfToken, id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callAudioDetail(Integer contentId) {
        return mServices.callAudioDetail(contentId);
    }

    /**
     * ordering is sort text passed as given, with no allowed values checked here.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioDiscussion(Integer id, Integer discussionId, String ordering) {
        return mServices.callAudioDiscussion(id, discussionId, ordering);
    }

    public Observable<Response<Object>> callAudioDiscussionDeletePost(String csrfToken, Integer id, Integer discussionId) {
        return mServices.callAudioDiscussionDeletePost(csrfToken, id, discussionId);
    }

    /**
     * The body map is copied by asMap before sending, so edits the caller makes to its own map
     * afterwards do not change this request.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callAudioDiscussionEditPost(String csrfToken, Integer id, Integer discussionId, java.util.Map<String, ?> body) {
        return mServices.callAudioDiscussionEditPost(csrfToken, id, discussionId, asMap(body));
    }

    /**
     * New posts use a typed DiscussionRequest, while edits take a loose map; both return a
     * Discussion.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callAudioDiscussionPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.DiscussionRequest discussionRequest) {
        return mServices.callAudioDiscussionPost(csrfToken, id, discussionRequest);
    }

    /**
     * Sends only the ids and the caller's token; no reaction kind is passed.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callAudioDiscussionReaction(String csrfToken, Integer id, Integer discussionId) {
        return mServices.callAudioDiscussionReaction(csrfToken, id, discussionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioDiscussionReplyList(Integer id, Integer discussionId) {
        return mServices.callAudioDiscussionReplyList(id, discussionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callAudioEnroll(Integer contentId) {
        return mServices.callAudioEnroll(getCSRFToken(), contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callAudioGamificationPoint(Integer contentId) {
        return mServices.callAudioGamificationPoint(contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callAudioProgressLog(Integer contentId, Integer page) {
        return mServices.callAudioProgressLog(contentId, page);
    }

    /**
     * filePart is sent as given and the args map passes through orEmpty; the token is the
     * caller's.
     */
    public Observable<Response<Object>> callAudioResumable(String csrfToken, Integer id, okhttp3.MultipartBody.Part filePart, java.util.HashMap<String, okhttp3.RequestBody> args) {
        return mServices.callAudioResumable(csrfToken, id, filePart, orEmpty(args));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioReview(Integer contentId) {
        return mServices.callAudioReview(contentId);
    }

    public Observable<Response<Object>> callAudioReviewEditPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callAudioReviewEditPost(csrfToken, id, reviewMessageRequest);
    }

    public Observable<Response<Object>> callAudioReviewPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callAudioReviewPost(csrfToken, id, reviewMessageRequest);
    }

    /**
     * Reads the stored token; slotId, the four coordinates and screenSize are forwarded in the
     * order received.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callAudioSlotStamp(Integer contentId, Integer slotId, Integer startX, Integer startY, Integer endX, Integer endY, String screenSize) {
        return mServices.callAudioSlotStamp(getCSRFToken(), contentId, slotId, startX, startY, endX, endY, screenSize);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callAudioUGC(Integer id) {
        return mServices.callAudioUGC(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Avatar>> callAvatar() {
        return mServices.callAvatar();
    }

    /**
     * Year, month and day are sent exactly as given; no range check or calendar conversion happens
     * here.
     */
    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>> callCalendarAllDay(Integer year, Integer month, Integer day) {
        return mServices.callCalendarAllDay(year, month, day);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>> callCalendarAllMonth(Integer year, Integer month) {
        return mServices.callCalendarAllMonth(year, month);
    }

    /**
     * Same arguments as callCalendarAllDay; the My variant differs only in the Services method it
     * calls.
     */
    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>> callCalendarMyDay(Integer year, Integer month, Integer day) {
        return mServices.callCalendarMyDay(year, month, day);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>> callCalendarMyMonth(Integer year, Integer month) {
        return mServices.callCalendarMyMonth(year, month);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCancelContentReasonList() {
        return mServices.callCancelContentReasonList();
    }

    public Observable<Response<Void>> callCancelContentRequest(String csrfToken, Integer id) {
        return mServices.callCancelContentRequest(csrfToken, id);
    }

    /**
     * One request carries several contents to cancel; the caller's token is used.
     */
    public Observable<Response<Object>> callCancelMultipleContent(String csrfToken, com.talsazo.hrd.data.model.response.success.schduleconflict.CancelMultipleContentRequest request) {
        return mServices.callCancelMultipleContent(csrfToken, request);
    }

    /**
     * Deleting a card sends a DuplicateResponse object as the body, the same type
     * callCardDuplicate sends.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardDelete(String csrfToken, Integer id, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse response) {
        return mServices.callCardDelete(csrfToken, id, response);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardDuplicate(String csrfToken, Integer id, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse duplicateResponse) {
        return mServices.callCardDuplicate(csrfToken, id, duplicateResponse);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardList(String csrfToken, Integer id) {
        return mServices.callCardList(csrfToken, id);
    }

    /**
     * page and page2 are two separate paging values passed in this order with pageSize; the filter
     * goes through orEmpty.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCategoryContentType(Integer page, Integer page2, Integer pageSize, java.util.HashMap<String, Object> filter) {
        return mServices.callCategoryContentType(page, page2, pageSize, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.category.Category>> callCategoryDetail(Integer defaultId) {
        return mServices.callCategoryDetail(defaultId);
    }

    /**
     * Reorders: Services gets playlistTransactionId before amount, the reverse of this method's
     * parameters; e.g. amount 2 and transaction id 77 reach Services as 77 then 2, so callers keep
     * this method's order.
     */
    public Observable<Response<Object>> callChangePlaylistClassProgram(String csrfToken, Integer amount, Integer playlistTransactionId, com.talsazo.hrd.data.model.response.success.learningplaylist.ContentIdRequest contentIdRequest) {
        return mServices.callChangePlaylistClassProgram(csrfToken, playlistTransactionId, amount, contentIdRequest);
    }

    public Observable<Response<Object>> callChangePlaylistPublicType(String csrfToken, Integer playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistType postPlaylistType) {
        return mServices.callChangePlaylistPublicType(csrfToken, playlistId, postPlaylistType);
    }

    /**
     * Terms, privacy and data-consent accepts share TermsAcceptRequest; this one returns an
     * untyped body, while the other two return a Profile.
     */
    public Observable<Response<Object>> callCheckDataConsentAccept(String csrfToken, app.terms.TermsAcceptRequest termsAcceptRequest) {
        return mServices.callCheckDataConsentAccept(csrfToken, termsAcceptRequest);
    }

    /**
     * Sends code and type as text with no token.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckIn(String code, String type) {
        return mServices.callCheckIn(code, type);
    }

    /**
     * Check-in and check-out for a conference take the same classId and sessionId pair; check-out
     * returns a typed CheckOut while check-in's body is untyped.
     */
    public Observable<Response<Object>> callCheckInConference(Integer classId, Integer sessionId) {
        return mServices.callCheckInConference(classId, sessionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckInMutiple(String csrfToken, String code, com.talsazo.hrd.data.model.request.CheckinMultipleRequest checkinMultipleRequest) {
        return mServices.callCheckInMutiple(csrfToken, code, checkinMultipleRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckOut>> callCheckOutConference(Integer classId, Integer sessionId) {
        return mServices.callCheckOutConference(classId, sessionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.Checkpoint>> callCheckPoint(Integer checkpointId) {
        return mServices.callCheckPoint(checkpointId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidate(Integer checkpointId) {
        return mServices.callCheckPointValidate(checkpointId);
    }

    /**
     * The OTP travels inside a SendValidateOTP body with the checkpoint id cpId; the caller's
     * token is used.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidateOTP(String csrfToken, Integer cpId, com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP otp) {
        return mServices.callCheckPointValidateOTP(csrfToken, cpId, otp);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidatePhoto(String csrfToken, Integer checkpoint, com.talsazo.hrd.data.model.response.success.identification.SendValidateStatusPhoto value) {
        return mServices.callCheckPointValidatePhoto(csrfToken, checkpoint, value);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidateStatus(String csrfToken, Integer cpId, com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus cpSendByStatus) {
        return mServices.callCheckPointValidateStatus(csrfToken, cpId, cpSendByStatus);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callCheckPrivacyNoticeAccept(String csrfToken, app.terms.TermsAcceptRequest termsAcceptRequest) {
        return mServices.callCheckPrivacyNoticeAccept(csrfToken, termsAcceptRequest);
    }

    /**
     * Returns a Profile, which is not saved here; callers that need the updated profile stored
     * pass its fields to the save methods.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callCheckTermsAccept(String csrfToken, app.terms.TermsAcceptRequest termsAcceptRequest) {
        return mServices.callCheckTermsAccept(csrfToken, termsAcceptRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callClassArticleDetail(Integer classID, Integer jobID, Integer articleID) {
        return mServices.callClassArticleDetail(classID, jobID, articleID);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callClassCriteria(Integer aiId, Integer page) {
        return mServices.callClassCriteria(aiId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callClassProgressLog(Integer contentId, Integer page) {
        return mServices.callClassProgressLog(contentId, page);
    }

    /**
     * Cancels with the stored token and only the class id; the reason-based cancel below takes the
     * caller's token and a CancelContentRequest instead.
     */
    public Observable<Response<Object>> callClassesCancel(Integer id) {
        return mServices.callClassesCancel(getCSRFToken(), id);
    }

    public Observable<Response<Object>> callClassesCancelContent(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest) {
        return mServices.callClassesCancelContent(csrfToken, id, cancelContentRequest);
    }

    /**
     * classes_id and code are passed as given with no token.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckInPath.Progress.Detail>> callClassesCheckIn(Integer classes_id, String code) {
        return mServices.callClassesCheckIn(classes_id, code);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callClassesCurriculumList(Integer classId) {
        return mServices.callClassesCurriculumList(classId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callClassesDependency(Integer classesId) {
        return mServices.callClassesDependency(classesId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callClassesDetail(Integer classId) {
        return mServices.callClassesDetail(classId);
    }

    /**
     * Stored token with an untyped response: unlike most enroll calls this one is not typed as a
     * Transaction.
     */
    public Observable<Response<Object>> callClassesEnroll(Integer id) {
        return mServices.callClassesEnroll(getCSRFToken(), id);
    }

    public Observable<Response<Object>> callClassesExamCheck(Integer courseId, Integer classesId, Integer section1) {
        return mServices.callClassesExamCheck(courseId, classesId, section1);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callClassesExamDetail(Integer classId, Integer examId, Integer sectionId) {
        return mServices.callClassesExamDetail(classId, examId, sectionId);
    }

    /**
     * Reorders: this method takes materialType2 before materialId2, but Services receives
     * materialId2 third and materialType2 fourth; e.g. type 3 and id 40 reach Services as 40 then
     * 3.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callClassesExamDetailSlotDetail(Integer courseId, Integer classesId, Integer materialType2, Integer materialId2) {
        return mServices.callClassesExamDetailSlotDetail(courseId, classesId, materialId2, materialType2);
    }

    /**
     * Stored token; departmentId, departmentCourseId and courseId are forwarded in the order
     * received.
     */
    public Observable<Response<Object>> callClassesExamFinish(Integer departmentId, Integer departmentCourseId, Integer courseId) {
        return mServices.callClassesExamFinish(getCSRFToken(), departmentId, departmentCourseId, courseId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callClassesExamSectionAnswerDetail(Integer courseId, Integer classesId, Integer section1, Integer section2, Integer section3) {
        return mServices.callClassesExamSectionAnswerDetail(courseId, classesId, section1, section2, section3);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callClassesExamSectionDetail(Integer courseId, Integer classesId, Integer section1, Integer section2) {
        return mServices.callClassesExamSectionDetail(courseId, classesId, section1, section2);
    }

    public Observable<Response<Object>> callClassesExamSectionSubmit(String csrfToken, Integer departmentId, Integer departmentCourseId, Integer courseId, Integer section1, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callClassesExamSectionSubmit(csrfToken, departmentId, departmentCourseId, courseId, section1, examSubmit);
    }

    /**
     * Stored token, read when this is called; classId, sectionId and examId keep their order.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callClassesExamStart(Integer classId, Integer sectionId, Integer examId) {
        return mServices.callClassesExamStart(getCSRFToken(), classId, sectionId, examId);
    }

    public Observable<Response<Object>> callClassesExamStatus(Integer departmentId, Integer departmentCourseId, Integer courseId) {
        return mServices.callClassesExamStatus(departmentId, departmentCourseId, courseId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesInbox(Integer classId, Integer page) {
        return mServices.callClassesInbox(classId, page);
    }

    /**
     * typeId leads and the filter follows; a null filter becomes an empty map.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesList(Integer typeId, java.util.HashMap<String, Object> filter) {
        return mServices.callClassesList(typeId, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callClassesMessengerRoom(Integer id) {
        return mServices.callClassesMessengerRoom(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callClassesECertificate(Integer classId) {
        return mServices.callClassesECertificate(classId);
    }

    /**
     * Image bytes arrive as a raw ResponseBody that the consumer must read and close; userId and
     * imageName are passed as given.
     */
    public Observable<Response<okhttp3.ResponseBody>> callClassesECertificateImage(Integer userId, String imageName) {
        return mServices.callClassesECertificateImage(userId, imageName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callClassesProgramDetail(Integer programId) {
        return mServices.callClassesProgramDetail(programId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesProgramList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callClassesProgramList(page, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesProgramPast(Integer programId, Integer page) {
        return mServices.callClassesProgramPast(programId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesProgramUpcoming(Integer programId, Integer page) {
        return mServices.callClassesProgramUpcoming(programId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesQrcode(Integer id) {
        return mServices.callClassesQrcode(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesQrcodeSchedule(Integer id, Integer scheduleId) {
        return mServices.callClassesQrcodeSchedule(id, scheduleId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesQrcodeSession(Integer id, Integer scheduleId) {
        return mServices.callClassesQrcodeSession(id, scheduleId);
    }

    public Observable<Response<java.util.ArrayList<Object>>> callClassesRelatedContent(Integer aiId) {
        return mServices.callClassesRelatedContent(aiId);
    }

    /**
     * Reserving returns a raw ResponseBody rather than a typed model, so the caller parses or
     * discards the bytes and closes the body.
     */
    public Observable<Response<okhttp3.ResponseBody>> callClassesReserve(String csrfToken, Integer classId, com.talsazo.hrd.data.model.request.EnrollSessionRequest enrollSessionRequest) {
        return mServices.callClassesReserve(csrfToken, classId, enrollSessionRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callClassesReserveList(Integer classId) {
        return mServices.callClassesReserveList(classId);
    }

    /**
     * Three-argument form: passes null as the map, which orEmpty in the four-argument form turns
     * into an empty map.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callClassesSLPScheduleConflictValidation(Integer pathId, Integer sectionId, Integer id) {
        return callClassesSLPScheduleConflictValidation(pathId, sectionId, id, null);
    }

    /**
     * The conflict map passes through orEmpty; the ids are forwarded in the order received.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callClassesSLPScheduleConflictValidation(Integer learningPathId, Integer sectionId, Integer classId, java.util.HashMap<String, Object> conflictHashMap) {
        return mServices.callClassesSLPScheduleConflictValidation(learningPathId, sectionId, classId, orEmpty(conflictHashMap));
    }

    public Observable<Response<Object>> callClassesSLPScheduleConflictValidationLog(String csrfToken, Integer slpId, Integer slpSessionId, Integer contentId, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return mServices.callClassesSLPScheduleConflictValidationLog(csrfToken, slpId, slpSessionId, contentId, contentConflictLogRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callClassesScheduleConflictValidation(Integer classId) {
        return mServices.callClassesScheduleConflictValidation(classId);
    }

    public Observable<Response<Object>> callClassesScheduleConflictValidationLog(String csrfToken, Integer contentId, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return mServices.callClassesScheduleConflictValidationLog(csrfToken, contentId, contentConflictLogRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.ScheduleList>> callClassesScheduleList(Integer classesId) {
        return mServices.callClassesScheduleList(classesId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Session>> callClassesSessionDetail(Integer classId, Integer sessionId) {
        return mServices.callClassesSessionDetail(classId, sessionId);
    }

    public Observable<Response<Object>> callClassesSessionJoinLive(String csrfToken, Integer liveId, Integer webinarId, Integer lessonId) {
        return mServices.callClassesSessionJoinLive(csrfToken, liveId, webinarId, lessonId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callClassesSessionLiveDetail(Integer classId, Integer sessionId, Integer liveId) {
        return mServices.callClassesSessionLiveDetail(classId, sessionId, liveId);
    }

    /**
     * Stored token; the nine following values, including userId, count and the integer latitude
     * and longitude, are forwarded in order.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callClassesSessionLiveSlotStamp(Integer classId, Integer sessionId, Integer slotId, Integer stampId, Integer userId, Integer count, Integer latitude, Integer longitude, String device) {
        return mServices.callClassesSessionLiveSlotStamp(getCSRFToken(), classId, sessionId, slotId, stampId, userId, count, latitude, longitude, device);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesSessionMessengerByID(Integer classBankId, Integer classPk, Integer messengerPk) {
        return mServices.callClassesSessionMessengerByID(classBankId, classPk, messengerPk);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Messenger>>> callClassesSessionMessengerChunk(Integer classBankId, Integer classPk, Integer messengerPk) {
        return mServices.callClassesSessionMessengerChunk(classBankId, classPk, messengerPk);
    }

    /**
     * Reorders: the token comes first here but last in the Services call, after classId, sessionId
     * and the request body.
     */
    public Observable<Response<Object>> callClassesSessionMessengerComment(String token, Integer classId, Integer sessionId, com.talsazo.hrd.data.model.request.LiveMessengerRequest liveMessengerRequest) {
        return mServices.callClassesSessionMessengerComment(classId, sessionId, liveMessengerRequest, token);
    }

    /**
     * Reorders: this method takes classPk before messengerId, while Services receives messengerId
     * third and classPk fourth; e.g. classPk 5 and messengerId 9 reach Services as 9 then 5.
     */
    public Observable<Response<Object>> callClassesSessionMessengerDelete(String csrfToken, Integer classId, Integer classPk, Integer messengerId) {
        return mServices.callClassesSessionMessengerDelete(csrfToken, classId, messengerId, classPk);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesSessionQrcode(Integer classId, Integer sessionId) {
        return mServices.callClassesSessionQrcode(classId, sessionId);
    }

    /**
     * Reorders like the comment call: token first here, last for Services, after the ids and the
     * LiveReactionRequest.
     */
    public Observable<Response<Object>> callClassesSessionReaction(String token, Integer classId, Integer sessionId, com.talsazo.hrd.data.model.request.LiveReactionRequest liveReactionRequest) {
        return mServices.callClassesSessionReaction(classId, sessionId, liveReactionRequest, token);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Live>> callClassesSessionStatus(Integer classId, Integer sessionId) {
        return mServices.callClassesSessionStatus(classId, sessionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callClassesSessionSurvey(Integer classId, Integer sessionId) {
        return mServices.callClassesSessionSurvey(classId, sessionId);
    }

    /**
     * Returns a Content model, while callClassesSlotDetail2 returns a LearningMaterial for a class
     * and slot; the two take differently named second ids.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callClassesSlotDetail(Integer classId, Integer crossDomainId) {
        return mServices.callClassesSlotDetail(classId, crossDomainId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callClassesSlotDetail2(Integer classId, Integer slotId) {
        return mServices.callClassesSlotDetail2(classId, slotId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>> callClassesSlotList(Integer id) {
        return mServices.callClassesSlotList(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callClassesSlotSurveyDetail(Integer classesId, Integer slotId, Integer surveyId) {
        return mServices.callClassesSlotSurveyDetail(classesId, slotId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callClassesSlotSurveySection(Integer classId, Integer slotId, Integer surveyId) {
        return mServices.callClassesSlotSurveySection(classId, slotId, surveyId);
    }

    public Observable<Response<Object>> callClassesSlotSurveyStatus(Integer classId, Integer slotId, Integer surveyId) {
        return mServices.callClassesSlotSurveyStatus(classId, slotId, surveyId);
    }

    /**
     * A null answer map is sent as an empty one; the caller's token is used.
     */
    public Observable<Response<Object>> callClassesSlotSurveySubmit(String csrfToken, Integer classId, Integer slotId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callClassesSlotSurveySubmit(csrfToken, classId, slotId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callClassesSurveyList(Integer classId) {
        return mServices.callClassesSurveyList(classId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup>>> callCollaborateGroupList(Integer groupId) {
        return mServices.callCollaborateGroupList(groupId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCollaborateList(Integer playlistId) {
        return mServices.callCollaborateList(playlistId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCompetency() {
        return mServices.callCompetency();
    }

    /**
     * The parsed ConfigResponse is not stored here; the config getters change only after the
     * caller saves the JSON text with saveConfigJson.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.config.ConfigResponse>> callConfig(String key, String version) {
        return mServices.callConfig(key, version);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>> callContentProgramAbout(Integer id) {
        return mServices.callContentProgramAbout(id);
    }

    /**
     * Same two page values and pageSize as callCategoryContentType, followed by a filter that
     * passes through orEmpty.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProgramContentTypeDetail(Integer page, Integer page2, Integer pageSize, java.util.HashMap<String, Object> filter) {
        return mServices.callContentProgramContentTypeDetail(page, page2, pageSize, orEmpty(filter));
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentProgramContentTypeList(Integer id) {
        return mServices.callContentProgramContentTypeList(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram>> callContentProgramDetail(Integer id) {
        return mServices.callContentProgramDetail(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProgramList(Integer page, Integer pageSize, java.util.HashMap<String, Object> filter) {
        return mServices.callContentProgramList(page, pageSize, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>> callContentProviderAbout(Integer id) {
        return mServices.callContentProviderAbout(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderContentType(Integer page, Integer page2, Integer pageSize) {
        return mServices.callContentProviderContentType(page, page2, pageSize);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentProviderContentTypeList(Integer providerID) {
        return mServices.callContentProviderContentTypeList(providerID);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProvider>> callContentProviderDetail(Integer providerID) {
        return mServices.callContentProviderDetail(providerID);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.highlight.Highlight>>> callContentProviderHighlight(Integer contentProviderId) {
        return mServices.callContentProviderHighlight(contentProviderId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderInstructor(Integer contentProviderId, Integer page) {
        return mServices.callContentProviderInstructor(contentProviderId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderList(Integer page, Integer pageSize, java.util.HashMap<String, Object> filter) {
        return mServices.callContentProviderList(page, pageSize, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRelatedMaterial(Integer contentLevelID, Integer articleID) {
        return mServices.callContentRelatedMaterial(contentLevelID, articleID);
    }

    /**
     * Void body and caller token; the cancel counterpart callContentRequestCancel reads the stored
     * token instead.
     */
    public Observable<Response<Void>> callContentRequest(String csrfToken, Integer id) {
        return mServices.callContentRequest(csrfToken, id);
    }

    public Observable<Response<Object>> callContentRequestCancel(Integer contentId) {
        return mServices.callContentRequestCancel(getCSRFToken(), contentId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentRequestContentTypeList() {
        return mServices.callContentRequestContentTypeList();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest>> callContentRequestDetail(Integer requestId) {
        return mServices.callContentRequestDetail(requestId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestInquiryList(Integer approveType, java.util.HashMap<String, Object> queries) {
        return mServices.callContentRequestInquiryList(approveType, orEmpty(queries));
    }

    /**
     * Takes any Map<String, ?> and copies it with asMap, so later edits to the caller's map do not
     * reach the request.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestKMS(Integer tempPage, java.util.Map<String, ?> queries) {
        return mServices.callContentRequestKMS(tempPage, asMap(queries));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestProgressStepAccount(Integer learningPathId, Integer contentId, Integer type) {
        return mServices.callContentRequestProgressStepAccount(learningPathId, contentId, type);
    }

    /**
     * The report arrives as a raw ResponseBody for the caller to read and close.
     */
    public Observable<Response<okhttp3.ResponseBody>> callContentRequestReport(Integer contentId) {
        return mServices.callContentRequestReport(contentId);
    }

    /**
     * Stored token, read now; requestId and formId are forwarded in order.
     */
    public Observable<Response<Object>> callContentRequestRequestFormFinish(Integer requestId, Integer formId) {
        return mServices.callContentRequestRequestFormFinish(getCSRFToken(), requestId, formId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callContentRequestRequestFormSectionInformation(Integer requestId, Integer formId, Integer subSectionId) {
        return mServices.callContentRequestRequestFormSectionInformation(requestId, formId, subSectionId);
    }

    /**
     * The answer map goes through orEmpty; sectionId follows formId in the Services call as it
     * does here.
     */
    public Observable<Response<Object>> callContentRequestRequestFormSectionSubmit(String csrfToken, Integer requestId, Integer formId, Integer sectionId, java.util.HashMap<String, Object> requestFormAnswer) {
        return mServices.callContentRequestRequestFormSectionSubmit(csrfToken, requestId, formId, sectionId, orEmpty(requestFormAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>> callContentRequestRequestFormSummary(Integer requestId, Integer formId) {
        return mServices.callContentRequestRequestFormSummary(requestId, formId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestRequestList(Integer contentId) {
        return mServices.callContentRequestRequestList(contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Status>> callContentRequestStatus() {
        return mServices.callContentRequestStatus();
    }

    /**
     * The step action travels in PublicRequestStepRequestRequest with the caller's token.
     */
    public Observable<Response<Object>> callContentRequestStepAction(String csrfToken, Integer contentId, com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest publicRequestStepRequestRequest) {
        return mServices.callContentRequestStepAction(csrfToken, contentId, publicRequestStepRequestRequest);
    }

    public Observable<Response<Object>> callCourseCancelContent(String csrfToken, Integer sectionId, com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest) {
        return mServices.callCourseCancelContent(csrfToken, sectionId, cancelContentRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callCourseCriteria(Integer id, Integer page) {
        return mServices.callCourseCriteria(id, page);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callCourseDependency(Integer courseId) {
        return mServices.callCourseDependency(courseId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.course.Course>> callCourseDetail(Integer courseId) {
        return mServices.callCourseDetail(courseId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseDiscussion(Integer id, Integer discussionId, String ordering) {
        return mServices.callCourseDiscussion(id, discussionId, ordering);
    }

    public Observable<Response<Object>> callCourseDiscussionDeletePost(String csrfToken, Integer id, Integer discussionId) {
        return mServices.callCourseDiscussionDeletePost(csrfToken, id, discussionId);
    }

    /**
     * Edit bodies are copied into a new map by asMap; a null body becomes an empty map.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionEditPost(String csrfToken, Integer id, Integer discussionId, java.util.Map<String, ?> body) {
        return mServices.callCourseDiscussionEditPost(csrfToken, id, discussionId, asMap(body));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.DiscussionRequest discussionRequest) {
        return mServices.callCourseDiscussionPost(csrfToken, id, discussionRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionReaction(String csrfToken, Integer id, Integer discussionId) {
        return mServices.callCourseDiscussionReaction(csrfToken, id, discussionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseDiscussionReplyList(Integer id, Integer discussionId) {
        return mServices.callCourseDiscussionReplyList(id, discussionId);
    }

    /**
     * Stored token; the Transaction result is passed back unchanged.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callCourseEnroll(Integer id) {
        return mServices.callCourseEnroll(getCSRFToken(), id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callCourseExamDetail(Integer courseId, Integer examId, Integer sectionId, Integer courseSectionId) {
        return mServices.callCourseExamDetail(courseId, examId, sectionId, courseSectionId);
    }

    /**
     * Stored token; device is text and stamp is the last boxed integer, both passed as given.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callCourseFlashCardStamp(Integer courseId, Integer cardId, Integer unitId, String device, Integer stamp) {
        return mServices.callCourseFlashCardStamp(getCSRFToken(), courseId, cardId, unitId, device, stamp);
    }

    /**
     * The caller's token and a SendMethodRequest body accompany the three ids; the ButtonOTPStatus
     * result is not kept here.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus>> callCourseIdentificationSendOTP(String csrfToken, Integer courseId, Integer fileId, Integer stepId, com.talsazo.hrd.data.model.response.success.identification.SendMethodRequest sendMethodRequest) {
        return mServices.callCourseIdentificationSendOTP(csrfToken, courseId, fileId, stepId, sendMethodRequest);
    }

    /**
     * stepId is passed before courseId, in the same order as received.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCourseIdentifyStatus(Integer stepId, Integer courseId) {
        return mServices.callCourseIdentifyStatus(stepId, courseId);
    }

    /**
     * A null filter becomes an empty map; page is passed as given.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callCourseList(page, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callCourseMessenger(Integer courseId) {
        return mServices.callCourseMessenger(courseId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callCourseECertificate(Integer id) {
        return mServices.callCourseECertificate(id);
    }

    public Observable<Response<okhttp3.ResponseBody>> callCourseECertificateImage(Integer userId, String imageName) {
        return mServices.callCourseECertificateImage(userId, imageName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callCourseProgressLog(Integer contentId, Integer page) {
        return mServices.callCourseProgressLog(contentId, page);
    }

    public Observable<Response<java.util.ArrayList<Object>>> callCourseRelatedContent(Integer id) {
        return mServices.callCourseRelatedContent(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseReviewList(Integer courseId, Integer page) {
        return mServices.callCourseReviewList(courseId, page);
    }

    public Observable<Response<Object>> callCourseReviewPost(String csrfToken, Integer courseId, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callCourseReviewPost(csrfToken, courseId, reviewMessageRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callCourseSectionActivityChecklistDetail(Integer broadcastId, Integer moduleId, Integer courseId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callCourseSectionActivityChecklistDetail(broadcastId, moduleId, courseId, sectionId, activityChecklistId);
    }

    /**
     * Six ids are forwarded in the order received, activityId before activityTypeName; the raw
     * ResponseBody must be closed by its reader.
     */
    public Observable<Response<okhttp3.ResponseBody>> callCourseSectionActivityChecklistDownloadUploadDetail(Integer learningPathSectionId, Integer learningPathSectionCourseSectionId, Integer learningPathScheduleSectionId, Integer learningSessionId, Integer activityId, Integer activityTypeName) {
        return mServices.callCourseSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathSectionCourseSectionId, learningPathScheduleSectionId, learningSessionId, activityId, activityTypeName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseSectionActivityChecklistInspector(Integer profileID, Integer masterLitoSec1ID, Integer masterLitoSec2ID, Integer courseID, Integer courseSectionID) {
        return mServices.callCourseSectionActivityChecklistInspector(profileID, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callCourseSectionActivityChecklistList(Integer onboardId, Integer sectionId, Integer courseId, Integer activityId) {
        return mServices.callCourseSectionActivityChecklistList(onboardId, sectionId, courseId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callCourseSectionActivityChecklistQrCode(Integer onboardId, Integer sectionId, Integer activityId, Integer courseId, Integer checklistId) {
        return mServices.callCourseSectionActivityChecklistQrCode(onboardId, sectionId, activityId, courseId, checklistId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callCourseSectionActivityChecklistUpload(String csrfToken, Integer broadcastId, Integer moduleId, Integer courseId, Integer sectionId, Integer activityChecklistId, String fileName) {
        return mServices.callCourseSectionActivityChecklistUpload(csrfToken, broadcastId, moduleId, courseId, sectionId, activityChecklistId, fileName);
    }

    public Observable<Response<Object>> callCourseSectionActivityChecklistUploadClearAll(String csrfToken, Integer broadcastId, Integer moduleId, Integer courseId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callCourseSectionActivityChecklistUploadClearAll(csrfToken, broadcastId, moduleId, courseId, sectionId, activityChecklistId);
    }

    public Observable<Response<Object>> callCourseSectionActivityChecklistUploadDelete(String csrfToken, Integer broadcastId, Integer moduleId, Integer courseId, Integer sectionId, Integer activityChecklistId, Integer attachmentId) {
        return mServices.callCourseSectionActivityChecklistUploadDelete(csrfToken, broadcastId, moduleId, courseId, sectionId, activityChecklistId, attachmentId);
    }

    public Observable<Response<Object>> callCourseSectionActivityChecklistUploadDetailResumable(String csrfToken, Integer broadcastId, Integer moduleId, Integer courseId, Integer sectionId, Integer activityChecklistId, Integer id, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callCourseSectionActivityChecklistUploadDetailResumable(csrfToken, broadcastId, moduleId, courseId, sectionId, activityChecklistId, id, body, orEmpty(fileUpload));
    }

    public Observable<Response<Object>> callCourseSectionActivityChecklistUploadDetailResumableCheck(Integer broadcastId, Integer moduleId, Integer courseId, Integer sectionId, Integer activityChecklistId, Integer id) {
        return mServices.callCourseSectionActivityChecklistUploadDetailResumableCheck(broadcastId, moduleId, courseId, sectionId, activityChecklistId, id);
    }

    public Observable<Response<Object>> callCourseSectionActivityChecklistUploadSubmit(String csrfToken, Integer broadcastId, Integer moduleId, Integer courseId, Integer sectionId, Integer activityChecklistId, String note) {
        return mServices.callCourseSectionActivityChecklistUploadSubmit(csrfToken, broadcastId, moduleId, courseId, sectionId, activityChecklistId, note);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callCourseSectionActivityDetail(Integer onboardId, Integer sectionId, Integer courseId, Integer activityId) {
        return mServices.callCourseSectionActivityDetail(onboardId, sectionId, courseId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callCourseSectionArticleDetail(Integer courseId, Integer slotId, Integer articleId) {
        return mServices.callCourseSectionArticleDetail(courseId, slotId, articleId);
    }

    /**
     * Reorders: parentType comes first here but last in the Services call, after courseId,
     * sectionId1 and resourceId.
     */
    public Observable<Response<Object>> callCourseSectionExamCheck(Integer parentType, Integer courseId, Integer sectionId1, Integer resourceId) {
        return mServices.callCourseSectionExamCheck(courseId, sectionId1, resourceId, parentType);
    }

    /**
     * Stored token; parentType moves from first here to last for Services, after parentId,
     * sectionId1 and resourceId.
     */
    public Observable<Response<Object>> callCourseSectionExamFinish(Integer parentType, Integer parentId, Integer sectionId1, Integer resourceId) {
        return mServices.callCourseSectionExamFinish(getCSRFToken(), parentId, sectionId1, resourceId, parentType);
    }

    /**
     * Reorders: Services receives materialId, courseId, resourceId, parentType, courseType,
     * materialType, so courseId and resourceId move ahead of the three type values.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callCourseSectionExamSectionAnswerDetail(Integer parentType, Integer materialId, Integer courseType, Integer materialType, Integer courseId, Integer resourceId) {
        return mServices.callCourseSectionExamSectionAnswerDetail(materialId, courseId, resourceId, parentType, courseType, materialType);
    }

    /**
     * Reorders: parentType moves to the end; parentId, sectionId1, resourceId and sectionId2 keep
     * their relative order.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callCourseSectionExamSectionDetail(Integer parentType, Integer parentId, Integer sectionId1, Integer resourceId, Integer sectionId2) {
        return mServices.callCourseSectionExamSectionDetail(parentId, sectionId1, resourceId, sectionId2, parentType);
    }

    /**
     * Reorders: parentType moves after the exam body, so Services receives the token, id1,
     * answerId, id2, id3, examSubmit, then parentType.
     */
    public Observable<Response<Object>> callCourseSectionExamSectionSubmit(String csrfToken, Integer parentType, Integer id1, Integer answerId, Integer id2, Integer id3, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callCourseSectionExamSectionSubmit(csrfToken, id1, answerId, id2, id3, examSubmit, parentType);
    }

    /**
     * Same move as the section detail call: parentType goes last and the four ids keep their
     * order.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callCourseSectionExamSlotDetail(Integer parentType, Integer parentId, Integer sectionId1, Integer resourceId, Integer sectionId2) {
        return mServices.callCourseSectionExamSlotDetail(parentId, sectionId1, resourceId, sectionId2, parentType);
    }

    /**
     * Stored token; no parentType here, and the four ids are forwarded in order.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callCourseSectionExamStart(Integer courseId, Integer courseSectionId, Integer sectionId, Integer examId) {
        return mServices.callCourseSectionExamStart(getCSRFToken(), courseId, courseSectionId, sectionId, examId);
    }

    /**
     * parentType goes last for Services, after parentId, sectionId1 and resourceId.
     */
    public Observable<Response<Object>> callCourseSectionExamStatus(Integer parentType, Integer parentId, Integer sectionId1, Integer resourceId) {
        return mServices.callCourseSectionExamStatus(parentId, sectionId1, resourceId, parentType);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callCourseSectionList(Integer id) {
        return mServices.callCourseSectionList(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callCourseSectionSurveyDetail(Integer courseId, Integer sectionId, Integer courseSectionId, Integer surveyId) {
        return mServices.callCourseSectionSurveyDetail(courseId, sectionId, courseSectionId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callCourseSectionSurveyDetailSection(Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId) {
        return mServices.callCourseSectionSurveyDetailSection(courseId, courseSectionId, contentId, surveyId);
    }

    public Observable<Response<Object>> callCourseSectionSurveyDetailStatus(Integer courseId, Integer courseSectionId, Integer surveyId, Integer contentId) {
        return mServices.callCourseSectionSurveyDetailStatus(courseId, courseSectionId, surveyId, contentId);
    }

    /**
     * Answers are a map through orEmpty; the caller's token leads.
     */
    public Observable<Response<Object>> callCourseSectionSurveyDetailSubmit(String csrfToken, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callCourseSectionSurveyDetailSubmit(csrfToken, courseId, courseSectionId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callCourseSurveyDetail(Integer courseId, Integer sectionId, Integer surveyId) {
        return mServices.callCourseSurveyDetail(courseId, sectionId, surveyId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callCourseSurveyList(Integer courseId) {
        return mServices.callCourseSurveyList(courseId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callCourseSurveySection(Integer courseId, Integer contentId, Integer surveyId) {
        return mServices.callCourseSurveySection(courseId, contentId, surveyId);
    }

    public Observable<Response<Object>> callCourseSurveyStatus(Integer courseId, Integer contentId, Integer surveyId) {
        return mServices.callCourseSurveyStatus(courseId, contentId, surveyId);
    }

    public Observable<Response<Object>> callCourseSurveySubmit(String csrfToken, Integer courseId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callCourseSurveySubmit(csrfToken, courseId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    /**
     * Only courseId is sent; the learning path and onboard sync calls add a section id and a path
     * or onboard id.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callCourseSyncProgress(Integer courseId) {
        return mServices.callCourseSyncProgress(courseId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateAudioCardId(String csrfToken, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashResHeaderBody) {
        return mServices.callCreateAudioCardId(csrfToken, flashResHeaderBody);
    }

    /**
     * idUser sits between the token and the card body, in the same order as here.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateCardCardId(String csrfToken, Integer idUser, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdBody fCBody) {
        return mServices.callCreateCardCardId(csrfToken, idUser, fCBody);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateCardId(String csrfToken, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashResHeaderBody) {
        return mServices.callCreateCardId(csrfToken, flashResHeaderBody);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCreateLearningPlaylist(String csrfToken, com.talsazo.hrd.data.model.response.success.learningplaylist.CreatePlaylistRequest createPlaylistRequest) {
        return mServices.callCreateLearningPlaylist(csrfToken, createPlaylistRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCreateLearningPlaylistByDuplicate(String csrfToken, com.talsazo.hrd.data.model.response.success.learningplaylist.DuplicatePlaylistRequest duplicatePlaylistRequest) {
        return mServices.callCreateLearningPlaylistByDuplicate(csrfToken, duplicatePlaylistRequest);
    }

    public Observable<Response<app.model.consent.PdpaResponse>> callDataConsentDetail() {
        return mServices.callDataConsentDetail();
    }

    public Observable<Response<Object>> callDeleteAccount(String csrfToken, Integer playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.DeleteCollaborateAccount deleteCollaborateAccount) {
        return mServices.callDeleteAccount(csrfToken, playlistId, deleteCollaborateAccount);
    }

    public Observable<Response<Object>> callDeleteLearningPlayList(String csrfToken, Integer playlistId) {
        return mServices.callDeleteLearningPlayList(csrfToken, playlistId);
    }

    /**
     * The response is untyped and nothing is stored; the dictionary getters see new texts only
     * after the caller passes the JSON text to saveDict.
     */
    public Observable<Response<Object>> callDict(String csrfToken) {
        return mServices.callDict(csrfToken);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callDocumentDetail(Integer contentId) {
        return mServices.callDocumentDetail(contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callDocumentEnroll(Integer contentId) {
        return mServices.callDocumentEnroll(getCSRFToken(), contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callDocumentGamificationPoint(Integer contentId) {
        return mServices.callDocumentGamificationPoint(contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callDocumentProgressLog(Integer contentId, Integer page) {
        return mServices.callDocumentProgressLog(contentId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callDocumentReview(Integer contentId) {
        return mServices.callDocumentReview(contentId);
    }

    public Observable<Response<Object>> callDocumentReviewEditPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callDocumentReviewEditPost(csrfToken, id, reviewMessageRequest);
    }

    public Observable<Response<Object>> callDocumentReviewPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callDocumentReviewPost(csrfToken, id, reviewMessageRequest);
    }

    /**
     * Stored token; pageNumber is last, after screenSize, as received.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callDocumentStamp(Integer contentId, Integer slotId, Integer startX, Integer startY, Integer endX, Integer endY, String screenSize, Integer pageNumber) {
        return mServices.callDocumentStamp(getCSRFToken(), contentId, slotId, startX, startY, endX, endY, screenSize, pageNumber);
    }

    /**
     * url is a full address string passed as given; the ResponseBody is raw and must be closed by
     * its reader.
     */
    public Observable<Response<okhttp3.ResponseBody>> callDownloadFile(String url) {
        return mServices.callDownloadFile(url);
    }

    /**
     * Same shape as callDownloadFile: a URL in, a raw body out, through a separate Services
     * method.
     */
    public Observable<Response<okhttp3.ResponseBody>> callDownloadPdf(String url) {
        return mServices.callDownloadPdf(url);
    }

    /**
     * The profile fields travel as a map through orEmpty; this method does not read getUserId, so
     * the caller chooses the id that is sent.
     */
    public Observable<Response<Object>> callEditProfile(String csrfToken, Integer userId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callEditProfile(csrfToken, userId, orEmpty(formAnswer));
    }

    public Observable<Response<Object>> callExamCheck(Integer materialId) {
        return mServices.callExamCheck(materialId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callExamCriteria(Integer examId, Integer page) {
        return mServices.callExamCriteria(examId, page);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callExamDependency(Integer examId) {
        return mServices.callExamDependency(examId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callExamDetail(Integer examId) {
        return mServices.callExamDetail(examId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callExamEnroll(Integer examId) {
        return mServices.callExamEnroll(getCSRFToken(), examId);
    }

    /**
     * Stored token and only materialId; the submit call below takes the caller's token, a
     * departmentType and the answers instead.
     */
    public Observable<Response<Object>> callExamFinish(Integer materialId) {
        return mServices.callExamFinish(getCSRFToken(), materialId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExamList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callExamList(page, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callExamSectionAnswerDetail(Integer materialId, Integer answerId, Integer materialType) {
        return mServices.callExamSectionAnswerDetail(materialId, answerId, materialType);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callExamSectionDetail(Integer materialId, Integer sectionId) {
        return mServices.callExamSectionDetail(materialId, sectionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callExamSlotDetail(Integer materialId, Integer sectionId) {
        return mServices.callExamSlotDetail(materialId, sectionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callExamStart(Integer examId) {
        return mServices.callExamStart(getCSRFToken(), examId);
    }

    /**
     * The caller's token, materialId and departmentType precede the ExamSubmitRequest body, in the
     * order received.
     */
    public Observable<Response<Object>> callExamSubmit(String csrfToken, Integer materialId, Integer departmentType, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callExamSubmit(csrfToken, materialId, departmentType, examSubmit);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callExternalVideoDetail(Integer contentId) {
        return mServices.callExternalVideoDetail(contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callExternalVideoEnroll(Integer contentId) {
        return mServices.callExternalVideoEnroll(getCSRFToken(), contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callExternalVideoGamificationPoint(Integer contentId) {
        return mServices.callExternalVideoGamificationPoint(contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExternalVideoReview(Integer contentId) {
        return mServices.callExternalVideoReview(contentId);
    }

    public Observable<Response<Object>> callExternalVideoReviewEditPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callExternalVideoReviewEditPost(csrfToken, id, reviewMessageRequest);
    }

    public Observable<Response<Object>> callExternalVideoReviewPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callExternalVideoReviewPost(csrfToken, id, reviewMessageRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callExternalVideoSlotStamp(Integer contentId, Integer slotId, Integer startX, Integer startY, Integer endX, Integer endY, String screenSize) {
        return mServices.callExternalVideoSlotStamp(getCSRFToken(), contentId, slotId, startX, startY, endX, endY, screenSize);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callCourseSlotDetail(Integer courseId, Integer mealId) {
        return mServices.callCourseSlotDetail(courseId, mealId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callCourseSlotDetail2(Integer courseId, Integer slotId) {
        return mServices.callCourseSlotDetail2(courseId, slotId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.material.Slot>> callCourseSlotDetailIdentify(Integer courseId, Integer sectionId) {
        return mServices.callCourseSlotDetailIdentify(courseId, sectionId);
    }

    /**
     * Stored token; the stamp fields travel in a query map that goes through orEmpty, so a null
     * map sends none.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callCourseSlotStamp(Integer courseId, Integer slotId, java.util.HashMap<String, Object> queryMap) {
        return mServices.callCourseSlotStamp(getCSRFToken(), courseId, slotId, orEmpty(queryMap));
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.filter.Filter.Option>>> callFilterInstructor() {
        return mServices.callFilterInstructor();
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.filter.Filter.Option>>> callFilterProvider() {
        return mServices.callFilterProvider();
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.publicrequest.Location>>> callFilterRequestFormLocation(Integer page) {
        return mServices.callFilterRequestFormLocation(page);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.category.SubCategory>>> callFilterSubcategory() {
        return mServices.callFilterSubcategory();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callFlashCardComponent(Integer id, Integer cardId) {
        return mServices.callFlashCardComponent(id, cardId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callFlashCardDetail(Integer contentId) {
        return mServices.callFlashCardDetail(contentId);
    }

    /**
     * Card and component ids lead; the file part is passed as given and the extra fields map goes
     * through orEmpty.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.DropboxComponent>> callFlashCardDropBox(String csrfToken, Integer idCard, Integer idComp, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callFlashCardDropBox(csrfToken, idCard, idComp, body, orEmpty(fileUpload));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callFlashCardEnroll(Integer contentId) {
        return mServices.callFlashCardEnroll(getCSRFToken(), contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callFlashCardGamificationPoint(Integer contentId) {
        return mServices.callFlashCardGamificationPoint(contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callFlashCardReview(Integer contentId) {
        return mServices.callFlashCardReview(contentId);
    }

    /**
     * Stored token; cardId, unitId, device and stamp keep their order.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callFlashCardStamp(Integer cardId, Integer unitId, String device, Integer stamp) {
        return mServices.callFlashCardStamp(getCSRFToken(), cardId, unitId, device, stamp);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callFlashCardUGC(Integer page) {
        return mServices.callFlashCardUGC(page);
    }

    public Observable<Response<Object>> callFollowPlaylist(String csrfToken, Integer playlistId) {
        return mServices.callFollowPlaylist(csrfToken, playlistId);
    }

    /**
     * Caller's token and a ResetPasswordForce body; the other reset calls send no token.
     */
    public Observable<Response<Object>> callForceResetPassword(String csrfToken, com.talsazo.hrd.data.model.request.ResetPasswordForce resetPasswordForce) {
        return mServices.callForceResetPassword(csrfToken, resetPasswordForce);
    }

    /**
     * No token is sent, as with the other forgot-password calls that follow.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.ForgotPassword>> callForgotPassword(com.talsazo.hrd.data.model.request.ForgotPasswordRequest forgotPasswordRequest) {
        return mServices.callForgotPassword(forgotPasswordRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.ForgotPassword.OTP>> callForgotPasswordOTP(com.talsazo.hrd.data.model.request.ForgotPasswordOTPRequest forgotPasswordOTPRequest) {
        return mServices.callForgotPasswordOTP(forgotPasswordOTPRequest);
    }

    /**
     * usernameOremail is one string that may hold either value; it is passed as given.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.ForgotPassword>> callForgotPasswordOTPEmailUsername(String usernameOremail) {
        return mServices.callForgotPasswordOTPEmailUsername(usernameOremail);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.ForgotPassword.OTP>> callForgotPasswordOTPResend(com.talsazo.hrd.data.model.request.ForgotPasswordOTPResendRequest forgotPasswordOTPResendRequest) {
        return mServices.callForgotPasswordOTPResend(forgotPasswordOTPResendRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormActivityList(Integer formId, Integer resourceId) {
        return mServices.callFormActivityList(formId, resourceId);
    }

    public Observable<Response<Object>> callFormActivityStatus(Integer formId, Integer resourceId) {
        return mServices.callFormActivityStatus(formId, resourceId);
    }

    /**
     * Form answers for each content type go as a map through orEmpty; the matching status and list
     * calls take the same formId and resourceId.
     */
    public Observable<Response<Object>> callFormActivitySubmit(String csrfToken, Integer formId, Integer resourceId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callFormActivitySubmit(csrfToken, formId, resourceId, orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormArticleList(Integer formId, Integer resourceId) {
        return mServices.callFormArticleList(formId, resourceId);
    }

    public Observable<Response<Object>> callFormArticleStatus(Integer formId, Integer resourceId) {
        return mServices.callFormArticleStatus(formId, resourceId);
    }

    public Observable<Response<Object>> callFormArticleSubmit(String csrfToken, Integer formId, Integer resourceId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callFormArticleSubmit(csrfToken, formId, resourceId, orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormAudioList(Integer formId, Integer resourceId) {
        return mServices.callFormAudioList(formId, resourceId);
    }

    public Observable<Response<Object>> callFormAudioStatus(Integer formId, Integer resourceId) {
        return mServices.callFormAudioStatus(formId, resourceId);
    }

    public Observable<Response<Object>> callFormAudioSubmit(String csrfToken, Integer formId, Integer resourceId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callFormAudioSubmit(csrfToken, formId, resourceId, orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormClassesList(Integer formId, Integer resourceId) {
        return mServices.callFormClassesList(formId, resourceId);
    }

    public Observable<Response<Object>> callFormClassesStatus(Integer formId, Integer resourceId) {
        return mServices.callFormClassesStatus(formId, resourceId);
    }

    public Observable<Response<Object>> callFormClassesSubmit(String csrfToken, Integer formId, Integer resourceId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callFormClassesSubmit(csrfToken, formId, resourceId, orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormCourseList(Integer formId, Integer resourceId) {
        return mServices.callFormCourseList(formId, resourceId);
    }

    public Observable<Response<Object>> callFormCourseStatus(Integer formId, Integer resourceId) {
        return mServices.callFormCourseStatus(formId, resourceId);
    }

    public Observable<Response<Object>> callFormCourseSubmit(String csrfToken, Integer formId, Integer resourceId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callFormCourseSubmit(csrfToken, formId, resourceId, orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormDocumentList(Integer formId, Integer resourceId) {
        return mServices.callFormDocumentList(formId, resourceId);
    }

    public Observable<Response<Object>> callFormDocumentStatus(Integer formId, Integer resourceId) {
        return mServices.callFormDocumentStatus(formId, resourceId);
    }

    public Observable<Response<Object>> callFormDocumentSubmit(String csrfToken, Integer formId, Integer resourceId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callFormDocumentSubmit(csrfToken, formId, resourceId, orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormExternalVideoList(Integer formId, Integer resourceId) {
        return mServices.callFormExternalVideoList(formId, resourceId);
    }

    public Observable<Response<Object>> callFormExternalVideoStatus(Integer formId, Integer resourceId) {
        return mServices.callFormExternalVideoStatus(formId, resourceId);
    }

    public Observable<Response<Object>> callFormExternalVideoSubmit(String csrfToken, Integer formId, Integer resourceId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callFormExternalVideoSubmit(csrfToken, formId, resourceId, orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormLearningPathList(Integer formId, Integer resourceId) {
        return mServices.callFormLearningPathList(formId, resourceId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormVideoList(Integer formId, Integer resourceId) {
        return mServices.callFormVideoList(formId, resourceId);
    }

    public Observable<Response<Object>> callFormVideoStatus(Integer formId, Integer resourceId) {
        return mServices.callFormVideoStatus(formId, resourceId);
    }

    public Observable<Response<Object>> callFormVideoSubmit(String csrfToken, Integer formId, Integer resourceId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callFormVideoSubmit(csrfToken, formId, resourceId, orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callGamificationPoint() {
        return mServices.callGamificationPoint();
    }

    /**
     * The caller's token and request body in, a LearningHistoryReportResponse out;
     * callLearningHistoryReportStatus takes a reportId and returns raw bytes.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportResponse>> callGenerateLearningHistoryReport(String csrfToken, com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportRequest learningHistoryReportRequest) {
        return mServices.callGenerateLearningHistoryReport(csrfToken, learningHistoryReportRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callGetAnswerQuiz(Integer quizId, Integer questionId) {
        return mServices.callGetAnswerQuiz(quizId, questionId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.home.Informative>>> callHomeInformative() {
        return mServices.callHomeInformative();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.home.Informative>> callHomeInformativeDetail(Integer informativeId) {
        return mServices.callHomeInformativeDetail(informativeId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement>> callIdentificationLoginManagement() {
        return mServices.callIdentificationLoginManagement();
    }

    public Observable<Response<Object>> callIdentificationLoginManagementAccept(String csrfToken, com.talsazo.hrd.data.model.response.success.identification.AcceptStatus accept) {
        return mServices.callIdentificationLoginManagementAccept(csrfToken, accept);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.Checkpoint>> callIdentificationLoginManagementProgress() {
        return mServices.callIdentificationLoginManagementProgress();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callIdentificationStatusResult(Integer courseId, Integer fileId) {
        return mServices.callIdentificationStatusResult(courseId, fileId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callInstructorContentType(Integer page, Integer page2, Integer pageSize) {
        return mServices.callInstructorContentType(page, page2, pageSize);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callInstructorContentTypeList(Integer id) {
        return mServices.callInstructorContentTypeList(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callInstructorList(Integer page, Integer pageSize, java.util.HashMap<String, Object> filter) {
        return mServices.callInstructorList(page, pageSize, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile>> callInstructorProfile(Integer id) {
        return mServices.callInstructorProfile(id);
    }

    /**
     * Sends a domain string with no token; the result is a LitePackage, and this method does not
     * write anything under KEY_LITE_DOMAIN.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.litepackage.LitePackage>> callIsCenterAppSupportDomain(String domain) {
        return mServices.callIsCenterAppSupportDomain(domain);
    }

    public Observable<Response<Object>> callJoinLive(String csrfToken, Integer liveId) {
        return mServices.callJoinLive(csrfToken, liveId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.LearningContentCover>>> callLearningContentCover() {
        return mServices.callLearningContentCover();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningHistoryList(Integer page) {
        return mServices.callLearningHistoryList(page);
    }

    public Observable<Response<okhttp3.ResponseBody>> callLearningHistoryReportStatus(Integer reportId) {
        return mServices.callLearningHistoryReportStatus(reportId);
    }

    /**
     * Stored token; the nine values after it are forwarded in order, ending with device text.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathArticleSlotStamp(Integer learningPathId, Integer sectionId, Integer courseId, Integer slotId, Integer articleId, Integer inProgress, Integer status, Integer studyDuration, String device) {
        return mServices.callLearningPathArticleSlotStamp(getCSRFToken(), learningPathId, sectionId, courseId, slotId, articleId, inProgress, status, studyDuration, device);
    }

    public Observable<Response<Object>> callLearningPathCancelContent(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.CancelContentRequest contentCancelRequest) {
        return mServices.callLearningPathCancelContent(csrfToken, id, contentCancelRequest);
    }

    /**
     * passcode is sent as text with five ids; the result is a raw ResponseBody for the caller to
     * read and close.
     */
    public Observable<Response<okhttp3.ResponseBody>> callLearningPathClassExam(Integer pathId, Integer onboardId, Integer slotId, Integer sectionId, Integer examId, String passcode) {
        return mServices.callLearningPathClassExam(pathId, onboardId, slotId, sectionId, examId, passcode);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathClassesProgramDetail(Integer learningPathId, Integer unitId, Integer programId) {
        return mServices.callLearningPathClassesProgramDetail(learningPathId, unitId, programId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathCourseFlashCardStamp(Integer pathId, Integer courseId, Integer unitId, Integer stepId, Integer cardId, String device, Integer stamp) {
        return mServices.callLearningPathCourseFlashCardStamp(getCSRFToken(), pathId, courseId, unitId, stepId, cardId, device, stamp);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathCourseSectionArticleDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer slotId, Integer articleId) {
        return mServices.callLearningPathCourseSectionArticleDetail(learningPathId, sectionId, courseId, slotId, articleId);
    }

    public Observable<Response<okhttp3.ResponseBody>> callLearningPathCourseSectionExam(Integer pathId, Integer onboardId, Integer bookmarkId, Integer courseId, Integer sectionId, Integer examId, String passcode) {
        return mServices.callLearningPathCourseSectionExam(pathId, onboardId, bookmarkId, courseId, sectionId, examId, passcode);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callLearningPathCriteriaDetail(Integer id, Integer page) {
        return mServices.callLearningPathCriteriaDetail(id, page);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathDependency(Integer learningPathId) {
        return mServices.callLearningPathDependency(learningPathId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningpath.LearningPath>> callLearningPathDetail(Integer id) {
        return mServices.callLearningPathDetail(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathDocumentSlotStamp(Integer learningPathId, Integer sectionId, Integer contentId, Integer slotId, Integer startX, Integer startY, Integer endX, Integer endY, String screenSize, Integer pageNumber) {
        return mServices.callLearningPathDocumentSlotStamp(getCSRFToken(), learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize, pageNumber);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathEcertification(Integer id) {
        return mServices.callLearningPathEcertification(id);
    }

    /**
     * Stored token; the returned Transaction is not inspected here.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callLearningPathEnroll(Integer id) {
        return mServices.callLearningPathEnroll(getCSRFToken(), id);
    }

    public Observable<Response<Object>> callLearningPathFormStatus(Integer formId, Integer resourceId) {
        return mServices.callLearningPathFormStatus(formId, resourceId);
    }

    public Observable<Response<Object>> callLearningPathFormSubmit(String csrfToken, Integer formId, Integer resourceId, java.util.HashMap<String, Object> formAnswer) {
        return mServices.callLearningPathFormSubmit(csrfToken, formId, resourceId, orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMAudioSlotStamp(Integer learningPathId, Integer sectionId, Integer contentId, Integer slotId, Integer startX, Integer startY, Integer endX, Integer endY, String screenSize) {
        return mServices.callLearningPathLMAudioSlotStamp(getCSRFToken(), learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMExternalVideoSlotStamp(Integer learningPathId, Integer sectionId, Integer contentId, Integer slotId, Integer startX, Integer startY, Integer endX, Integer endY, String screenSize) {
        return mServices.callLearningPathLMExternalVideoSlotStamp(getCSRFToken(), learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMVideoSlotStamp(Integer learningPathId, Integer sectionId, Integer contentId, Integer slotId, Integer startX, Integer startY, Integer endX, Integer endY, String screenSize) {
        return mServices.callLearningPathLMVideoSlotStamp(getCSRFToken(), learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize);
    }

    /**
     * A null filter becomes an empty map through orEmpty.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPathList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callLearningPathList(page, orEmpty(filter));
    }

    public Observable<Response<okhttp3.ResponseBody>> callLearningPathECertificateImage(Integer id, String imageName) {
        return mServices.callLearningPathECertificateImage(id, imageName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathOnlineCourseFlashCardStamp(Integer pathId, Integer courseId, Integer unitId, Integer stepId, Integer cardId, String device, Integer stamp) {
        return mServices.callLearningPathOnlineCourseFlashCardStamp(getCSRFToken(), pathId, courseId, unitId, stepId, cardId, device, stamp);
    }

    /**
     * Stored token; unlike the online course variant there is no cardId, so stepId is followed
     * directly by device and stamp.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathOnlineFlashCardStamp(Integer pathId, Integer courseId, Integer unitId, Integer stepId, String device, Integer stamp) {
        return mServices.callLearningPathOnlineFlashCardStamp(getCSRFToken(), pathId, courseId, unitId, stepId, device, stamp);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callLearningPathProgressLog(Integer contentId, Integer page) {
        return mServices.callLearningPathProgressLog(contentId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathScheduleArticleSlotStamp(Integer learningPathId, Integer sectionId, Integer courseId, Integer slotId, Integer articleId, Integer inProgress, Integer status, Integer studyDuration, String device) {
        return mServices.callLearningPathScheduleArticleSlotStamp(getCSRFToken(), learningPathId, sectionId, courseId, slotId, articleId, inProgress, status, studyDuration, device);
    }

    public Observable<Response<Object>> callLearningPathScheduleCancelContent(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.CancelContentRequest contentCancelRequest) {
        return mServices.callLearningPathScheduleCancelContent(csrfToken, id, contentCancelRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleClassSectionArticleDetail(Integer scheduleId, Integer classId, Integer studentId, Integer learningPathId, Integer articleId) {
        return mServices.callLearningPathScheduleClassSectionArticleDetail(scheduleId, classId, studentId, learningPathId, articleId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleClassesProgramDetail(Integer learningPathId, Integer unitId, Integer programId) {
        return mServices.callLearningPathScheduleClassesProgramDetail(learningPathId, unitId, programId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callLearningPathScheduleConflictValidation(Integer learningPathId) {
        return mServices.callLearningPathScheduleConflictValidation(learningPathId);
    }

    public Observable<Response<Object>> callLearningPathScheduleConflictValidationLog(String csrfToken, Integer contentId, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return mServices.callLearningPathScheduleConflictValidationLog(csrfToken, contentId, contentConflictLogRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleCourseSectionArticleDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer slotId, Integer articleId) {
        return mServices.callLearningPathScheduleCourseSectionArticleDetail(learningPathId, sectionId, courseId, slotId, articleId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleDependency(Integer learningPathId) {
        return mServices.callLearningPathScheduleDependency(learningPathId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningpath.LearningPath>> callLearningPathScheduleDetail(Integer id) {
        return mServices.callLearningPathScheduleDetail(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathScheduleEcertification(Integer id) {
        return mServices.callLearningPathScheduleEcertification(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathScheduleFlashCardStamp(Integer pathId, Integer courseId, Integer unitId, Integer stepId, String device, Integer stamp) {
        return mServices.callLearningPathScheduleFlashCardStamp(getCSRFToken(), pathId, courseId, unitId, stepId, device, stamp);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPathScheduleList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callLearningPathScheduleList(page, orEmpty(filter));
    }

    public Observable<Response<okhttp3.ResponseBody>> callLearningPathScheduleECertificateImage(Integer id, String imageName) {
        return mServices.callLearningPathScheduleECertificateImage(id, imageName);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathScheduleSection(Integer sectionId) {
        return mServices.callLearningPathScheduleSection(sectionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callLearningPathScheduleSectionActivityChecklistDetail(Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callLearningPathScheduleSectionActivityChecklistDetail(broadcastId, moduleId, workflowId, sectionId, activityChecklistId);
    }

    /**
     * Reorders: this method takes activityTypeName before activityId, while Services receives
     * activityId fifth and activityTypeName sixth.
     */
    public Observable<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(Integer learningPathSectionId, Integer learningPathScheduleSectionId, Integer learningSessionId, Integer learningSectionId, Integer activityTypeName, Integer activityId) {
        return mServices.callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathScheduleSectionId, learningSessionId, learningSectionId, activityId, activityTypeName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathScheduleSectionActivityChecklistList(Integer pathId, Integer sectionId, Integer courseId, Integer activityId) {
        return mServices.callLearningPathScheduleSectionActivityChecklistList(pathId, sectionId, courseId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionActivityChecklistQrCode(Integer pathId, Integer sectionId, Integer activityId, Integer checklistId, Integer scheduleId) {
        return mServices.callLearningPathScheduleSectionActivityChecklistQrCode(pathId, sectionId, activityId, checklistId, scheduleId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callLearningPathScheduleSectionActivityChecklistUpload(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, String fileName) {
        return mServices.callLearningPathScheduleSectionActivityChecklistUpload(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId, fileName);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadClearAll(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callLearningPathScheduleSectionActivityChecklistUploadClearAll(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadDelete(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, Integer attachmentId) {
        return mServices.callLearningPathScheduleSectionActivityChecklistUploadDelete(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId, attachmentId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadDetailResumable(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, Integer id, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callLearningPathScheduleSectionActivityChecklistUploadDetailResumable(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId, id, body, orEmpty(fileUpload));
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadDetailResumableCheck(Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, Integer id) {
        return mServices.callLearningPathScheduleSectionActivityChecklistUploadDetailResumableCheck(broadcastId, moduleId, workflowId, sectionId, activityChecklistId, id);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadSubmit(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, String note) {
        return mServices.callLearningPathScheduleSectionActivityChecklistUploadSubmit(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId, note);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionActivityDependency(Integer learningPathId, Integer sectionId, Integer parentId, Integer activityId) {
        return mServices.callLearningPathScheduleSectionActivityDependency(learningPathId, sectionId, parentId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathScheduleSectionActivityDetail(Integer pathId, Integer sectionId, Integer courseId, Integer activityId) {
        return mServices.callLearningPathScheduleSectionActivityDetail(pathId, sectionId, courseId, activityId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionArticleDependency(Integer learningPathId, Integer sectionId, Integer articleId) {
        return mServices.callLearningPathScheduleSectionArticleDependency(learningPathId, sectionId, articleId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionArticleDetail(Integer learningPathId, Integer sectionId, Integer articleId) {
        return mServices.callLearningPathScheduleSectionArticleDetail(learningPathId, sectionId, articleId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionAudioDependency(Integer learningPathId, Integer sectionId, Integer audioId) {
        return mServices.callLearningPathScheduleSectionAudioDependency(learningPathId, sectionId, audioId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionAudioDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathScheduleSectionAudioDetail(learningPathId, sectionId, contentId);
    }

    /**
     * Uses snake_case parameter names but forwards them in order; code is text and no token is
     * sent.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckInPath>> callLearningPathScheduleSectionClassesCheckIn(Integer learning_path_id, Integer path_schedule_id, Integer group_classes_id, String code) {
        return mServices.callLearningPathScheduleSectionClassesCheckIn(learning_path_id, path_schedule_id, group_classes_id, code);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callLearningPathScheduleSectionClassesCurriculumList(Integer lpId, Integer scheduleSectionId, Integer classId) {
        return mServices.callLearningPathScheduleSectionClassesCurriculumList(lpId, scheduleSectionId, classId);
    }

    /**
     * Reorders: Services receives parentId, courseId, classesId, parentType, section1, so
     * parentType moves from first to fourth.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionClassesExamCheck(Integer parentType, Integer parentId, Integer courseId, Integer classesId, Integer section1) {
        return mServices.callLearningPathScheduleSectionClassesExamCheck(parentId, courseId, classesId, parentType, section1);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionClassesExamDetail(Integer learningPathId, Integer scheduleId, Integer classId, Integer examId, Integer sectionId) {
        return mServices.callLearningPathScheduleSectionClassesExamDetail(learningPathId, scheduleId, classId, examId, sectionId);
    }

    /**
     * Stored token; parentType moves from first here to last for Services.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionClassesExamFinish(Integer parentType, Integer parentId, Integer departmentId, Integer departmentCourseId, Integer courseId) {
        return mServices.callLearningPathScheduleSectionClassesExamFinish(getCSRFToken(), parentId, departmentId, departmentCourseId, courseId, parentType);
    }

    /**
     * Reorders: parentType moves from first to fourth, after parentId, courseId and classesId and
     * ahead of section1 and section2.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionClassesExamSectionDetail(Integer parentType, Integer parentId, Integer courseId, Integer classesId, Integer section1, Integer section2) {
        return mServices.callLearningPathScheduleSectionClassesExamSectionDetail(parentId, courseId, classesId, parentType, section1, section2);
    }

    /**
     * Reorders: Services receives the token, parentId, the three department ids, examSubmit,
     * parentType, then section1, so section1 moves behind the body.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionClassesExamSectionSubmit(String csrfToken, Integer parentType, Integer parentId, Integer departmentId, Integer departmentCourseId, Integer courseId, Integer section1, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callLearningPathScheduleSectionClassesExamSectionSubmit(csrfToken, parentId, departmentId, departmentCourseId, courseId, examSubmit, parentType, section1);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionClassesExamStart(Integer learningPathId, Integer learningPathSectionId, Integer classId, Integer sectionId, Integer examId) {
        return mServices.callLearningPathScheduleSectionClassesExamStart(getCSRFToken(), learningPathId, learningPathSectionId, classId, sectionId, examId);
    }

    /**
     * parentType moves to the end for Services; the other four ids keep their order.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionClassesExamStatus(Integer parentType, Integer parentId, Integer departmentId, Integer departmentCourseId, Integer courseId) {
        return mServices.callLearningPathScheduleSectionClassesExamStatus(parentId, departmentId, departmentCourseId, courseId, parentType);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionClassesQrcodeSchedule(Integer classId, Integer pathId, Integer sectionId, Integer scheduleId) {
        return mServices.callLearningPathScheduleSectionClassesQrcodeSchedule(classId, pathId, sectionId, scheduleId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionClassesQrcodeSession(Integer classId, Integer pathId, Integer sectionId, Integer scheduleId) {
        return mServices.callLearningPathScheduleSectionClassesQrcodeSession(classId, pathId, sectionId, scheduleId);
    }

    /**
     * Reserve returns raw bytes; the EnrollSessionRequest body and the caller's token go with
     * three ids.
     */
    public Observable<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionClassesReserve(String csrfToken, Integer learningPathId, Integer sectionId, Integer classId, com.talsazo.hrd.data.model.request.EnrollSessionRequest enrollSessionRequest) {
        return mServices.callLearningPathScheduleSectionClassesReserve(csrfToken, learningPathId, sectionId, classId, enrollSessionRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callLearningPathScheduleSectionClassesReserveList(Integer learningPathId, Integer sectionId, Integer classId) {
        return mServices.callLearningPathScheduleSectionClassesReserveList(learningPathId, sectionId, classId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Session>> callLearningPathScheduleSectionClassesSessionDetail(Integer learningPathId, Integer scheduleId, Integer classId, Integer sessionId) {
        return mServices.callLearningPathScheduleSectionClassesSessionDetail(learningPathId, scheduleId, classId, sessionId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionClassesSessionJoinLive(String csrfToken, Integer filterCid, Integer scheduleCid, Integer liveId, Integer webinarId, Integer lessonId) {
        return mServices.callLearningPathScheduleSectionClassesSessionJoinLive(csrfToken, filterCid, scheduleCid, liveId, webinarId, lessonId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callLearningPathScheduleSectionClassesSessionLiveDetail(Integer learningPathId, Integer scheduleId, Integer sectionId, Integer classId, Integer sessionId) {
        return mServices.callLearningPathScheduleSectionClassesSessionLiveDetail(learningPathId, scheduleId, sectionId, classId, sessionId);
    }

    /**
     * Stored token; eleven values follow in the order received, with latitude and longitude as
     * integers.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathScheduleSectionClassesSessionLiveSlotStamp(Integer filterCid, Integer scheduleCid, Integer classId, Integer sessionId, Integer slotId, Integer stampId, Integer userId, Integer count, Integer latitude, Integer longitude, String device) {
        return mServices.callLearningPathScheduleSectionClassesSessionLiveSlotStamp(getCSRFToken(), filterCid, scheduleCid, classId, sessionId, slotId, stampId, userId, count, latitude, longitude, device);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionClassesSessionSurvey(Integer learningPathId, Integer sectionId, Integer classId, Integer sessionId) {
        return mServices.callLearningPathScheduleSectionClassesSessionSurvey(learningPathId, sectionId, classId, sessionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathScheduleSectionClassesSlotDetail(Integer courseMaterialId, Integer mealId, Integer classId, Integer crossDomainId) {
        return mServices.callLearningPathScheduleSectionClassesSlotDetail(courseMaterialId, mealId, classId, crossDomainId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionClassesSlotDetail2(Integer learningPathId, Integer scheduleId, Integer classId, Integer slotId) {
        return mServices.callLearningPathScheduleSectionClassesSlotDetail2(learningPathId, scheduleId, classId, slotId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>> callLearningPathScheduleSectionClassesSlotList(Integer id, Integer sectionId, Integer slotId) {
        return mServices.callLearningPathScheduleSectionClassesSlotList(id, sectionId, slotId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionClassesSlotSurveyDetail(Integer learningPathId, Integer learningPathSectionId, Integer classesId, Integer slotId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionClassesSlotSurveyDetail(learningPathId, learningPathSectionId, classesId, slotId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionClassesSlotSurveySection(Integer learningPathId, Integer learningPathSectionId, Integer classId, Integer slotId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionClassesSlotSurveySection(learningPathId, learningPathSectionId, classId, slotId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionClassesSlotSurveyStatus(Integer learningPathId, Integer learningPathSectionId, Integer classId, Integer slotId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionClassesSlotSurveyStatus(learningPathId, learningPathSectionId, classId, slotId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionClassesSlotSurveySubmit(String csrfToken, Integer learningPathId, Integer learningPathSectionId, Integer classId, Integer slotId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callLearningPathScheduleSectionClassesSlotSurveySubmit(csrfToken, learningPathId, learningPathSectionId, classId, slotId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionClassesSurveyList(Integer learningPathId, Integer learningPathScheduleId, Integer classId) {
        return mServices.callLearningPathScheduleSectionClassesSurveyList(learningPathId, learningPathScheduleId, classId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionCourseDependency(Integer learningPathId, Integer sectionId, Integer courseId) {
        return mServices.callLearningPathScheduleSectionCourseDependency(learningPathId, sectionId, courseId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.course.Course>> callLearningPathScheduleSectionCourseDetail(Integer learningPathId, Integer sectionId, Integer courseId) {
        return mServices.callLearningPathScheduleSectionCourseDetail(learningPathId, sectionId, courseId);
    }

    /**
     * Reorders: Services receives parentId, materialId, the three section ids, parentType, then
     * materialType, so both type values move to the end.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionCourseExamSectionDetail(Integer parentType, Integer parentId, Integer materialId, Integer materialType, Integer sectionId2, Integer sectionId3, Integer sectionId4) {
        return mServices.callLearningPathScheduleSectionCourseExamSectionDetail(parentId, materialId, sectionId2, sectionId3, sectionId4, parentType, materialType);
    }

    /**
     * Reorders: parentType moves after the body, followed by resourceType and position1; courseId,
     * sectionId1, resourceId and sectionId2 lead in order.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseExamSectionSubmit(String csrfToken, Integer parentType, Integer courseId, Integer sectionId1, Integer resourceId, Integer sectionId2, Integer resourceType, Integer position1, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callLearningPathScheduleSectionCourseExamSectionSubmit(csrfToken, courseId, sectionId1, resourceId, sectionId2, examSubmit, parentType, resourceType, position1);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathScheduleSectionCourseECertificate(Integer learningPathId, Integer scheduleId, Integer sectionId) {
        return mServices.callLearningPathScheduleSectionCourseECertificate(learningPathId, scheduleId, sectionId);
    }

    /**
     * Reorders: workflowType moves from fourth to last, after activityChecklistId.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callLearningPathScheduleSectionCourseSectionActivityChecklistDetail(Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistDetail(broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, workflowType);
    }

    /**
     * Reorders: activityId and activityTypeName swap, so Services gets activityId seventh and
     * activityTypeName eighth.
     */
    public Observable<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(Integer learningPathSectionId, Integer learningPathSectionCourseSectionId, Integer learningPathScheduleSectionId, Integer learningPathScheduleSectionCourseSectionId, Integer learningSessionId, Integer sectionId, Integer activityTypeName, Integer activityId) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathSectionCourseSectionId, learningPathScheduleSectionId, learningPathScheduleSectionCourseSectionId, learningSessionId, sectionId, activityId, activityTypeName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathScheduleSectionCourseSectionActivityChecklistList(Integer pathId, Integer sectionId, Integer courseId, Integer unitId, Integer stepId, Integer activityId) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistList(pathId, sectionId, courseId, unitId, stepId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(Integer pathId, Integer sectionId, Integer courseId, Integer unitId, Integer stepId, Integer activityId, Integer checklistId) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(pathId, sectionId, courseId, unitId, stepId, activityId, checklistId);
    }

    /**
     * Reorders: workflowType moves behind activityChecklistId but stays ahead of fileName.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callLearningPathScheduleSectionCourseSectionActivityChecklistUpload(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, String fileName) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistUpload(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, workflowType, fileName);
    }

    /**
     * Reorders: workflowType moves to the end, after activityChecklistId.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadClearAll(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadClearAll(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, workflowType);
    }

    /**
     * Reorders: workflowType moves to the end, after attachmentId.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDelete(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, Integer attachmentId) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDelete(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, attachmentId, workflowType);
    }

    /**
     * Reorders: workflowType moves to the very end, after the file part and the field map that
     * orEmpty supplies.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDetailResumable(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, Integer id, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDetailResumable(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, id, body, orEmpty(fileUpload), workflowType);
    }

    /**
     * No token; workflowType moves from fourth to last, after id.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDetailResumableCheck(Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, Integer id) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDetailResumableCheck(broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, id, workflowType);
    }

    /**
     * Reorders: workflowType moves behind activityChecklistId, ahead of note.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadSubmit(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, String note) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadSubmit(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, workflowType, note);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathScheduleSectionCourseSectionActivityDetail(Integer pathId, Integer sectionId, Integer courseId, Integer unitId, Integer stepId, Integer activityId) {
        return mServices.callLearningPathScheduleSectionCourseSectionActivityDetail(pathId, sectionId, courseId, unitId, stepId, activityId);
    }

    /**
     * Reorders: Services receives parentId, sectionId1, sectionId2, resourceId, parentType,
     * parentType2, so resourceId moves ahead of both type values.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionExamCheck(Integer parentType, Integer parentId, Integer sectionId1, Integer sectionId2, Integer parentType2, Integer resourceId) {
        return mServices.callLearningPathScheduleSectionCourseSectionExamCheck(parentId, sectionId1, sectionId2, resourceId, parentType, parentType2);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionCourseSectionExamDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer courseSectionId, Integer examId, Integer examSectionId) {
        return mServices.callLearningPathScheduleSectionCourseSectionExamDetail(learningPathId, sectionId, courseId, courseSectionId, examId, examSectionId);
    }

    /**
     * Stored token; same reorder as the exam check, with both type values last.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionExamFinish(Integer parentType, Integer parentId, Integer sectionId1, Integer sectionId2, Integer parentType2, Integer resourceId) {
        return mServices.callLearningPathScheduleSectionCourseSectionExamFinish(getCSRFToken(), parentId, sectionId1, sectionId2, resourceId, parentType, parentType2);
    }

    /**
     * Reorders: parentType moves from first to last; the seven ids keep their order.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(Integer parentType, Integer parentId, Integer courseId, Integer sectionId1, Integer resourceId, Integer sectionId2, Integer sectionId3, Integer sectionId4) {
        return mServices.callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(parentId, courseId, sectionId1, resourceId, sectionId2, sectionId3, sectionId4, parentType);
    }

    /**
     * Reorders: type moves from third to fifth, after questionId and slotId.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathScheduleSectionCourseSectionExamSlotDetail(Integer courseId1, Integer courseId2, Integer type, Integer questionId, Integer slotId, Integer position1, Integer position2) {
        return mServices.callLearningPathScheduleSectionCourseSectionExamSlotDetail(courseId1, courseId2, questionId, slotId, type, position1, position2);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionCourseSectionExamStart(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer courseSectionId, Integer sectionId, Integer examId) {
        return mServices.callLearningPathScheduleSectionCourseSectionExamStart(getCSRFToken(), learningPathId, learningPathSectionId, courseId, courseSectionId, sectionId, examId);
    }

    /**
     * parentType moves to the end for Services.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionExamStatus(Integer parentType, Integer parentId, Integer courseId, Integer sectionId, Integer sectionId2, Integer sectionId3) {
        return mServices.callLearningPathScheduleSectionCourseSectionExamStatus(parentId, courseId, sectionId, sectionId2, sectionId3, parentType);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathScheduleSectionCourseSectionList(Integer sectionId, Integer slotId, Integer stampId) {
        return mServices.callLearningPathScheduleSectionCourseSectionList(sectionId, slotId, stampId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionCourseSectionSurveyDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer sectionCourseId, Integer courseSectionId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionCourseSectionSurveyDetail(learningPathId, sectionId, courseId, sectionCourseId, courseSectionId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionCourseSectionSurveySection(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionCourseSectionSurveySection(learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionSurveyStatus(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionCourseSectionSurveyStatus(learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionSurveySubmit(String csrfToken, Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callLearningPathScheduleSectionCourseSectionSurveySubmit(csrfToken, learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionCourseSurveyDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer sectionCourseId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionCourseSurveyDetail(learningPathId, sectionId, courseId, sectionCourseId, surveyId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionCourseSurveyList(Integer learningPathId, Integer sectionId, Integer courseId) {
        return mServices.callLearningPathScheduleSectionCourseSurveyList(learningPathId, sectionId, courseId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionCourseSurveySection(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionCourseSurveySection(learningPathId, learningPathSectionId, courseId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSurveyStatus(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionCourseSurveyStatus(learningPathId, learningPathSectionId, courseId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSurveySubmit(String csrfToken, Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callLearningPathScheduleSectionCourseSurveySubmit(csrfToken, learningPathId, learningPathSectionId, courseId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callLearningPathScheduleSectionCourseSyncProgress(Integer courseId, Integer sectionId, Integer pathId) {
        return mServices.callLearningPathScheduleSectionCourseSyncProgress(courseId, sectionId, pathId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionDocumentDependency(Integer learningPathId, Integer sectionId, Integer documentId) {
        return mServices.callLearningPathScheduleSectionDocumentDependency(learningPathId, sectionId, documentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionDocumentDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathScheduleSectionDocumentDetail(learningPathId, sectionId, contentId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionEventDependency(Integer learningPathId, Integer sectionId, Integer eventId) {
        return mServices.callLearningPathScheduleSectionEventDependency(learningPathId, sectionId, eventId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleSectionEventDetail(Integer learningPathId, Integer scheduleSectionId, Integer eventId) {
        return mServices.callLearningPathScheduleSectionEventDetail(learningPathId, scheduleSectionId, eventId);
    }

    /**
     * Stored token and three ids; the response is untyped.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionEventEnroll(Integer learningPathId, Integer sectionId, Integer id) {
        return mServices.callLearningPathScheduleSectionEventEnroll(getCSRFToken(), learningPathId, sectionId, id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathScheduleSectionEventECertificate(Integer learningPathId, Integer learningPathScheduleId, Integer classId) {
        return mServices.callLearningPathScheduleSectionEventECertificate(learningPathId, learningPathScheduleId, classId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionEventProgramEventDependency(Integer learningPathId, Integer sectionId, Integer eventId, Integer programEventId) {
        return mServices.callLearningPathScheduleSectionEventProgramEventDependency(learningPathId, sectionId, eventId, programEventId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleSectionEventProgramEventDetail(Integer learningPathId, Integer scheduleSectionId, Integer programEventId, Integer classId) {
        return mServices.callLearningPathScheduleSectionEventProgramEventDetail(learningPathId, scheduleSectionId, programEventId, classId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionEventProgramEventEnroll(Integer learningPathId, Integer sectionId, Integer programId, Integer id) {
        return mServices.callLearningPathScheduleSectionEventProgramEventEnroll(getCSRFToken(), learningPathId, sectionId, programId, id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionEventSurveyList(Integer learningPathId, Integer learningPathScheduleId, Integer classId) {
        return mServices.callLearningPathScheduleSectionEventSurveyList(learningPathId, learningPathScheduleId, classId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionEventSurveySectionList(Integer learningPathId, Integer learningPathSectionId, Integer eventId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionEventSurveySectionList(learningPathId, learningPathSectionId, eventId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionEventSurveyStatus(Integer learningPathId, Integer learningPathSectionId, Integer eventId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionEventSurveyStatus(learningPathId, learningPathSectionId, eventId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionEventSurveySubmit(String csrfToken, Integer learningPathId, Integer learningPathSectionId, Integer eventId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callLearningPathScheduleSectionEventSurveySubmit(csrfToken, learningPathId, learningPathSectionId, eventId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    /**
     * Reorders: parentType moves after materialId, and materialType stays last.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionExamCheck(Integer parentType, Integer parentId, Integer materialId, Integer materialType) {
        return mServices.callLearningPathScheduleSectionExamCheck(parentId, materialId, parentType, materialType);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionExamDependency(Integer learningPathId, Integer sectionId, Integer parentId, Integer examId) {
        return mServices.callLearningPathScheduleSectionExamDependency(learningPathId, sectionId, parentId, examId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionExamDetail(Integer learningPathId, Integer learningPathSectionId, Integer subId, Integer examId) {
        return mServices.callLearningPathScheduleSectionExamDetail(learningPathId, learningPathSectionId, subId, examId);
    }

    /**
     * Stored token; parentType moves to the end, after sectionId.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionExamFinish(Integer parentType, Integer parentId, Integer materialId, Integer sectionId) {
        return mServices.callLearningPathScheduleSectionExamFinish(getCSRFToken(), parentId, materialId, sectionId, parentType);
    }

    /**
     * Reorders: parentType moves from first to last.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionExamSectionAnswerDetail(Integer parentType, Integer materialId, Integer examId, Integer sectionId, Integer sectionId2, Integer sectionId3) {
        return mServices.callLearningPathScheduleSectionExamSectionAnswerDetail(materialId, examId, sectionId, sectionId2, sectionId3, parentType);
    }

    /**
     * Reorders: Services receives parentId, materialId, sectionId2, parentType, materialType, so
     * sectionId2 moves ahead of both type values.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionExamSectionDetail(Integer parentType, Integer parentId, Integer materialId, Integer materialType, Integer sectionId2) {
        return mServices.callLearningPathScheduleSectionExamSectionDetail(parentId, materialId, sectionId2, parentType, materialType);
    }

    /**
     * Reorders: the body moves ahead of parentType and materialType, which end the Services call.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionExamSectionSubmit(String csrfToken, Integer parentType, Integer parentId, Integer materialId, Integer answerId, Integer materialType, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callLearningPathScheduleSectionExamSectionSubmit(csrfToken, parentId, materialId, answerId, examSubmit, parentType, materialType);
    }

    /**
     * parentType moves from first to last; the four ids keep their order.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathScheduleSectionExamSlotDetail(Integer parentType, Integer parentId, Integer materialId, Integer sectionId, Integer sectionId2) {
        return mServices.callLearningPathScheduleSectionExamSlotDetail(parentId, materialId, sectionId, sectionId2, parentType);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionExamStart(Integer learningPathId, Integer learningPathSectionId, Integer sectionId, Integer examId) {
        return mServices.callLearningPathScheduleSectionExamStart(getCSRFToken(), learningPathId, learningPathSectionId, sectionId, examId);
    }

    public Observable<Response<Object>> callLearningPathScheduleSectionExamStatus(Integer parentType, Integer parentId, Integer materialId, Integer sectionId) {
        return mServices.callLearningPathScheduleSectionExamStatus(parentId, materialId, sectionId, parentType);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionExternalVideoDependency(Integer learningPathId, Integer sectionId, Integer externalVideoId) {
        return mServices.callLearningPathScheduleSectionExternalVideoDependency(learningPathId, sectionId, externalVideoId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionExternalVideoDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathScheduleSectionExternalVideoDetail(learningPathId, sectionId, contentId);
    }

    /**
     * isRefresh is a boxed integer, not a boolean, passed as given.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathScheduleSectionCourseSlotDetail(Integer sectionId, Integer slotId, Integer sectionCourseId, Integer isRefresh) {
        return mServices.callLearningPathScheduleSectionCourseSlotDetail(sectionId, slotId, sectionCourseId, isRefresh);
    }

    /**
     * Stored token; the stamp fields go in a map through orEmpty. The result is untyped, unlike
     * the standalone course stamp, which returns BaseProgress.
     */
    public Observable<Response<Object>> callLearningPathScheduleSectionCourseSlotStamp(Integer learningPathId, Integer sectionId, Integer courseId, Integer slotId, java.util.HashMap<String, Object> queryMap) {
        return mServices.callLearningPathScheduleSectionCourseSlotStamp(getCSRFToken(), learningPathId, sectionId, courseId, slotId, orEmpty(queryMap));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionFlashCardDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathScheduleSectionFlashCardDetail(learningPathId, sectionId, contentId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionSurveyDependency(Integer learningPathId, Integer sectionId, Integer parentId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionSurveyDependency(learningPathId, sectionId, parentId, surveyId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionSurveyDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionSurveyDetail(learningPathId, sectionId, courseId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionSurveySectionList(Integer learningPathId, Integer learningPathSectionId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathScheduleSectionSurveySectionList(learningPathId, learningPathSectionId, contentId, surveyId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionVideoDependency(Integer learningPathId, Integer sectionId, Integer videoId) {
        return mServices.callLearningPathScheduleSectionVideoDependency(learningPathId, sectionId, videoId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionVideoDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathScheduleSectionVideoDetail(learningPathId, sectionId, contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSurveyDetail(Integer learningPathId, Integer sectionId, Integer surveyId) {
        return mServices.callLearningPathScheduleSurveyDetail(learningPathId, sectionId, surveyId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSurveyList(Integer id) {
        return mServices.callLearningPathScheduleSurveyList(id);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSurveySectionList(Integer learningPathId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathScheduleSurveySectionList(learningPathId, contentId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathSection(Integer sectionId) {
        return mServices.callLearningPathSection(sectionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callLearningPathSectionActivityChecklistDetail(Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callLearningPathSectionActivityChecklistDetail(broadcastId, moduleId, workflowId, sectionId, activityChecklistId);
    }

    /**
     * Reorders: activityTypeName and activityId swap places for Services.
     */
    public Observable<Response<okhttp3.ResponseBody>> callLearningPathSectionActivityChecklistDownloadUploadDetail(Integer learningPathSectionId, Integer learningPathScheduleSectionId, Integer learningSessionId, Integer learningSectionId, Integer activityTypeName, Integer activityId) {
        return mServices.callLearningPathSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathScheduleSectionId, learningSessionId, learningSectionId, activityId, activityTypeName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPathSectionActivityChecklistInspector(Integer profileID, Integer masterLitoSec1ID, Integer masterLitoSec2ID, Integer courseID, Integer courseSectionID) {
        return mServices.callLearningPathSectionActivityChecklistInspector(profileID, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathSectionActivityChecklistList(Integer pathId, Integer sectionId, Integer courseId, Integer activityId) {
        return mServices.callLearningPathSectionActivityChecklistList(pathId, sectionId, courseId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathSectionActivityChecklistQrCode(Integer pathId, Integer sectionId, Integer activityId, Integer checklistId, Integer scheduleId) {
        return mServices.callLearningPathSectionActivityChecklistQrCode(pathId, sectionId, activityId, checklistId, scheduleId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callLearningPathSectionActivityChecklistUpload(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, String fileName) {
        return mServices.callLearningPathSectionActivityChecklistUpload(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId, fileName);
    }

    public Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadClearAll(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callLearningPathSectionActivityChecklistUploadClearAll(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId);
    }

    public Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadDelete(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, Integer attachmentId) {
        return mServices.callLearningPathSectionActivityChecklistUploadDelete(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId, attachmentId);
    }

    public Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadDetailResumable(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, Integer id, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callLearningPathSectionActivityChecklistUploadDetailResumable(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId, id, body, orEmpty(fileUpload));
    }

    public Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadDetailResumableCheck(Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, Integer id) {
        return mServices.callLearningPathSectionActivityChecklistUploadDetailResumableCheck(broadcastId, moduleId, workflowId, sectionId, activityChecklistId, id);
    }

    public Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadSubmit(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer sectionId, Integer activityChecklistId, String note) {
        return mServices.callLearningPathSectionActivityChecklistUploadSubmit(csrfToken, broadcastId, moduleId, workflowId, sectionId, activityChecklistId, note);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionActivityDependency(Integer learningPathId, Integer sectionId, Integer parentId, Integer activityId) {
        return mServices.callLearningPathSectionActivityDependency(learningPathId, sectionId, parentId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathSectionActivityDetail(Integer pathId, Integer sectionId, Integer courseId, Integer activityId) {
        return mServices.callLearningPathSectionActivityDetail(pathId, sectionId, courseId, activityId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionArticleDependency(Integer learningPathId, Integer sectionId, Integer articleId) {
        return mServices.callLearningPathSectionArticleDependency(learningPathId, sectionId, articleId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionArticleDetail(Integer learningPathId, Integer sectionId, Integer articleId) {
        return mServices.callLearningPathSectionArticleDetail(learningPathId, sectionId, articleId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionAudioDependency(Integer learningPathId, Integer sectionId, Integer audioId) {
        return mServices.callLearningPathSectionAudioDependency(learningPathId, sectionId, audioId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionAudioDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathSectionAudioDetail(learningPathId, sectionId, contentId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionCourseDependency(Integer learningPathId, Integer sectionId, Integer courseId) {
        return mServices.callLearningPathSectionCourseDependency(learningPathId, sectionId, courseId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.course.Course>> callLearningPathSectionCourseDetail(Integer learningPathId, Integer sectionId, Integer courseId) {
        return mServices.callLearningPathSectionCourseDetail(learningPathId, sectionId, courseId);
    }

    /**
     * Reorders: Services receives parentId, materialId, the three section ids, parentType, then
     * materialType.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionCourseExamSectionDetail(Integer parentType, Integer parentId, Integer materialId, Integer materialType, Integer sectionId2, Integer sectionId3, Integer sectionId4) {
        return mServices.callLearningPathSectionCourseExamSectionDetail(parentId, materialId, sectionId2, sectionId3, sectionId4, parentType, materialType);
    }

    /**
     * Reorders: parentType, resourceType and position1 all move behind the exam body.
     */
    public Observable<Response<Object>> callLearningPathSectionCourseExamSectionSubmit(String csrfToken, Integer parentType, Integer courseId, Integer sectionId1, Integer resourceId, Integer sectionId2, Integer resourceType, Integer position1, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callLearningPathSectionCourseExamSectionSubmit(csrfToken, courseId, sectionId1, resourceId, sectionId2, examSubmit, parentType, resourceType, position1);
    }

    /**
     * Reorders: Services receives id, userId, seq, so userId moves ahead of seq; e.g. seq 2 and
     * userId 15 reach Services as 15 then 2.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathSectionCourseECertificate(Integer id, Integer seq, Integer userId) {
        return mServices.callLearningPathSectionCourseECertificate(id, userId, seq);
    }

    /**
     * Reorders: workflowType moves from fourth to last.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callLearningPathSectionCourseSectionActivityChecklistDetail(Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistDetail(broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, workflowType);
    }

    /**
     * Reorders: activityTypeName and activityId swap for Services.
     */
    public Observable<Response<okhttp3.ResponseBody>> callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(Integer learningPathSectionId, Integer learningPathSectionCourseSectionId, Integer learningPathScheduleSectionId, Integer learningPathScheduleSectionCourseSectionId, Integer learningSessionId, Integer sectionId, Integer activityTypeName, Integer activityId) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathSectionCourseSectionId, learningPathScheduleSectionId, learningPathScheduleSectionCourseSectionId, learningSessionId, sectionId, activityId, activityTypeName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPathSectionCourseSectionActivityChecklistInspector(Integer profileId, Integer masterLitoSec1ID, Integer masterLitoSec2ID, Integer courseID, Integer courseSectionID, Integer masterLitoSec1ID2, Integer masterLitoSec2ID2) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistInspector(profileId, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID, masterLitoSec1ID2, masterLitoSec2ID2);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathSectionCourseSectionActivityChecklistList(Integer pathId, Integer sectionId, Integer courseId, Integer unitId, Integer stepId, Integer activityId) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistList(pathId, sectionId, courseId, unitId, stepId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathSectionCourseSectionActivityChecklistQrCode(Integer pathId, Integer sectionId, Integer courseId, Integer unitId, Integer stepId, Integer activityId, Integer checklistId) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistQrCode(pathId, sectionId, courseId, unitId, stepId, activityId, checklistId);
    }

    /**
     * Reorders: workflowType moves behind activityChecklistId, ahead of fileName.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callLearningPathSectionCourseSectionActivityChecklistUpload(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, String fileName) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistUpload(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, workflowType, fileName);
    }

    public Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadClearAll(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistUploadClearAll(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, workflowType);
    }

    /**
     * Reorders: workflowType moves to the end, after attachmentId.
     */
    public Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadDelete(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, Integer attachmentId) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistUploadDelete(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, attachmentId, workflowType);
    }

    /**
     * Reorders: workflowType goes last, after the file part and the orEmpty map.
     */
    public Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadDetailResumable(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, Integer id, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistUploadDetailResumable(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, id, body, orEmpty(fileUpload), workflowType);
    }

    public Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadDetailResumableCheck(Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, Integer id) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistUploadDetailResumableCheck(broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, id, workflowType);
    }

    /**
     * Reorders: workflowType moves behind activityChecklistId, ahead of note.
     */
    public Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadSubmit(String csrfToken, Integer broadcastId, Integer moduleId, Integer workflowId, Integer workflowType, Integer courseId, Integer sectionId, Integer activityChecklistId, String note) {
        return mServices.callLearningPathSectionCourseSectionActivityChecklistUploadSubmit(csrfToken, broadcastId, moduleId, workflowId, courseId, sectionId, activityChecklistId, workflowType, note);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathSectionCourseSectionActivityDetail(Integer pathId, Integer sectionId, Integer courseId, Integer unitId, Integer stepId, Integer activityId) {
        return mServices.callLearningPathSectionCourseSectionActivityDetail(pathId, sectionId, courseId, unitId, stepId, activityId);
    }

    /**
     * Reorders: resourceId moves ahead of parentType and parentType2, which end the Services call.
     */
    public Observable<Response<Object>> callLearningPathSectionCourseSectionExamCheck(Integer parentType, Integer parentId, Integer sectionId1, Integer sectionId2, Integer parentType2, Integer resourceId) {
        return mServices.callLearningPathSectionCourseSectionExamCheck(parentId, sectionId1, sectionId2, resourceId, parentType, parentType2);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathSectionCourseSectionExamDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer courseSectionId, Integer examId, Integer examSectionId) {
        return mServices.callLearningPathSectionCourseSectionExamDetail(learningPathId, sectionId, courseId, courseSectionId, examId, examSectionId);
    }

    /**
     * Stored token; same reorder as the exam check above.
     */
    public Observable<Response<Object>> callLearningPathSectionCourseSectionExamFinish(Integer parentType, Integer parentId, Integer sectionId1, Integer sectionId2, Integer parentType2, Integer resourceId) {
        return mServices.callLearningPathSectionCourseSectionExamFinish(getCSRFToken(), parentId, sectionId1, sectionId2, resourceId, parentType, parentType2);
    }

    /**
     * Reorders: parentType moves from first to last.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionCourseSectionExamSectionAnswerDetail(Integer parentType, Integer parentId, Integer courseId, Integer sectionId1, Integer resourceId, Integer sectionId2, Integer sectionId3, Integer sectionId4) {
        return mServices.callLearningPathSectionCourseSectionExamSectionAnswerDetail(parentId, courseId, sectionId1, resourceId, sectionId2, sectionId3, sectionId4, parentType);
    }

    /**
     * Reorders: type moves from third to fifth.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathSectionCourseSectionExamSlotDetail(Integer courseId1, Integer courseId2, Integer type, Integer questionId, Integer slotId, Integer position1, Integer position2) {
        return mServices.callLearningPathSectionCourseSectionExamSlotDetail(courseId1, courseId2, questionId, slotId, type, position1, position2);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathSectionCourseSectionExamStart(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer courseSectionId, Integer sectionId, Integer examId) {
        return mServices.callLearningPathSectionCourseSectionExamStart(getCSRFToken(), learningPathId, learningPathSectionId, courseId, courseSectionId, sectionId, examId);
    }

    /**
     * parentType moves to the end for Services.
     */
    public Observable<Response<Object>> callLearningPathSectionCourseSectionExamStatus(Integer parentType, Integer parentId, Integer courseId, Integer sectionId, Integer sectionId2, Integer sectionId3) {
        return mServices.callLearningPathSectionCourseSectionExamStatus(parentId, courseId, sectionId, sectionId2, sectionId3, parentType);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathSectionCourseSectionList(Integer sectionId, Integer slotId, Integer stampId) {
        return mServices.callLearningPathSectionCourseSectionList(sectionId, slotId, stampId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionCourseSectionSurveyDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer sectionCourseId, Integer courseSectionId, Integer surveyId) {
        return mServices.callLearningPathSectionCourseSectionSurveyDetail(learningPathId, sectionId, courseId, sectionCourseId, courseSectionId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionCourseSectionSurveySection(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathSectionCourseSectionSurveySection(learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathSectionCourseSectionSurveyStatus(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathSectionCourseSectionSurveyStatus(learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathSectionCourseSectionSurveySubmit(String csrfToken, Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callLearningPathSectionCourseSectionSurveySubmit(csrfToken, learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionCourseSurveyDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer sectionCourseId, Integer surveyId) {
        return mServices.callLearningPathSectionCourseSurveyDetail(learningPathId, sectionId, courseId, sectionCourseId, surveyId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSectionCourseSurveyList(Integer learningPathId, Integer sectionId, Integer courseId) {
        return mServices.callLearningPathSectionCourseSurveyList(learningPathId, sectionId, courseId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionCourseSurveySection(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathSectionCourseSurveySection(learningPathId, learningPathSectionId, courseId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathSectionCourseSurveyStatus(Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathSectionCourseSurveyStatus(learningPathId, learningPathSectionId, courseId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathSectionCourseSurveySubmit(String csrfToken, Integer learningPathId, Integer learningPathSectionId, Integer courseId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callLearningPathSectionCourseSurveySubmit(csrfToken, learningPathId, learningPathSectionId, courseId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callLearningPathSectionCourseSyncProgress(Integer courseId, Integer sectionId, Integer pathId) {
        return mServices.callLearningPathSectionCourseSyncProgress(courseId, sectionId, pathId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionDocumentDependency(Integer learningPathId, Integer sectionId, Integer documentId) {
        return mServices.callLearningPathSectionDocumentDependency(learningPathId, sectionId, documentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionDocumentDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathSectionDocumentDetail(learningPathId, sectionId, contentId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionEventDependency(Integer learningPathId, Integer sectionId, Integer eventId) {
        return mServices.callLearningPathSectionEventDependency(learningPathId, sectionId, eventId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathSectionEventDetail(Integer learningPathId, Integer scheduleSectionId, Integer eventId) {
        return mServices.callLearningPathSectionEventDetail(learningPathId, scheduleSectionId, eventId);
    }

    public Observable<Response<Object>> callLearningPathSectionEventEnroll(Integer learningPathId, Integer sectionId, Integer id) {
        return mServices.callLearningPathSectionEventEnroll(getCSRFToken(), learningPathId, sectionId, id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathSectionEventECertificate(Integer learningPathId, Integer learningPathScheduleId, Integer classId) {
        return mServices.callLearningPathSectionEventECertificate(learningPathId, learningPathScheduleId, classId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionEventProgramEventDependency(Integer learningPathId, Integer sectionId, Integer eventId, Integer programEventId) {
        return mServices.callLearningPathSectionEventProgramEventDependency(learningPathId, sectionId, eventId, programEventId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathSectionEventProgramEventDetail(Integer learningPathId, Integer scheduleSectionId, Integer programEventId, Integer classId) {
        return mServices.callLearningPathSectionEventProgramEventDetail(learningPathId, scheduleSectionId, programEventId, classId);
    }

    public Observable<Response<Object>> callLearningPathSectionEventProgramEventEnroll(Integer learningPathId, Integer sectionId, Integer programId, Integer id) {
        return mServices.callLearningPathSectionEventProgramEventEnroll(getCSRFToken(), learningPathId, sectionId, programId, id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSectionEventSurveyList(Integer learningPathId, Integer sectionId, Integer eventId) {
        return mServices.callLearningPathSectionEventSurveyList(learningPathId, sectionId, eventId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionEventSurveySectionList(Integer learningPathId, Integer learningPathSectionId, Integer eventId, Integer surveyId) {
        return mServices.callLearningPathSectionEventSurveySectionList(learningPathId, learningPathSectionId, eventId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathSectionEventSurveyStatus(Integer learningPathId, Integer learningPathSectionId, Integer eventId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathSectionEventSurveyStatus(learningPathId, learningPathSectionId, eventId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPathSectionEventSurveySubmit(String csrfToken, Integer learningPathId, Integer learningPathSectionId, Integer eventId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callLearningPathSectionEventSurveySubmit(csrfToken, learningPathId, learningPathSectionId, eventId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    /**
     * Reorders: parentType moves after materialId; materialType stays last.
     */
    public Observable<Response<Object>> callLearningPathSectionExamCheck(Integer parentType, Integer parentId, Integer materialId, Integer materialType) {
        return mServices.callLearningPathSectionExamCheck(parentId, materialId, parentType, materialType);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionExamDependency(Integer learningPathId, Integer sectionId, Integer parentId, Integer examId) {
        return mServices.callLearningPathSectionExamDependency(learningPathId, sectionId, parentId, examId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathSectionExamDetail(Integer learningPathId, Integer learningPathSectionId, Integer subId, Integer examId) {
        return mServices.callLearningPathSectionExamDetail(learningPathId, learningPathSectionId, subId, examId);
    }

    /**
     * Stored token; parentType moves to the end.
     */
    public Observable<Response<Object>> callLearningPathSectionExamFinish(Integer parentType, Integer parentId, Integer materialId, Integer sectionId) {
        return mServices.callLearningPathSectionExamFinish(getCSRFToken(), parentId, materialId, sectionId, parentType);
    }

    /**
     * Reorders: parentType moves from first to last.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionExamSectionAnswerDetail(Integer parentType, Integer materialId, Integer examId, Integer sectionId, Integer sectionId2, Integer sectionId3) {
        return mServices.callLearningPathSectionExamSectionAnswerDetail(materialId, examId, sectionId, sectionId2, sectionId3, parentType);
    }

    /**
     * Reorders: sectionId2 moves ahead of parentType and materialType.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionExamSectionDetail(Integer parentType, Integer parentId, Integer materialId, Integer materialType, Integer sectionId2) {
        return mServices.callLearningPathSectionExamSectionDetail(parentId, materialId, sectionId2, parentType, materialType);
    }

    /**
     * Reorders: the body moves ahead of parentType and materialType.
     */
    public Observable<Response<Object>> callLearningPathSectionExamSectionSubmit(String csrfToken, Integer parentType, Integer parentId, Integer materialId, Integer answerId, Integer materialType, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callLearningPathSectionExamSectionSubmit(csrfToken, parentId, materialId, answerId, examSubmit, parentType, materialType);
    }

    /**
     * parentType moves from first to last.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathSectionExamSlotDetail(Integer parentType, Integer parentId, Integer materialId, Integer sectionId, Integer sectionId2) {
        return mServices.callLearningPathSectionExamSlotDetail(parentId, materialId, sectionId, sectionId2, parentType);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathSectionExamStart(Integer learningPathId, Integer learningPathSectionId, Integer sectionId, Integer examId) {
        return mServices.callLearningPathSectionExamStart(getCSRFToken(), learningPathId, learningPathSectionId, sectionId, examId);
    }

    /**
     * parentType moves to the end for Services.
     */
    public Observable<Response<Object>> callLearningPathSectionExamStatus(Integer parentType, Integer parentId, Integer materialId, Integer sectionId) {
        return mServices.callLearningPathSectionExamStatus(parentId, materialId, sectionId, parentType);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionExternalVideoDependency(Integer learningPathId, Integer sectionId, Integer externalVideoId) {
        return mServices.callLearningPathSectionExternalVideoDependency(learningPathId, sectionId, externalVideoId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionExternalVideoDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathSectionExternalVideoDetail(learningPathId, sectionId, contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathSectionCourseSlotDetail(Integer courseMaterialId, Integer lessonId, Integer scheduleId, Integer mealId) {
        return mServices.callLearningPathSectionCourseSlotDetail(courseMaterialId, lessonId, scheduleId, mealId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionCourseSlotDetail2(Integer learningPathId, Integer sectionId, Integer courseId, Integer slotId) {
        return mServices.callLearningPathSectionCourseSlotDetail2(learningPathId, sectionId, courseId, slotId);
    }

    /**
     * Stored token; the stamp map goes through orEmpty, and the result is untyped.
     */
    public Observable<Response<Object>> callLearningPathSectionCourseSlotStamp(Integer learningPathId, Integer sectionId, Integer courseId, Integer slotId, java.util.HashMap<String, Object> queryMap) {
        return mServices.callLearningPathSectionCourseSlotStamp(getCSRFToken(), learningPathId, sectionId, courseId, slotId, orEmpty(queryMap));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionFlashCardDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathSectionFlashCardDetail(learningPathId, sectionId, contentId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionSurveyDependency(Integer learningPathId, Integer sectionId, Integer parentId, Integer surveyId) {
        return mServices.callLearningPathSectionSurveyDependency(learningPathId, sectionId, parentId, surveyId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionSurveyDetail(Integer learningPathId, Integer sectionId, Integer courseId, Integer surveyId) {
        return mServices.callLearningPathSectionSurveyDetail(learningPathId, sectionId, courseId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionSurveySectionList(Integer learningPathId, Integer learningPathSectionId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathSectionSurveySectionList(learningPathId, learningPathSectionId, contentId, surveyId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionVideoDependency(Integer learningPathId, Integer sectionId, Integer videoId) {
        return mServices.callLearningPathSectionVideoDependency(learningPathId, sectionId, videoId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionVideoDetail(Integer learningPathId, Integer sectionId, Integer contentId) {
        return mServices.callLearningPathSectionVideoDetail(learningPathId, sectionId, contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSurveyDetail(Integer learningPathId, Integer sectionId, Integer surveyId) {
        return mServices.callLearningPathSurveyDetail(learningPathId, sectionId, surveyId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSurveyList(Integer id) {
        return mServices.callLearningPathSurveyList(id);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSurveySectionList(Integer learningPathId, Integer contentId, Integer surveyId) {
        return mServices.callLearningPathSurveySectionList(learningPathId, contentId, surveyId);
    }

    public Observable<Response<Object>> callLearningPlayListContentDelete(String csrfToken, Integer groupId, Integer contentId) {
        return mServices.callLearningPlayListContentDelete(csrfToken, groupId, contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callLearningPlayListContentUpdate(String csrfToken, Integer groupId, Integer contentId, com.talsazo.hrd.data.model.response.success.learningplaylist.RemoveableRequest removeableRequest) {
        return mServices.callLearningPlayListContentUpdate(csrfToken, groupId, contentId, removeableRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistContentList(Integer groupId, Integer pageId) {
        return mServices.callLearningPlaylistContentList(groupId, pageId);
    }

    public Observable<Response<Object>> callLearningPlaylistContentSort(String csrfToken, Integer groupId, com.talsazo.hrd.data.model.response.success.learningplaylist.SortDataRequest sortDataRequest) {
        return mServices.callLearningPlaylistContentSort(csrfToken, groupId, sortDataRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callLearningPlaylistDetail(Integer playlistId) {
        return mServices.callLearningPlaylistDetail(playlistId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistExploreList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callLearningPlaylistExploreList(page, orEmpty(filter));
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup>>> callLearningPlaylistGroupList(Integer playlistId) {
        return mServices.callLearningPlaylistGroupList(playlistId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistList(Integer page, String query, java.util.HashMap<String, Object> filter) {
        return mServices.callLearningPlaylistList(page, query, orEmpty(filter));
    }

    /**
     * playlistId, referPid and locationId are boxed and passed in order, nulls included.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent>> callLearningPlaylistProgress(Integer playlistId, Integer referPid, Integer locationId) {
        return mServices.callLearningPlaylistProgress(playlistId, referPid, locationId);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Question>>> callLiveActionLog(Integer liveId) {
        return mServices.callLiveActionLog(liveId);
    }

    /**
     * latitude and longitude are boxed Floats here, unlike the integer coordinates of the live
     * slot stamps; both pass through unchanged.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.live.LastMessenger>> callLiveActionMessenger(Integer liveId, Float latitude, Float longitude) {
        return mServices.callLiveActionMessenger(liveId, latitude, longitude);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callLiveConflictValidation(Integer liveId) {
        return mServices.callLiveConflictValidation(liveId);
    }

    public Observable<Response<Object>> callLiveConflictValidationLog(String csrfToken, Integer contentId, com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest) {
        return mServices.callLiveConflictValidationLog(csrfToken, contentId, contentConflictLogRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callLiveDetail(Integer liveId) {
        return mServices.callLiveDetail(liveId);
    }

    /**
     * Stored token; the response is untyped.
     */
    public Observable<Response<Object>> callLiveEnroll(Integer liveId) {
        return mServices.callLiveEnroll(getCSRFToken(), liveId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLiveList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callLiveList(page, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callLiveProgressLog(Integer contentId, Integer page) {
        return mServices.callLiveProgressLog(contentId, page);
    }

    /**
     * Stored token; the remaining seven values are forwarded in order, ending with device.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLiveSlotStamp(Integer liveId, Integer webinarId, Integer lessonId, Integer subLessonId, Integer stampId, Integer userId, String device) {
        return mServices.callLiveSlotStamp(getCSRFToken(), liveId, webinarId, lessonId, subLessonId, stampId, userId, device);
    }

    /**
     * No token is sent. The Profile comes back unsaved; callers store the session fields
     * themselves through the save methods.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callLogin(com.talsazo.hrd.data.model.request.LoginRequest loginRequest) {
        return mServices.callLogin(loginRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callLoginMobile(com.talsazo.hrd.data.model.request.LoginRequest loginRequest) {
        return mServices.callLoginMobile(loginRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callLoginQrcode(String code) {
        return mServices.callLoginQrcode(code);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callLoginSocial(com.talsazo.hrd.data.model.request.LoginSocialRequest loginSocialRequest) {
        return mServices.callLoginSocial(loginSocialRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMaterialTypeTagList(Integer page) {
        return mServices.callMaterialTypeTagList(page);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Filter>>> callMessengerFilter() {
        return mServices.callMessengerFilter();
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.instructor.Instructor>>> callMessengerInstructor(Integer instructorId) {
        return mServices.callMessengerInstructor(instructorId);
    }

    /**
     * Two overloads share this name: this one posts a MessageMemberRequest with the caller's
     * token, the next lists members by page, filter and search.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callMessengerMember(String csrfToken, com.talsazo.hrd.data.model.request.MessageMemberRequest messageMemberRequest) {
        return mServices.callMessengerMember(csrfToken, messageMemberRequest);
    }

    /**
     * The filter is copied by asMap, so any Map implementation is accepted and the caller's map is
     * detached from the request.
     */
    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Messenger>>> callMessengerMember(Integer page, java.util.Map<String, ?> filter, String search) {
        return mServices.callMessengerMember(page, asMap(filter), search);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Message>>> callMessengerMessage(Integer id, Integer messageId, Integer messageId2) {
        return mServices.callMessengerMessage(id, messageId, messageId2);
    }

    public Observable<Response<Object>> callMessengerMessageComment(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.LiveMessengerRequest liveMessengerRequest) {
        return mServices.callMessengerMessageComment(csrfToken, id, liveMessengerRequest);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm>>> callMutiRequestFormList() {
        return mServices.callMutiRequestFormList();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMyContent() {
        return mServices.callMyContent();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMyContentwithPage(Integer page) {
        return mServices.callMyContentwithPage(page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseMyProfile>> callMyProfileDetail(Integer userId) {
        return mServices.callMyProfileDetail(userId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.explore.Explore>>> callNewExplore() {
        return mServices.callNewExplore();
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.home.HomeResponse>>> callNewHome() {
        return mServices.callNewHome();
    }

    /**
     * Stored token; this method clears nothing locally, so session values stay in preferences
     * until the caller overwrites or deletes them.
     */
    public Observable<Response<Object>> callNewLogout() {
        return mServices.callNewLogout(getCSRFToken());
    }

    /**
     * Search calls pass the filter map through orEmpty and keyWord as given, null included.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchCategory(Integer page, java.util.HashMap<String, Object> filterData, String keyWord) {
        return mServices.callNewSearchCategory(page, orEmpty(filterData), keyWord);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchContent(Integer page, java.util.HashMap<String, Object> filterData, String keyWord) {
        return mServices.callNewSearchContent(page, orEmpty(filterData), keyWord);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchContentProgram(Integer page, java.util.HashMap<String, Object> filterData, String keyWord) {
        return mServices.callNewSearchContentProgram(page, orEmpty(filterData), keyWord);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchInstructor(Integer page, java.util.HashMap<String, Object> filterData, String keyWord) {
        return mServices.callNewSearchInstructor(page, orEmpty(filterData), keyWord);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchProvider(Integer page, java.util.HashMap<String, Object> filterData, String keyWord) {
        return mServices.callNewSearchProvider(page, orEmpty(filterData), keyWord);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSubCategorySearch(Integer categoryId, Integer page, String keyWord, java.util.HashMap<String, Object> filterData) {
        return mServices.callNewSubCategorySearch(categoryId, page, keyWord, orEmpty(filterData));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate>> callNewsUpdateDetail(Integer id) {
        return mServices.callNewsUpdateDetail(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewsUpdateList(Integer filter) {
        return mServices.callNewsUpdateList(filter);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewsUpdatePin() {
        return mServices.callNewsUpdatePin();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.notification.NotificationCount>> callNotificationCount() {
        return mServices.callNotificationCount();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNotificationList(Integer page) {
        return mServices.callNotificationList(page);
    }

    /**
     * The only argument is the caller's token; the result is a BaseResponseList.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNotificationRead(String csrfToken) {
        return mServices.callNotificationRead(csrfToken);
    }

    public Observable<Response<Object>> callNotificationReadList(String csrfToken, com.talsazo.hrd.data.model.request.NotificationReadRequest notificationReadRequest) {
        return mServices.callNotificationReadList(csrfToken, notificationReadRequest);
    }

    /**
     * Registers with the caller's token and a NotificationRequest; it does not call saveFCMToken.
     */
    public Observable<Response<Object>> callNotificationRegister(String csrfToken, com.talsazo.hrd.data.model.request.NotificationRequest notificationRequest) {
        return mServices.callNotificationRegister(csrfToken, notificationRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningMaterialList(Integer category, java.util.HashMap<String, Object> filterData) {
        return mServices.callLearningMaterialList(category, orEmpty(filterData));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent>> callLearningMaterialTagList(Integer mainCategoryTitle, java.util.HashMap<String, Object> currentFilter, String title) {
        return mServices.callLearningMaterialTagList(mainCategoryTitle, orEmpty(currentFilter), title);
    }

    /**
     * Stored token; ipAddress and userURL are boxed integers and pass through unchanged with the
     * other nine values.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callOnboardArticleSlotStamp(Integer onboardProgramId, Integer sectionId, Integer courseId, Integer slotId, Integer articleId, Integer inProgress, Integer status, Integer studyDuration, Integer ipAddress, Integer userURL, String device) {
        return mServices.callOnboardArticleSlotStamp(getCSRFToken(), onboardProgramId, sectionId, courseId, slotId, articleId, inProgress, status, studyDuration, ipAddress, userURL, device);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callOnboardCriteria(Integer onboardId, Integer page) {
        return mServices.callOnboardCriteria(onboardId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.onboard.Onboard>> callOnboardDetail(Integer id) {
        return mServices.callOnboardDetail(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callOnboardEcertification(Integer id) {
        return mServices.callOnboardEcertification(id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callOnboardMessenger(Integer id) {
        return mServices.callOnboardMessenger(id);
    }

    public Observable<Response<okhttp3.ResponseBody>> callOnboardECertificateImage(Integer userId, String imageName) {
        return mServices.callOnboardECertificateImage(userId, imageName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callOnboardProgressLog(Integer contentId, Integer page) {
        return mServices.callOnboardProgressLog(contentId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callOnboardSectionActivityChecklistDetail(Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer activityChecklistId) {
        return mServices.callOnboardSectionActivityChecklistDetail(broadcastId, onboardId, sectionId, moduleId, activityChecklistId);
    }

    /**
     * Reorders: activityTypeName and activityId swap, so Services gets activityId fifth.
     */
    public Observable<Response<okhttp3.ResponseBody>> callOnboardSectionActivityChecklistDownloadUploadDetail(Integer learningSectionId, Integer learningSessionId, Integer onboardLearningId, Integer onboardLearningSectionId, Integer activityTypeName, Integer activityId) {
        return mServices.callOnboardSectionActivityChecklistDownloadUploadDetail(learningSectionId, learningSessionId, onboardLearningId, onboardLearningSectionId, activityId, activityTypeName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callOnboardSectionActivityChecklistInspector(Integer profileID, Integer masterLitoSec1ID, Integer masterLitoSec2ID, Integer courseID, Integer courseSectionID) {
        return mServices.callOnboardSectionActivityChecklistInspector(profileID, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callOnboardSectionActivityChecklistList(Integer onboardId, Integer sectionId, Integer courseId, Integer activityId) {
        return mServices.callOnboardSectionActivityChecklistList(onboardId, sectionId, courseId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callOnboardSectionActivityChecklistQrcode(Integer onboardId, Integer sectionId, Integer courseId, Integer activityId, Integer checklistId) {
        return mServices.callOnboardSectionActivityChecklistQrcode(onboardId, sectionId, courseId, activityId, checklistId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callOnboardSectionActivityChecklistUpload(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer activityChecklistId, String fileName) {
        return mServices.callOnboardSectionActivityChecklistUpload(csrfToken, broadcastId, onboardId, sectionId, moduleId, activityChecklistId, fileName);
    }

    public Observable<Response<Object>> callOnboardSectionActivityChecklistUploadClearAll(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer activityChecklistId) {
        return mServices.callOnboardSectionActivityChecklistUploadClearAll(csrfToken, broadcastId, onboardId, sectionId, moduleId, activityChecklistId);
    }

    public Observable<Response<Object>> callOnboardSectionActivityChecklistUploadDelete(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer activityChecklistId, Integer attachmentId) {
        return mServices.callOnboardSectionActivityChecklistUploadDelete(csrfToken, broadcastId, onboardId, sectionId, moduleId, activityChecklistId, attachmentId);
    }

    public Observable<Response<Object>> callOnboardSectionActivityChecklistUploadDetailResumable(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer activityChecklistId, Integer id, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callOnboardSectionActivityChecklistUploadDetailResumable(csrfToken, broadcastId, onboardId, sectionId, moduleId, activityChecklistId, id, body, orEmpty(fileUpload));
    }

    public Observable<Response<Object>> callOnboardSectionActivityChecklistUploadDetailResumableCheck(Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer activityChecklistId, Integer id) {
        return mServices.callOnboardSectionActivityChecklistUploadDetailResumableCheck(broadcastId, onboardId, sectionId, moduleId, activityChecklistId, id);
    }

    public Observable<Response<Object>> callOnboardSectionActivityChecklistUploadSubmit(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer activityChecklistId, String note) {
        return mServices.callOnboardSectionActivityChecklistUploadSubmit(csrfToken, broadcastId, onboardId, sectionId, moduleId, activityChecklistId, note);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callOnboardSectionActivityDetail(Integer onboardId, Integer sectionId, Integer courseId, Integer activityId) {
        return mServices.callOnboardSectionActivityDetail(onboardId, sectionId, courseId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.course.Course>> callOnboardSectionCourseDetail(Integer onboardId, Integer sectionId, Integer courseId) {
        return mServices.callOnboardSectionCourseDetail(onboardId, sectionId, courseId);
    }

    /**
     * Reorders: Services receives id, userId, seq.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callOnboardSectionCourseECertificate(Integer id, Integer seq, Integer userId) {
        return mServices.callOnboardSectionCourseECertificate(id, userId, seq);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callOnboardSectionCourseSectionActivityChecklistDetail(Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer courseId, Integer courseSectionId, Integer activityChecklistId) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistDetail(broadcastId, onboardId, sectionId, moduleId, courseId, courseSectionId, activityChecklistId);
    }

    /**
     * Reorders: activityTypeName and activityId swap places.
     */
    public Observable<Response<okhttp3.ResponseBody>> callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(Integer learningSectionId, Integer learningSessionId, Integer onboardLearningId, Integer onboardLearningSectionId, Integer onboardLearningSectionCourseSectionId, Integer courseSessionId, Integer activityTypeName, Integer activityId) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(learningSectionId, learningSessionId, onboardLearningId, onboardLearningSectionId, onboardLearningSectionCourseSectionId, courseSessionId, activityId, activityTypeName);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callOnboardSectionCourseSectionActivityChecklistInspector(Integer profileID, Integer masterLitoSec1ID, Integer masterLitoSec2ID, Integer courseID, Integer courseSectionID, Integer masterLitoSec1ID2, Integer masterLitoSec2ID2) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistInspector(profileID, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID, masterLitoSec1ID2, masterLitoSec2ID2);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callOnboardSectionCourseSectionActivityChecklistList(Integer onboardId, Integer sectionId, Integer courseId, Integer unitId, Integer stepId, Integer activityId) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistList(onboardId, sectionId, courseId, unitId, stepId, activityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callOnboardSectionCourseSectionActivityChecklistQrcode(Integer onboardId, Integer sectionId, Integer courseId, Integer unitId, Integer stepId, Integer activityId, Integer checklistId) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistQrcode(onboardId, sectionId, courseId, unitId, stepId, activityId, checklistId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callOnboardSectionCourseSectionActivityChecklistUpload(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer courseId, Integer courseSectionId, Integer activityChecklistId, String fileName) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistUpload(csrfToken, broadcastId, onboardId, sectionId, moduleId, courseId, courseSectionId, activityChecklistId, fileName);
    }

    public Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadClearAll(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer courseId, Integer courseSectionId, Integer activityChecklistId) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistUploadClearAll(csrfToken, broadcastId, onboardId, sectionId, moduleId, courseId, courseSectionId, activityChecklistId);
    }

    public Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadDelete(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer courseId, Integer courseSectionId, Integer activityChecklistId, Integer attachmentId) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistUploadDelete(csrfToken, broadcastId, onboardId, sectionId, moduleId, courseId, courseSectionId, activityChecklistId, attachmentId);
    }

    public Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadDetailResumable(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer courseId, Integer courseSectionId, Integer activityChecklistId, Integer id, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistUploadDetailResumable(csrfToken, broadcastId, onboardId, sectionId, moduleId, courseId, courseSectionId, activityChecklistId, id, body, orEmpty(fileUpload));
    }

    public Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadDetailResumableCheck(Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer courseId, Integer courseSectionId, Integer activityChecklistId, Integer id) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistUploadDetailResumableCheck(broadcastId, onboardId, sectionId, moduleId, courseId, courseSectionId, activityChecklistId, id);
    }

    public Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadSubmit(String csrfToken, Integer broadcastId, Integer onboardId, Integer sectionId, Integer moduleId, Integer courseId, Integer courseSectionId, Integer activityChecklistId, String note) {
        return mServices.callOnboardSectionCourseSectionActivityChecklistUploadSubmit(csrfToken, broadcastId, onboardId, sectionId, moduleId, courseId, courseSectionId, activityChecklistId, note);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callOnboardSectionCourseSectionActivityDetail(Integer onboardId, Integer sectionId, Integer courseId, Integer unitId, Integer stepId, Integer activityId) {
        return mServices.callOnboardSectionCourseSectionActivityDetail(onboardId, sectionId, courseId, unitId, stepId, activityId);
    }

    /**
     * Reorders: parentType moves from second to last; onboardId stays first.
     */
    public Observable<Response<Object>> callOnboardSectionCourseSectionExamCheck(Integer onboardId, Integer parentType, Integer courseId, Integer examId, Integer sectionId1, Integer sectionId2) {
        return mServices.callOnboardSectionCourseSectionExamCheck(onboardId, courseId, examId, sectionId1, sectionId2, parentType);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callOnboardSectionCourseSectionExamDetail(Integer onboardId, Integer sectionId, Integer courseId, Integer courseSectionId, Integer examId, Integer examSectionId) {
        return mServices.callOnboardSectionCourseSectionExamDetail(onboardId, sectionId, courseId, courseSectionId, examId, examSectionId);
    }

    /**
     * Stored token; parentType moves to the end, after sectionId2.
     */
    public Observable<Response<Object>> callOnboardSectionCourseSectionExamFinish(Integer onboardId, Integer parentType, Integer courseId, Integer sectionId1, Integer resourceId, Integer sectionId2) {
        return mServices.callOnboardSectionCourseSectionExamFinish(getCSRFToken(), onboardId, courseId, sectionId1, resourceId, sectionId2, parentType);
    }

    /**
     * parentType moves from second to last.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionCourseSectionExamSectionAnswerDetail(Integer onboardId, Integer parentType, Integer courseId, Integer sectionId1, Integer resourceId, Integer sectionId2, Integer sectionId3, Integer sectionId4) {
        return mServices.callOnboardSectionCourseSectionExamSectionAnswerDetail(onboardId, courseId, sectionId1, resourceId, sectionId2, sectionId3, sectionId4, parentType);
    }

    /**
     * parentType moves from second to last.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionCourseSectionExamSectionDetail(Integer onboardId, Integer parentType, Integer courseId, Integer examId, Integer p1Id, Integer p2Id, Integer sectionId) {
        return mServices.callOnboardSectionCourseSectionExamSectionDetail(onboardId, courseId, examId, p1Id, p2Id, sectionId, parentType);
    }

    /**
     * Reorders: Services receives the token, onboardId, courseId, the three section ids, the body,
     * parentType, then materialType.
     */
    public Observable<Response<Object>> callOnboardSectionCourseSectionExamSectionSubmit(String csrfToken, Integer onboardId, Integer parentType, Integer courseId, Integer sectionId, Integer sectionId2, Integer sectionId3, Integer materialType, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callOnboardSectionCourseSectionExamSectionSubmit(csrfToken, onboardId, courseId, sectionId, sectionId2, sectionId3, examSubmit, parentType, materialType);
    }

    /**
     * parentType moves from second to last.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callOnboardSectionCourseSectionExamSlotDetail(Integer onboardId, Integer parentType, Integer courseId, Integer examId, Integer sectionId1, Integer sectionId2, Integer sectionId3) {
        return mServices.callOnboardSectionCourseSectionExamSlotDetail(onboardId, courseId, examId, sectionId1, sectionId2, sectionId3, parentType);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callOnboardSectionCourseSectionExamStart(Integer onboardId, Integer onboardSectionId, Integer courseId, Integer courseSectionId, Integer sectionId, Integer examId) {
        return mServices.callOnboardSectionCourseSectionExamStart(getCSRFToken(), onboardId, onboardSectionId, courseId, courseSectionId, sectionId, examId);
    }

    public Observable<Response<Object>> callOnboardSectionCourseSectionExamStatus(Integer onboardId, Integer parentType, Integer courseId, Integer sectionId1, Integer resourceId, Integer sectionId2) {
        return mServices.callOnboardSectionCourseSectionExamStatus(onboardId, courseId, sectionId1, resourceId, sectionId2, parentType);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callOnboardSectionCourseSectionList(Integer sectionId, Integer slotId, Integer courseId) {
        return mServices.callOnboardSectionCourseSectionList(sectionId, slotId, courseId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callOnboardSectionCourseSectionSurveyDetail(Integer onboardId, Integer sectionId, Integer courseId, Integer courseSectionId, Integer sectionCourseId, Integer surveyId) {
        return mServices.callOnboardSectionCourseSectionSurveyDetail(onboardId, sectionId, courseId, courseSectionId, sectionCourseId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSectionCourseSectionSurveySection(Integer onboardId, Integer onboardSectionId, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId) {
        return mServices.callOnboardSectionCourseSectionSurveySection(onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId);
    }

    public Observable<Response<Object>> callOnboardSectionCourseSectionSurveyStatus(Integer onboardId, Integer onboardSectionId, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId) {
        return mServices.callOnboardSectionCourseSectionSurveyStatus(onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId);
    }

    public Observable<Response<Object>> callOnboardSectionCourseSectionSurveySubmit(String csrfToken, Integer onboardId, Integer onboardSectionId, Integer courseId, Integer courseSectionId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callOnboardSectionCourseSectionSurveySubmit(csrfToken, onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callOnboardSectionCourseSurveyDetail(Integer onboardId, Integer sectionId, Integer courseId, Integer courseSectionId, Integer surveyId) {
        return mServices.callOnboardSectionCourseSurveyDetail(onboardId, sectionId, courseId, courseSectionId, surveyId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callOnboardSectionCourseSurveyList(Integer onboardId, Integer sectionId, Integer courseId) {
        return mServices.callOnboardSectionCourseSurveyList(onboardId, sectionId, courseId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSectionCourseSurveySection(Integer onboardId, Integer onboardSectionId, Integer courseId, Integer contentId, Integer surveyId) {
        return mServices.callOnboardSectionCourseSurveySection(onboardId, onboardSectionId, courseId, contentId, surveyId);
    }

    public Observable<Response<Object>> callOnboardSectionCourseSurveyStatus(Integer onboardId, Integer onboardSectionId, Integer courseId, Integer contentId, Integer surveyId) {
        return mServices.callOnboardSectionCourseSurveyStatus(onboardId, onboardSectionId, courseId, contentId, surveyId);
    }

    public Observable<Response<Object>> callOnboardSectionCourseSurveySubmit(String csrfToken, Integer onboardId, Integer onboardSectionId, Integer courseId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callOnboardSectionCourseSurveySubmit(csrfToken, onboardId, onboardSectionId, courseId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callOnboardSectionCourseSyncProgress(Integer courseId, Integer sectionId, Integer onboardId) {
        return mServices.callOnboardSectionCourseSyncProgress(courseId, sectionId, onboardId);
    }

    /**
     * Reorders: parentType moves from second to last.
     */
    public Observable<Response<Object>> callOnboardSectionExamCheck(Integer onboardId, Integer parentType, Integer examId, Integer sectionId) {
        return mServices.callOnboardSectionExamCheck(onboardId, examId, sectionId, parentType);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callOnboardSectionExamDetail(Integer onboardId, Integer sectionId, Integer examId, Integer examSectionId) {
        return mServices.callOnboardSectionExamDetail(onboardId, sectionId, examId, examSectionId);
    }

    /**
     * Stored token; parentType moves to the end.
     */
    public Observable<Response<Object>> callOnboardSectionExamFinish(Integer onboardId, Integer parentType, Integer examId, Integer sectionId) {
        return mServices.callOnboardSectionExamFinish(getCSRFToken(), onboardId, examId, sectionId, parentType);
    }

    /**
     * Reorders: type moves from second to last.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionExamSectionAnswerDetail(Integer id, Integer type, Integer courseId, Integer sectionId1, Integer sectionId2, Integer sectionId3) {
        return mServices.callOnboardSectionExamSectionAnswerDetail(id, courseId, sectionId1, sectionId2, sectionId3, type);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionExamSectionDetail(Integer onboardId, Integer parentType, Integer examId, Integer sectionId, Integer sectionId2) {
        return mServices.callOnboardSectionExamSectionDetail(onboardId, examId, sectionId, sectionId2, parentType);
    }

    /**
     * Reorders: the body moves ahead of parentType.
     */
    public Observable<Response<Object>> callOnboardSectionExamSectionSubmit(String csrfToken, Integer onboardId, Integer parentType, Integer examId, Integer sectionId1, Integer sectionId2, com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit) {
        return mServices.callOnboardSectionExamSectionSubmit(csrfToken, onboardId, examId, sectionId1, sectionId2, examSubmit, parentType);
    }

    /**
     * No reordering: the five values reach Services as received.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callOnboardSectionExamSlotDetail(Integer onboardId, Integer p1Code, Integer p2Code, Integer pCode, Integer sCode) {
        return mServices.callOnboardSectionExamSlotDetail(onboardId, p1Code, p2Code, pCode, sCode);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callOnboardSectionExamStart(Integer onboardId, Integer onboardSectionId, Integer sectionId, Integer examId) {
        return mServices.callOnboardSectionExamStart(getCSRFToken(), onboardId, onboardSectionId, sectionId, examId);
    }

    public Observable<Response<Object>> callOnboardSectionExamStatus(Integer onboardId, Integer parentType, Integer examId, Integer sectionId) {
        return mServices.callOnboardSectionExamStatus(onboardId, examId, sectionId, parentType);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callOnboardSectionCourseSlotArticleDetail(Integer onboardId, Integer sectionId, Integer courseId, Integer slotId, Integer articleId) {
        return mServices.callOnboardSectionCourseSlotArticleDetail(onboardId, sectionId, courseId, slotId, articleId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callOnboardSectionCourseSlotDetail(Integer courseMaterialId, Integer lessonId, Integer scheduleId, Integer mealId) {
        return mServices.callOnboardSectionCourseSlotDetail(courseMaterialId, lessonId, scheduleId, mealId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callOnboardSectionCourseSlotDetail2(Integer onboardId, Integer sectionId, Integer courseId, Integer slotId) {
        return mServices.callOnboardSectionCourseSlotDetail2(onboardId, sectionId, courseId, slotId);
    }

    /**
     * Stored token; the stamp map goes through orEmpty.
     */
    public Observable<Response<Object>> callOnboardSectionCourseSlotStamp(Integer onboardId, Integer sectionId, Integer courseId, Integer slotId, java.util.HashMap<String, Object> queryMap) {
        return mServices.callOnboardSectionCourseSlotStamp(getCSRFToken(), onboardId, sectionId, courseId, slotId, orEmpty(queryMap));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callOnboardSurveyList(Integer onboardId) {
        return mServices.callOnboardSurveyList(onboardId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSurveySectionList(Integer onboardId, Integer onboardSectionId, Integer surveyId) {
        return mServices.callOnboardSurveySectionList(onboardId, onboardSectionId, surveyId);
    }

    public Observable<Response<Object>> callOnboardSurveyStatus(Integer onboardId, Integer onboardSectionId, Integer surveyId) {
        return mServices.callOnboardSurveyStatus(onboardId, onboardSectionId, surveyId);
    }

    public Observable<Response<Object>> callOnboardSurveySubmit(String csrfToken, Integer onboardId, Integer onboardSectionId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callOnboardSurveySubmit(csrfToken, onboardId, onboardSectionId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus>> callPassScoreStatus(Integer courseId, Integer sessionId) {
        return mServices.callPassScoreStatus(courseId, sessionId);
    }

    /**
     * passcode and examId are sent as given; the raw ResponseBody must be read and closed by the
     * caller.
     */
    public Observable<Response<okhttp3.ResponseBody>> callPasscode(Integer examId, String passcode) {
        return mServices.callPasscode(examId, passcode);
    }

    public Observable<Response<okhttp3.ResponseBody>> callPasscodeClasses(Integer classId, Integer sectionId, Integer examId, String passcode) {
        return mServices.callPasscodeClasses(classId, sectionId, examId, passcode);
    }

    public Observable<Response<okhttp3.ResponseBody>> callPasscodeCourseSectionSlot(Integer courseId, Integer sectionId, Integer slotId, Integer examId, String passcode) {
        return mServices.callPasscodeCourseSectionSlot(courseId, sectionId, slotId, examId, passcode);
    }

    public Observable<Response<okhttp3.ResponseBody>> callPasscodeLearningPathExam(Integer pathId, Integer onboardId, Integer slotId, Integer examId, String passcode) {
        return mServices.callPasscodeLearningPathExam(pathId, onboardId, slotId, examId, passcode);
    }

    public Observable<Response<okhttp3.ResponseBody>> callPasscodeLearningPathOnboardExam(Integer pathId, Integer bookmarkId, Integer onboardId, Integer onboardSectionId, Integer sectionId, Integer examId, String passcode) {
        return mServices.callPasscodeLearningPathOnboardExam(pathId, bookmarkId, onboardId, onboardSectionId, sectionId, examId, passcode);
    }

    public Observable<Response<okhttp3.ResponseBody>> callPasscodeOnboardExam(Integer onboardId, Integer onboardSectionId, Integer sectionId, Integer examId, String passcode) {
        return mServices.callPasscodeOnboardExam(onboardId, onboardSectionId, sectionId, examId, passcode);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callPatchAudioUGC(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.UploadUgcPatchRequest request) {
        return mServices.callPatchAudioUGC(csrfToken, id, request);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callPatchFlashCardUGC(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.UploadFlashcardImageRequest request) {
        return mServices.callPatchFlashCardUGC(csrfToken, id, request);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.identification.Checkpoint>> callPatchIdentificationLoginManagementProgress(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest photoIdentificationRequest) {
        return mServices.callPatchIdentificationLoginManagementProgress(csrfToken, id, photoIdentificationRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callPatchVideoUGC(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.UploadUgcPatchRequest request) {
        return mServices.callPatchVideoUGC(csrfToken, id, request);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistAccountList(Integer page, String keyword) {
        return mServices.callPlaylistAccountList(page, keyword);
    }

    public Observable<Response<Object>> callPlaylistApproveAllRequest(String csrfToken, Integer playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.RequestTypeRequest requestTypeRequest) {
        return mServices.callPlaylistApproveAllRequest(csrfToken, playlistId, requestTypeRequest);
    }

    public Observable<Response<Object>> callPlaylistApproveRejectRequestContent(String csrfToken, Integer playlistId, Integer requestId, com.talsazo.hrd.data.model.response.success.learningplaylist.StatusRequest statusRequest) {
        return mServices.callPlaylistApproveRejectRequestContent(csrfToken, playlistId, requestId, statusRequest);
    }

    /**
     * Reorders: this method takes firstKnown first, but Services receives currentId first and
     * firstKnown second; e.g. (3, 9) reaches Services as 9 then 3.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs>> callPlaylistBreadcrumbs(Integer firstKnown, Integer currentId) {
        return mServices.callPlaylistBreadcrumbs(currentId, firstKnown);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistClassProgramClassList(Integer depart, Integer state, Integer position) {
        return mServices.callPlaylistClassProgramClassList(depart, state, position);
    }

    public Observable<Response<Object>> callPlaylistDeleteRequestContent(String csrfToken, Integer groupId, Integer contentId) {
        return mServices.callPlaylistDeleteRequestContent(csrfToken, groupId, contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistLearnerProgress(Integer playlistId, Integer ownerId) {
        return mServices.callPlaylistLearnerProgress(playlistId, ownerId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistListToAddContent(Integer contentId, Integer contentType, Integer offset, Integer limit) {
        return mServices.callPlaylistListToAddContent(contentId, contentType, offset, limit);
    }

    /**
     * initialIds is the caller's list, not copied, and a null list is not replaced.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistPublishAccountList(Integer slug, Integer selectableAccounts, String search, java.util.ArrayList<Integer> initialIds) {
        return mServices.callPlaylistPublishAccountList(slug, selectableAccounts, search, initialIds);
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>> callPlaylistPublishAccountListResult(Integer slug) {
        return mServices.callPlaylistPublishAccountListResult(slug);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistPublishStatus>> callPlaylistPublishStatus(Integer slug) {
        return mServices.callPlaylistPublishStatus(slug);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callPlaylistRequestContent(String csrfToken, Integer playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.RequestContentRequest request) {
        return mServices.callPlaylistRequestContent(csrfToken, playlistId, request);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistRequestList(Integer playlistId, Integer page, Integer listType, Integer status) {
        return mServices.callPlaylistRequestList(playlistId, page, listType, status);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>> callPlaylistSearchSuggestion(Integer playlistId, String search) {
        return mServices.callPlaylistSearchSuggestion(playlistId, search);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistSearchContent(Integer playlistId, Integer page, String keyword, java.util.HashMap<String, Object> filterData) {
        return mServices.callPlaylistSearchContent(playlistId, page, keyword, orEmpty(filterData));
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>> callPlaylistTeamAccountList(Integer slug) {
        return mServices.callPlaylistTeamAccountList(slug);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistTemplateList(Integer page, String keyword) {
        return mServices.callPlaylistTemplateList(page, keyword);
    }

    public Observable<Response<Object>> callPostAccount(String csrfToken, Integer playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.PostAccount request) {
        return mServices.callPostAccount(csrfToken, playlistId, request);
    }

    public Observable<Response<app.model.consent.PdpaResponse>> callPrivacyNoticeDetail() {
        return mServices.callPrivacyNoticeDetail();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callProfile() {
        return mServices.callProfile();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callPublicRequestSurveyDetail(Integer publicRequestId, Integer surveyId) {
        return mServices.callPublicRequestSurveyDetail(publicRequestId, surveyId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callPublicRequestSurveyList(Integer requestId) {
        return mServices.callPublicRequestSurveyList(requestId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callPublicRequestSurveySectionList(Integer publicRequestId, Integer surveyId) {
        return mServices.callPublicRequestSurveySectionList(publicRequestId, surveyId);
    }

    public Observable<Response<Object>> callPublicRequestSurveySubmit(String csrfToken, Integer publicRequestId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callPublicRequestSurveySubmit(csrfToken, publicRequestId, surveyId, orEmpty(surveyAnswer));
    }

    /**
     * Registration fields go as a map through orEmpty with no token; the Profile returned is not
     * saved here.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callRegister(java.util.HashMap<String, Object> formAnswer) {
        return mServices.callRegister(orEmpty(formAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.register.Register>> callRegisterDetail() {
        return mServices.callRegisterDetail();
    }

    /**
     * Reorders: filterid moves to the front; Services gets filterid, pageSize, the filter map from
     * orEmpty, tag, then type.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callRelateMaterialTagList(Integer pageSize, java.util.HashMap<String, Object> filterData, Integer tag, String filterid, String type) {
        return mServices.callRelateMaterialTagList(filterid, pageSize, orEmpty(filterData), tag, type);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountCompetency(Integer teamId) {
        return mServices.callTeamDashboardAccountCompetency(teamId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>> callTeamDashboardAccountContentDuration(Integer teamId) {
        return mServices.callTeamDashboardAccountContentDuration(teamId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountContentProvider(Integer id, Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callTeamDashboardAccountContentProvider(id, page, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountGamification(Integer account) {
        return mServices.callTeamDashboardAccountGamification(account);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callTeamDashboardAccountProfile(Integer account) {
        return mServices.callTeamDashboardAccountProfile(account);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountProgress(Integer teamId) {
        return mServices.callTeamDashboardAccountProgress(teamId);
    }

    public Observable<Response<java.util.ArrayList<Object>>> callTeamDashboardAccountSession(Integer teamId, String startDate, String endDate) {
        return mServices.callTeamDashboardAccountSession(teamId, startDate, endDate);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountTransaction(Integer teamId) {
        return mServices.callTeamDashboardAccountTransaction(teamId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callTeamDashboardAccountList(page, orEmpty(filter));
    }

    public Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Department>>> callTeamDashboardDepartmentList() {
        return mServices.callTeamDashboardDepartmentList();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardLearningPlaylistList(Integer page, Integer limit) {
        return mServices.callTeamDashboardLearningPlaylistList(page, limit);
    }

    public Observable<Response<okhttp3.ResponseBody>> callRequestFormDownload(Integer requestId) {
        return mServices.callRequestFormDownload(requestId);
    }

    /**
     * Stored token and one id.
     */
    public Observable<Response<Object>> callRequestFormFinish(Integer learnerRequestId) {
        return mServices.callRequestFormFinish(getCSRFToken(), learnerRequestId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callRequestFormLearner(Integer learnerId, Integer courseId, String search) {
        return mServices.callRequestFormLearner(learnerId, courseId, search);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callRequestFormSectionInformation(Integer requestId, Integer sectionId) {
        return mServices.callRequestFormSectionInformation(requestId, sectionId);
    }

    public Observable<Response<Object>> callRequestFormSectionSubmit(String csrfToken, Integer requestId, Integer formId, java.util.HashMap<String, Object> requestFormAnswer) {
        return mServices.callRequestFormSectionSubmit(csrfToken, requestId, formId, orEmpty(requestFormAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>> callRequestFormSummary(Integer formId) {
        return mServices.callRequestFormSummary(formId);
    }

    /**
     * Caller's token, a multipart file part and a name part; both pass through unchanged.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>> callRequestFormUpload(String csrfToken, okhttp3.MultipartBody.Part body, okhttp3.RequestBody name) {
        return mServices.callRequestFormUpload(csrfToken, body, name);
    }

    public Observable<Response<Object>> callRequestFormUploadDelete(String csrfToken, Integer id) {
        return mServices.callRequestFormUploadDelete(csrfToken, id);
    }

    public Observable<Response<Object>> callResetPassword(com.talsazo.hrd.data.model.request.ResetPasswordRequest resetPasswordRequest) {
        return mServices.callResetPassword(resetPasswordRequest);
    }

    public Observable<Response<Object>> callResetPasswordOTP(com.talsazo.hrd.data.model.request.ResetPasswordRequestOTP resetPasswordRequestOTP) {
        return mServices.callResetPasswordOTP(resetPasswordRequestOTP);
    }

    /**
     * referenceId and otp are plain strings passed as given, with no token.
     */
    public Observable<Response<Object>> callResetPasswordOTPCheck(String referenceId, String otp) {
        return mServices.callResetPasswordOTPCheck(referenceId, otp);
    }

    /**
     * Reorders: playlistTransactionId goes to Services before amount, the reverse of the
     * parameters here, as in callChangePlaylistClassProgram.
     */
    public Observable<Response<Object>> callSelectPlaylistClassProgram(String csrfToken, Integer amount, Integer playlistTransactionId, com.talsazo.hrd.data.model.response.success.learningplaylist.ContentIdRequest contentIdRequest) {
        return mServices.callSelectPlaylistClassProgram(csrfToken, playlistTransactionId, amount, contentIdRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callShapeList() {
        return mServices.callShapeList();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPublicLearningContentSourceList(Integer page) {
        return mServices.callPublicLearningContentSourceList(page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning>> callPublicLearningDetail(Integer id) {
        return mServices.callPublicLearningDetail(id);
    }

    public Observable<Response<okhttp3.ResponseBody>> callPublicLearningDownloadUploadDetail(Integer courseSectionId, Integer courseSectionActivityId) {
        return mServices.callPublicLearningDownloadUploadDetail(courseSectionId, courseSectionActivityId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult>> callPublicLearningLearningResult(Integer learningId) {
        return mServices.callPublicLearningLearningResult(learningId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPublicLearningList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callPublicLearningList(page, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPublicLearningListWithContentSource(Integer page, Integer contentSource, java.util.HashMap<String, Object> filter) {
        return mServices.callPublicLearningListWithContentSource(page, contentSource, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callPublicLearningUpload(String csrfToken, Integer requestId, String fileName) {
        return mServices.callPublicLearningUpload(csrfToken, requestId, fileName);
    }

    public Observable<Response<Object>> callPublicLearningUploadClearAll(String csrfToken, Integer requestId) {
        return mServices.callPublicLearningUploadClearAll(csrfToken, requestId);
    }

    public Observable<Response<Object>> callPublicLearningUploadDelete(String csrfToken, Integer requestId, Integer uploadId) {
        return mServices.callPublicLearningUploadDelete(csrfToken, requestId, uploadId);
    }

    public Observable<Response<Object>> callPublicLearningUploadDetailResumable(String csrfToken, Integer requestId, Integer id, okhttp3.MultipartBody.Part body, java.util.HashMap<String, okhttp3.RequestBody> fileUpload) {
        return mServices.callPublicLearningUploadDetailResumable(csrfToken, requestId, id, body, orEmpty(fileUpload));
    }

    public Observable<Response<Object>> callPublicLearningUploadDetailResumableCheck(Integer requestId, Integer id) {
        return mServices.callPublicLearningUploadDetailResumableCheck(requestId, id);
    }

    /**
     * Reorders: uploadId moves ahead of note, so Services gets the token, requestId, uploadId,
     * note, then instructor.
     */
    public Observable<Response<Object>> callPublicLearningUploadSubmit(String csrfToken, Integer requestId, String note, Integer uploadId, String instructor) {
        return mServices.callPublicLearningUploadSubmit(csrfToken, requestId, uploadId, note, instructor);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callStickerList() {
        return mServices.callStickerList();
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>> callSearchSuggestion(String search) {
        return mServices.callSearchSuggestion(search);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.category.SubCategory>>> callSubCategoryChildList(Integer defaultId) {
        return mServices.callSubCategoryChildList(defaultId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSubCategoryDetailContent(Integer categoryId, Integer subCategoryId, java.util.HashMap<String, Object> filter) {
        return mServices.callSubCategoryDetailContent(categoryId, subCategoryId, orEmpty(filter));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSubCategoryList(Integer page, java.util.HashMap<String, Object> filter) {
        return mServices.callSubCategoryList(page, orEmpty(filter));
    }

    /**
     * Reorders: contentTypeId goes first to Services, then page.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSuggestionContentTypeDetail(Integer page, Integer contentTypeId) {
        return mServices.callSuggestionContentTypeDetail(contentTypeId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callSurveyCriteria(Integer surveyId, Integer page) {
        return mServices.callSurveyCriteria(surveyId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callSurveyDetail(Integer surveyId) {
        return mServices.callSurveyDetail(surveyId);
    }

    public Observable<Response<Object>> callSurveyLearningPathScheduleSectionStatus(Integer learningPathId, Integer learningPathSectionId, Integer contentId, Integer surveyId) {
        return mServices.callSurveyLearningPathScheduleSectionStatus(learningPathId, learningPathSectionId, contentId, surveyId);
    }

    public Observable<Response<Object>> callSurveyLearningPathScheduleSectionSubmit(String csrfToken, Integer learningPathId, Integer learningPathSectionId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callSurveyLearningPathScheduleSectionSubmit(csrfToken, learningPathId, learningPathSectionId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<Object>> callSurveyLearningPathScheduleStatus(Integer learningPathId, Integer contentId, Integer surveyId) {
        return mServices.callSurveyLearningPathScheduleStatus(learningPathId, contentId, surveyId);
    }

    public Observable<Response<Object>> callSurveyLearningPathScheduleSubmit(String csrfToken, Integer learningPathId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callSurveyLearningPathScheduleSubmit(csrfToken, learningPathId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<Object>> callSurveyLearningPathSectionStatus(Integer learningPathId, Integer learningPathSectionId, Integer contentId, Integer surveyId) {
        return mServices.callSurveyLearningPathSectionStatus(learningPathId, learningPathSectionId, contentId, surveyId);
    }

    public Observable<Response<Object>> callSurveyLearningPathSectionSubmit(String csrfToken, Integer learningPathId, Integer learningPathSectionId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callSurveyLearningPathSectionSubmit(csrfToken, learningPathId, learningPathSectionId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<Object>> callSurveyLearningPathStatus(Integer learningPathId, Integer contentId, Integer surveyId) {
        return mServices.callSurveyLearningPathStatus(learningPathId, contentId, surveyId);
    }

    public Observable<Response<Object>> callSurveyLearningPathSubmit(String csrfToken, Integer learningPathId, Integer contentId, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callSurveyLearningPathSubmit(csrfToken, learningPathId, contentId, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callSurveyOnboardDetail(Integer onboardId, Integer sectionId, Integer surveyId) {
        return mServices.callSurveyOnboardDetail(onboardId, sectionId, surveyId);
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callSurveySection(Integer surveyId) {
        return mServices.callSurveySection(surveyId);
    }

    /**
     * limit leads instead of page; the filter goes through orEmpty.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSurveyStandaloneList(Integer limit, java.util.HashMap<String, Object> filter) {
        return mServices.callSurveyStandaloneList(limit, orEmpty(filter));
    }

    public Observable<Response<Object>> callSurveyStatus(Integer surveyId) {
        return mServices.callSurveyStatus(surveyId);
    }

    public Observable<Response<Object>> callSurveySubmit(String csrfToken, Integer surveyId, java.util.HashMap<String, Object> surveyAnswer) {
        return mServices.callSurveySubmit(csrfToken, surveyId, orEmpty(surveyAnswer));
    }

    public Observable<Response<app.model.consent.PdpaResponse>> callTermsDetail() {
        return mServices.callTermsDetail();
    }

    /**
     * Reorders: contentTypeId moves ahead of page; group and the filter from orEmpty follow.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTransactionContentTypeDetail(Integer page, Integer contentTypeId, String group, java.util.HashMap<String, Object> filterContent) {
        return mServices.callTransactionContentTypeDetail(contentTypeId, page, group, orEmpty(filterContent));
    }

    public Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callTransactionContentTypeList() {
        return mServices.callTransactionContentTypeList();
    }

    public Observable<Response<Object>> callUnFollowPlaylist(String csrfToken, Integer playlistId) {
        return mServices.callUnFollowPlaylist(csrfToken, playlistId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callUpdateComponent(String csrfToken, Integer idUser, Integer idCard, com.talsazo.hrd.data.model.request.FlashCardComponentRequest body) {
        return mServices.callUpdateComponent(csrfToken, idUser, idCard, body);
    }

    /**
     * status is a boxed Boolean passed as given, null included.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callUpdateIdentificationSuggestion(String csrfToken, Boolean status) {
        return mServices.callUpdateIdentificationSuggestion(csrfToken, status);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdateImageLearningPlayList(String csrfToken, Integer groupId, com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequestImage updatePlaylistRequestImage) {
        return mServices.callUpdateImageLearningPlayList(csrfToken, groupId, updatePlaylistRequestImage);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageSelect(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.UploadUgcImageSelectRequest body) {
        return mServices.callUpdateImageSelect(csrfToken, id, body);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageSelectAudio(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.UploadUgcImageAudioSelectRequest body) {
        return mServices.callUpdateImageSelectAudio(csrfToken, id, body);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageUpload(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest body) {
        return mServices.callUpdateImageUpload(csrfToken, id, body);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageUploadAudio(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest body) {
        return mServices.callUpdateImageUploadAudio(csrfToken, id, body);
    }

    public Observable<Response<Object>> callUpdateLearningPathViewType(String csrfToken, Integer userId, com.talsazo.hrd.data.model.response.success.account.UpdateLearningPathViewTypeRequest updateLearningPathViewTypeRequest) {
        return mServices.callUpdateLearningPathViewType(csrfToken, userId, updateLearningPathViewTypeRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdateLearningPlayList(String csrfToken, Integer playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequest updatePlaylistRequest) {
        return mServices.callUpdateLearningPlayList(csrfToken, playlistId, updatePlaylistRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdatePlaylistSetting(String csrfToken, Integer playlistId, com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting postPlaylistSetting) {
        return mServices.callUpdatePlaylistSetting(csrfToken, playlistId, postPlaylistSetting);
    }

    /**
     * Caller's token, a file part and a name part, all passed through.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>> callUpload(String csrfToken, okhttp3.MultipartBody.Part body, okhttp3.RequestBody name) {
        return mServices.callUpload(csrfToken, body, name);
    }

    /**
     * Void body: only the status tells whether the delete took effect.
     */
    public Observable<Response<Void>> callUploadDelete(String csrfToken, Integer id) {
        return mServices.callUploadDelete(csrfToken, id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callUploadProfileImage(String csrfToken, com.talsazo.hrd.data.model.request.UploadProfileImageRequest uploadProfileImageRequest) {
        return mServices.callUploadProfileImage(csrfToken, uploadProfileImageRequest);
    }

    /**
     * No token; the Profile result is not stored here.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callValidate(com.talsazo.hrd.data.model.request.LoginValidateRequest loginValidateRequest) {
        return mServices.callValidate(loginValidateRequest);
    }

    /**
     * version and device are text passed as given; the Version result is returned unread.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.version.Version>> callVersion(String version, String device) {
        return mServices.callVersion(version, device);
    }

    public Observable<Response<Object>> callVideo4Resumable(String csrfToken, Integer id, okhttp3.MultipartBody.Part filePart, java.util.HashMap<String, okhttp3.RequestBody> args) {
        return mServices.callVideo4Resumable(csrfToken, id, filePart, orEmpty(args));
    }

    public Observable<Response<Void>> callVideoCancelContentRequest(String csrfToken, Integer id) {
        return mServices.callVideoCancelContentRequest(csrfToken, id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callVideoCardId(String csrfToken, com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashResHeaderBody) {
        return mServices.callVideoCardId(csrfToken, flashResHeaderBody);
    }

    public Observable<Response<Void>> callVideoContentRequest(String csrfToken, Integer id) {
        return mServices.callVideoContentRequest(csrfToken, id);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callVideoDetail(Integer contentId) {
        return mServices.callVideoDetail(contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoDiscussion(Integer id, Integer discussionId, String ordering) {
        return mServices.callVideoDiscussion(id, discussionId, ordering);
    }

    public Observable<Response<Object>> callVideoDiscussionDeletePost(String csrfToken, Integer id, Integer discussionId) {
        return mServices.callVideoDiscussionDeletePost(csrfToken, id, discussionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callVideoDiscussionEditPost(String csrfToken, Integer id, Integer discussionId, java.util.Map<String, ?> body) {
        return mServices.callVideoDiscussionEditPost(csrfToken, id, discussionId, asMap(body));
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callVideoDiscussionPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.DiscussionRequest discussionRequest) {
        return mServices.callVideoDiscussionPost(csrfToken, id, discussionRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callVideoDiscussionReaction(String csrfToken, Integer id, Integer discussionId) {
        return mServices.callVideoDiscussionReaction(csrfToken, id, discussionId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoDiscussionReplyList(Integer id, Integer discussionId) {
        return mServices.callVideoDiscussionReplyList(id, discussionId);
    }

    /**
     * Stored token; the Transaction is passed back unchanged.
     */
    public Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callVideoEnroll(Integer contentId) {
        return mServices.callVideoEnroll(getCSRFToken(), contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callVideoGamificationPoint(Integer contentId) {
        return mServices.callVideoGamificationPoint(contentId);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callVideoProgressLog(Integer contentId, Integer page) {
        return mServices.callVideoProgressLog(contentId, page);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoReview(Integer contentId) {
        return mServices.callVideoReview(contentId);
    }

    public Observable<Response<Object>> callVideoReviewEditPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callVideoReviewEditPost(csrfToken, id, reviewMessageRequest);
    }

    public Observable<Response<Object>> callVideoReviewPost(String csrfToken, Integer id, com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest) {
        return mServices.callVideoReviewPost(csrfToken, id, reviewMessageRequest);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callVideoSlotStamp(Integer contentId, Integer slotId, Integer startX, Integer startY, Integer endX, Integer endY, String screenSize) {
        return mServices.callVideoSlotStamp(getCSRFToken(), contentId, slotId, startX, startY, endX, endY, screenSize);
    }

    public Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callVideoUGC(Integer id) {
        return mServices.callVideoUGC(id);
    }

    public Observable<Response<app.model.consent.RegisterTermPublishResponse>> checkIsTermAndPrivacyPublish() {
        return mServices.checkIsTermAndPrivacyPublish();
    }

    public Observable<Response<Object>> updatePlaylistPublishStatus(String csrfToken, Integer slug, com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistPublishStatus postPlaylistPublishStatus) {
        return mServices.updatePlaylistPublishStatus(csrfToken, slug, postPlaylistPublishStatus);
    }

    /**
     * Two-argument form: the token comes from the caller; the one-argument overload near the top
     * calls this with the stored token.
     */
    public Observable<Response<Object>> updateProfileLanguage(String csrfToken, com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest languageRequest) {
        return mServices.updateProfileLanguage(csrfToken, languageRequest);
    }

}
