/*
 * Holds a login response body that Gson fills through each property's @SerializedName key, and
 * adds value equality, hashing and a string form over every property. equals and hashCode walk the
 * same properties in the same order with matching null handling, so instances that compare equal
 * produce the same hash. toString prints the properties in that same order.
 */
package app.auth2

import com.google.gson.annotations.SerializedName

/**
 * This is not a data class, so equality and hashing come from the hand-written overrides below.
 * The class is final, so the type check in equals admits no subclasses.
 */
class LoginResponse {

    /**
     * Every property has an initializer, so Kotlin emits a no-argument constructor that Gson
     * calls. A key missing from the JSON therefore keeps the default written here, such as "" for
     * the strings and false for the flags.
     */
    @SerializedName("username")
    var username: String = ""
    @SerializedName("id_card")
    var idCard: String = ""
    @SerializedName("last_active")
    var lastActive: String = ""
    /**
     * Boolean flags default to false, so an absent key reads the same as an explicit false.
     */
    @SerializedName("is_active")
    var isActive: Boolean = false
    @SerializedName("is_force_reset_password")
    var isForceResetPassword: Boolean = false
    @SerializedName("force_token")
    var forceToken: String = ""
    @SerializedName("is_dashboard_permission")
    var isDashboardPermission: Boolean = false
    @SerializedName("is_accepted_active_consent")
    var isAcceptedActiveConsent: Boolean = false
    @SerializedName("is_superuser")
    var isSuperuser: Boolean = false
    @SerializedName("is_store_permission")
    var isStorePermission: Boolean = false
    @SerializedName("is_system_user")
    var isSystemUser: Boolean = false
    @SerializedName("is_verified_email")
    var isVerifiedEmail: Boolean = false
    @SerializedName("company")
    var company: String = ""
    @SerializedName("is_team_dashboard")
    var isTeamDashboard: Boolean = false
    /**
     * learningPathView defaults to 0, so a missing key and a sent 0 can't be told apart.
     */
    @SerializedName("learning_path_view")
    var learningPathView: Int = 0
    /**
     * From payload onward most text properties are nullable with a null default, so for them an
     * absent key shows as null, unlike the "" defaults above.
     */
    @SerializedName("payload")
    var payload: String? = null
    @SerializedName("is_creator")
    var isCreator: Boolean = false
    @SerializedName("detail")
    var detail: String? = null
    @SerializedName("api")
    var api: String? = null
    /**
     * The three update timestamps stay raw strings; nothing in this class parses them.
     */
    @SerializedName("config_datetime_update")
    var configDatetimeUpdate: String? = null
    @SerializedName("datetime_update")
    var datetimeUpdate: String? = null
    @SerializedName("dict_datetime_update")
    var dictDatetimeUpdate: String? = null
    /**
     * Holds an instance of the member-less FilterUpdate below, or null when the key is absent.
     */
    @SerializedName("filter_update")
    var filterUpdate: FilterUpdate? = null
    /**
     * id and notificationCount are non-null Ints that default to 0.
     */
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("first_name")
    var firstName: String? = null
    @SerializedName("middle_name")
    var middleName: String? = null
    @SerializedName("last_name")
    var lastName: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("phone")
    var phone: String? = null
    @SerializedName("image")
    var image: String? = null
    @SerializedName("language")
    var language: String? = null
    @SerializedName("department")
    var department: String? = null
    @SerializedName("position")
    var position: String? = null
    @SerializedName("notification_count")
    var notificationCount: Int = 0
    @SerializedName("date_joined")
    var dateJoined: String? = null
    @SerializedName("date_birth")
    var dateBirth: String? = null
    /**
     * age is an Int?, so a missing key stays null rather than becoming 0, unlike workExperience
     * below.
     */
    @SerializedName("age")
    var age: Int? = null
    @SerializedName("date_start")
    var dateStart: String? = null
    @SerializedName("work_experience")
    var workExperience: Int = 0
    /**
     * These last four are non-null strings that default to "".
     */
    @SerializedName("level_group")
    var levelGroup: String = ""
    @SerializedName("level_name")
    var levelName: String = ""
    @SerializedName("code")
    var code: String = ""
    @SerializedName("code2")
    var code2: String = ""

    /**
     * FilterUpdate declares no properties, so Gson keeps none of the JSON object's contents. It
     * inherits reference equality from Any, which matters in equals below.
     */
    class FilterUpdate

    /**
     * Compares every property and returns false at the first difference. The order of the checks
     * changes only how soon it stops, never the outcome.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Besides rejecting null and other types, this check smart-casts other so the property
        // reads below type-check.
        if (other !is LoginResponse) {
            return false
        }
        val response = other
        // For nullable properties Kotlin's != is null-safe: two nulls count as equal, and null
        // against a value counts as different.
        if (api != response.api) {
            return false
        }
        if (configDatetimeUpdate != response.configDatetimeUpdate) {
            return false
        }
        if (datetimeUpdate != response.datetimeUpdate) {
            return false
        }
        if (dictDatetimeUpdate != response.dictDatetimeUpdate) {
            return false
        }
        // filterUpdate compares by reference. Both null are equal, but two responses that each
        // hold their own FilterUpdate instance are unequal, even though the class has no state.
        if (filterUpdate != response.filterUpdate) {
            return false
        }
        if (id != response.id) {
            return false
        }
        if (title != response.title) {
            return false
        }
        if (firstName != response.firstName) {
            return false
        }
        if (middleName != response.middleName) {
            return false
        }
        if (lastName != response.lastName) {
            return false
        }
        if (email != response.email) {
            return false
        }
        if (phone != response.phone) {
            return false
        }
        if (image != response.image) {
            return false
        }
        if (language != response.language) {
            return false
        }
        if (department != response.department) {
            return false
        }
        if (position != response.position) {
            return false
        }
        if (notificationCount != response.notificationCount) {
            return false
        }
        if (dateJoined != response.dateJoined) {
            return false
        }
        if (dateBirth != response.dateBirth) {
            return false
        }
        // age compares as a boxed Int? by value, so 30 matches 30 and null matches only null.
        if (age != response.age) {
            return false
        }
        if (dateStart != response.dateStart) {
            return false
        }
        if (workExperience != response.workExperience) {
            return false
        }
        if (levelGroup != response.levelGroup) {
            return false
        }
        if (levelName != response.levelName) {
            return false
        }
        if (code != response.code) {
            return false
        }
        if (code2 != response.code2) {
            return false
        }
        if (username != response.username) {
            return false
        }
        if (idCard != response.idCard) {
            return false
        }
        if (lastActive != response.lastActive) {
            return false
        }
        // Booleans compare by value; for example, isActive true against false ends the check here.
        if (isActive != response.isActive) {
            return false
        }
        if (isForceResetPassword != response.isForceResetPassword) {
            return false
        }
        if (forceToken != response.forceToken) {
            return false
        }
        if (isDashboardPermission != response.isDashboardPermission) {
            return false
        }
        if (isAcceptedActiveConsent != response.isAcceptedActiveConsent) {
            return false
        }
        if (isSuperuser != response.isSuperuser) {
            return false
        }
        if (isStorePermission != response.isStorePermission) {
            return false
        }
        if (isSystemUser != response.isSystemUser) {
            return false
        }
        if (isVerifiedEmail != response.isVerifiedEmail) {
            return false
        }
        if (company != response.company) {
            return false
        }
        if (isTeamDashboard != response.isTeamDashboard) {
            return false
        }
        if (learningPathView != response.learningPathView) {
            return false
        }
        if (payload != response.payload) {
            return false
        }
        if (isCreator != response.isCreator) {
            return false
        }
        if (detail != response.detail) {
            return false
        }
        // Reached only when every property matched.
        return true
    }

    /**
     * Folds every property, in the equals order, into one Int as result = 31 * result + h, where
     * null and false add 0 and true adds 1. The multiplication wraps silently on overflow.
     */
    override fun hashCode(): Int {
        // A freshly constructed instance hashes to 0. Each default is null, "", 0 or false, and
        // each of these adds 0, so 31 * 0 + 0 stays 0 through every step.
        var result = if (api != null) api!!.hashCode() else 0
        result = 31 * result + if (configDatetimeUpdate != null) configDatetimeUpdate!!.hashCode() else 0
        result = 31 * result + if (datetimeUpdate != null) datetimeUpdate!!.hashCode() else 0
        result = 31 * result + if (dictDatetimeUpdate != null) dictDatetimeUpdate!!.hashCode() else 0
        result = 31 * result + if (filterUpdate != null) filterUpdate!!.hashCode() else 0
        // An Int's hashCode is the value itself, so id = 5 adds 5 here before later
        // multiplications by 31.
        result = 31 * result + id.hashCode()
        result = 31 * result + if (title != null) title!!.hashCode() else 0
        result = 31 * result + if (firstName != null) firstName!!.hashCode() else 0
        result = 31 * result + if (middleName != null) middleName!!.hashCode() else 0
        result = 31 * result + if (lastName != null) lastName!!.hashCode() else 0
        result = 31 * result + if (email != null) email!!.hashCode() else 0
        result = 31 * result + if (phone != null) phone!!.hashCode() else 0
        result = 31 * result + if (image != null) image!!.hashCode() else 0
        result = 31 * result + if (language != null) language!!.hashCode() else 0
        result = 31 * result + if (department != null) department!!.hashCode() else 0
        result = 31 * result + if (position != null) position!!.hashCode() else 0
        result = 31 * result + notificationCount.hashCode()
        result = 31 * result + if (dateJoined != null) dateJoined!!.hashCode() else 0
        result = 31 * result + if (dateBirth != null) dateBirth!!.hashCode() else 0
        result = 31 * result + if (age != null) age!!.hashCode() else 0
        result = 31 * result + if (dateStart != null) dateStart!!.hashCode() else 0
        result = 31 * result + workExperience.hashCode()
        result = 31 * result + levelGroup.hashCode()
        result = 31 * result + levelName.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + code2.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + idCard.hashCode()
        result = 31 * result + lastActive.hashCode()
        // Flags add 1 when true and 0 when false, so flipping one flag changes the sum.
        result = 31 * result + if (isActive) 1 else 0
        result = 31 * result + if (isForceResetPassword) 1 else 0
        result = 31 * result + forceToken.hashCode()
        result = 31 * result + if (isDashboardPermission) 1 else 0
        result = 31 * result + if (isAcceptedActiveConsent) 1 else 0
        result = 31 * result + if (isSuperuser) 1 else 0
        result = 31 * result + if (isStorePermission) 1 else 0
        result = 31 * result + if (isSystemUser) 1 else 0
        result = 31 * result + if (isVerifiedEmail) 1 else 0
        result = 31 * result + company.hashCode()
        result = 31 * result + if (isTeamDashboard) 1 else 0
        result = 31 * result + learningPathView.hashCode()
        result = 31 * result + if (payload != null) payload!!.hashCode() else 0
        result = 31 * result + if (isCreator) 1 else 0
        result = 31 * result + if (detail != null) detail!!.hashCode() else 0
        // Equal instances give equal results here because equals and hashCode cover the same
        // properties with the same null handling.
        return result
    }

    /**
     * Lists the properties in the equals order. Nulls print as "null", and filterUpdate prints
     * through Any's default toString.
     */
    override fun toString(): String {
        return "LoginResponse(api=$api, configDatetimeUpdate=$configDatetimeUpdate, datetimeUpdate=$datetimeUpdate, dictDatetimeUpdate=$dictDatetimeUpdate, filterUpdate=$filterUpdate, id=$id, title=$title, firstName=$firstName, middleName=$middleName, lastName=$lastName, email=$email, phone=$phone, image=$image, language=$language, department=$department, position=$position, notificationCount=$notificationCount, dateJoined=$dateJoined, dateBirth=$dateBirth, age=$age, dateStart=$dateStart, workExperience=$workExperience, levelGroup=$levelGroup, levelName=$levelName, code=$code, code2=$code2, username=$username, idCard=$idCard, lastActive=$lastActive, isActive=$isActive, isForceResetPassword=$isForceResetPassword, forceToken=$forceToken, isDashboardPermission=$isDashboardPermission, isAcceptedActiveConsent=$isAcceptedActiveConsent, isSuperuser=$isSuperuser, isStorePermission=$isStorePermission, isSystemUser=$isSystemUser, isVerifiedEmail=$isVerifiedEmail, company=$company, isTeamDashboard=$isTeamDashboard, learningPathView=$learningPathView, payload=$payload, isCreator=$isCreator, detail=$detail)"
    }
}
