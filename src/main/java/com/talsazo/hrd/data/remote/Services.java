/*
 * Declares the app's HTTP endpoints as annotated methods, whose implementation Retrofit builds at
 * run time. Each call returns a cold Observable that performs one request per subscription and
 * emits a single Response before completing. The annotations decide each request: the verb and
 * relative path template, @Path values substituted by placeholder name, @Query and @QueryMap
 * entries appended in parameter order, @Header values, and a Gson-encoded @Body or multipart
 * parts. Because every result is wrapped in Response, HTTP error statuses arrive through onNext
 * with isSuccessful false and the error text in errorBody. Only network, conversion and argument
 * failures reach onError. The methods share no state and impose no call order of their own.
 */
package com.talsazo.hrd.data.remote;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's server API (Retrofit, RxJava 2 call adapter, Gson), relative to R.string.api_url.
 * Paths: {@code domain/} lists, {@code domain/{id}/} details, {@code domain/{id}/action/} actions;
 * ids go in the path, paging and filters in the query. Calls that change data send the session's
 * CSRF token as the X-CSRFToken header.
 */
public interface Services {

    /**
     * PATCH with the request object serialized to JSON; a null request fails the Observable with
     * IllegalArgumentException instead of sending an empty body.
     */
    @PATCH("account/deactivate/")
    Observable<Response<Object>> callDeactivateAccount(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.request.DeActiveAccountRequest request);

    /**
     * Takes no CSRF header, so only the JSON body is sent; a 2xx body is decoded into Profile.
     */
    @POST("access-jwt/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callAccessJWT(@Body com.talsazo.hrd.data.model.request.AccessJWTRequest accessJWTRequest);

    @GET("account-cognito-validate/")
    Observable<Response<Object>> callAccountCognitoValidate(@Query("token") String token);

    /**
     * Has no parameters, so the request is always the same GET, and each subscription fetches
     * fresh data instead of reusing an earlier result.
     */
    @GET("account-content-duration/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>> callAccountContentDuration();

    /**
     * Query order follows the parameters, so page 2 with the filter {"type": 3} gives
     * account-content-provider/?page=2&type=3. A filter key of "page" would be sent a second time,
     * and a null filter map or null entry value fails the Observable.
     */
    @GET("account-content-provider/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContentProvider(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Decoded into BaseResponseList; if the server answers with a JSON array instead of an object,
     * Gson conversion fails and the error goes to onError rather than into a Response.
     */
    @GET("account-continue-learning/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountContinueLearning();

    /**
     * Parameterless list fetch; with no page argument, paging is left to the server's default.
     */
    @GET("account-gamification-challenge/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountGamificationChallenge();

    /**
     * A Boolean query is written as true or false, so token "abc" with isRegister true gives
     * ?token=abc&is_register=true, and a null isRegister omits that key.
     */
    @GET("account-o-auth-authenticate/")
    Observable<Response<Object>> callAccountOAuthAuthenticate(@Query("token") String token, @Query("is_register") Boolean isRegister);

    /**
     * Parameterless, yet the body is decoded into the shared paged-list wrapper.
     */
    @GET("account-progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountProgress();

    /**
     * The dates are sent exactly as given, with no formatting here, and the body is decoded as a
     * list of untyped Gson values (maps, lists, and Doubles for numbers).
     */
    @GET("account-session/")
    Observable<Response<java.util.ArrayList<Object>>> callAccountSession(@Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * Sends only the token query; a null token yields the bare path with no query string.
     */
    @GET("account-sso-authenticate/")
    Observable<Response<Object>> callAccountSsoAuthenticate(@Query("token") String token);

    /**
     * playlistId fills the path, while page and q are optional: playlistId 9 with page null and q
     * "sql" requests account/9/suggestion/?q=sql.
     */
    @GET("account/{playlist_id}/suggestion/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountSuggestionList(@Path("playlist_id") Integer playlistId, @Query("page") Integer page, @Query("q") String q);

    /**
     * Parameterless transaction list, decoded into the paged wrapper.
     */
    @GET("account-transaction/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAccountTransaction();

    /**
     * activityId and the CancelContentRequest are both required, so either being null fails the
     * Observable before any request; resubscribing sends the cancellation again.
     */
    @POST("activity-cancel/{activity_id}/content/")
    Observable<Response<Object>> callActivityCancelContent(@Header("X-CSRFToken") String csrfToken, @Path("activity_id") Integer activityId, @Body com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest);

    /**
     * Placeholders are filled by name, so broadcastId 4 and activityChecklistId 18 give
     * activity-checklist/4/18/.
     */
    @GET("activity-checklist/{broadcast_id}/{activity_checklist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callActivityChecklistDetail(@Path("broadcast_id") Integer broadcastId, @Path("activity_checklist_id") Integer activityChecklistId);

    @GET("activity-checklist-download-upload/{learning_section_id}/{learning_session_id}/{activity_id}/")
    Observable<Response<okhttp3.ResponseBody>> callActivityChecklistDownloadUploadDetail(@Path("learning_section_id") Integer learningSectionId, @Path("learning_session_id") Integer learningSessionId, @Path("activity_id") Integer activityId);

    /**
     * Profile id comes first in the path, so profileID 5 and activityId 21 give
     * activity-checklist/5/21/inspector/.
     */
    @GET("activity-checklist/{profile_id}/{activity_id}/inspector/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callActivityChecklistInspector(@Path("profile_id") Integer profileID, @Path("activity_id") Integer activityId);

    /**
     * Returns BaseCheckList directly rather than the paged wrapper and takes no page parameter.
     */
    @GET("activity/{activity_id}/checklist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callActivityChecklistList(@Path("activity_id") Integer activityId);

    /**
     * Both ids are required path values; a null id fails the Observable with
     * IllegalArgumentException.
     */
    @GET("activity-checklist/{activity_id}/{checklist_id}/qrcode/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callActivityChecklistQrcode(@Path("activity_id") Integer activityId, @Path("checklist_id") Integer checklistId);

    @POST("activity-checklist/{broadcast_id}/{activity_checklist_id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callActivityChecklistUpload(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("file_name") String fileName);

    /**
     * The ids and the CSRF header make up the whole request; each new subscription repeats the
     * clear.
     */
    @POST("activity-checklist-upload-clear/{broadcast_id}/{activity_checklist_id}/all/")
    Observable<Response<Object>> callActivityChecklistUploadClearAll(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("activity_checklist_id") Integer activityChecklistId);

    @DELETE("activity-checklist-upload/{broadcast_id}/{activity_checklist_id}/{attachment_id}/delete/")
    Observable<Response<Object>> callActivityChecklistUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("attachment_id") Integer attachmentId);

    /**
     * Multipart POST in which the MultipartBody.Part carries its own name and headers, while each
     * fileUpload key becomes a form-data part name; a null map or a null value fails the
     * Observable.
     */
    @Multipart
    @POST("activity-checklist-upload-detail/{broadcast_id}/{activity_checklist_id}/{id}/resumable/")
    Observable<Response<Object>> callActivityChecklistUploadDetailResumable(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload);

    /**
     * The GET counterpart of the resumable upload above; it uses the same three path ids and sends
     * no CSRF header.
     */
    @GET("activity-checklist-upload-detail-resumable/{broadcast_id}/{activity_checklist_id}/{id}/check/")
    Observable<Response<Object>> callActivityChecklistUploadDetailResumableCheck(@Path("broadcast_id") Integer broadcastId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id);

    /**
     * note travels as a query parameter, so it is percent-encoded into the URL rather than sent in
     * a body, and a null note omits it.
     */
    @POST("activity-checklist-upload/{broadcast_id}/{activity_checklist_id}/submit/")
    Observable<Response<Object>> callActivityChecklistUploadSubmit(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("note") String note);

    /**
     * A null page asks for activity/{id}/criteria/ with no query, leaving the server to choose the
     * page.
     */
    @GET("activity/{activity_id}/criteria/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callActivityCriteria(@Path("activity_id") Integer activityId, @Query("page") Integer page);

    /**
     * Decoded straight into an ArrayList of Dependency; an empty JSON array yields an empty list.
     */
    @GET("activity/{activity_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callActivityDependency(@Path("activity_id") Integer activityId);

    /**
     * For activityId 30 this is GET activity/30/, and Gson fills Activity from the JSON.
     */
    @GET("activity/{activity_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callActivityDetail(@Path("activity_id") Integer activityId);

    /**
     * The enrollment result is decoded as a Transaction; because the Observable is cold, a retry
     * operator would send the enrollment again.
     */
    @POST("activity/{id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callActivityEnroll(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Returns the Information model for one activity and takes no query parameters.
     */
    @GET("activity/{activity_id}/information/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.onboard.Information>> callActivityInformation(@Path("activity_id") Integer activityId);

    /**
     * Query order is page, then the filter entries, so page 1 with {"category": 5} gives
     * activity/?page=1&category=5; HashMap order decides the order among several filter keys.
     */
    @GET("activity/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callActivityList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Paged progress log, for example activity-progress-log/8/?page=3; a null page drops the
     * query.
     */
    @GET("activity-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callActivityProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * Adds one content to several playlists in a single POST, with the targets carried in the JSON
     * body rather than the URL.
     */
    @POST("add-single-content-to-multiple-playlist/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callAddSingleContentToMultiplePlaylist(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest addContentToPlaylistRequest);

    /**
     * Single-playlist variant in which the playlist id sits in the path and the same request class
     * supplies the body.
     */
    @POST("add-single-content-to-single/{playlist_id}/playlist/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callAddSingleContentToSinglePlaylist(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest request);

    /**
     * Returns an untyped body, which Gson turns into maps and lists with every JSON number as a
     * Double, so an integer 3 comes back as 3.0.
     */
    @POST("analytic-session/")
    Observable<Response<Object>> callAnalyticSession(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.request.AnalyticSessionRequest analyticSessionRequest);

    /**
     * Both quiz ids fill the path and the answer body is serialized to JSON; the reply decodes as
     * a flash-card component.
     */
    @POST("answer/{quiz_id}/{question_id}/quiz/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callAnswerQuiz(@Header("X-CSRFToken") String csrfToken, @Path("quiz_id") Integer quizId, @Path("question_id") Integer questionId, @Body com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.QuizAnswerBody answerBody);

    /**
     * Decodes article detail into the same LearningMaterial type that the audio, video and
     * document detail calls use.
     */
    @GET("article/{article_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callArticleDetail(@Path("article_id") Integer articleId);

    /**
     * Sends no body; the article id in the path and the CSRF header are the whole request.
     */
    @POST("article/{article_id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callArticleEnroll(@Header("X-CSRFToken") String csrfToken, @Path("article_id") Integer articleID);

    /**
     * Decoded into Criteria like the paged criteria calls, but this one has no page parameter.
     */
    @GET("article-gamification/{article_id}/point/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callArticleGamificationPoint(@Path("article_id") Integer articleID);

    /**
     * For contentId 12 and page 2 the request is article-progress-log/12/?page=2.
     */
    @GET("article-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callArticleProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * The reviews come back in the paged wrapper, although this method cannot request a page.
     */
    @GET("article/{id}/review/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callArticleReview(@Path("id") Integer id);

    /**
     * Differs from callArticleReviewPost only in its path prefix; both post a ReviewMessageRequest
     * and leave the result untyped.
     */
    @POST("article-review-edit/{id}/post/")
    Observable<Response<Object>> callArticleReviewEditPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Posts a new review; resubscribing posts it again.
     */
    @POST("article-review/{id}/post/")
    Observable<Response<Object>> callArticleReviewPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Every stamp value is an optional query: finish 1, progress 50 and device "android" with the
     * rest null give article-slot/{id}/stamp/?finish=1&progress=50&device=android.
     */
    @POST("article-slot/{article_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callArticleSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("article_id") Integer articleID, @Query("finish") Integer finish, @Query("read") Integer read, @Query("live_stream") Integer liveStream, @Query("schedule") Integer schedule, @Query("progress") Integer progress, @Query("device") String device);

    /**
     * With Response<Void>, Retrofit discards the body and body() is always null, so only the
     * status code reports the outcome.
     */
    @POST("audio-cancel-content/{id}/request/")
    Observable<Response<Void>> callAudioCancelContentRequest(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * A bodyless POST whose result is also Void, so callers see only the status code.
     */
    @POST("audio-content/{id}/request/")
    Observable<Response<Void>> callAudioContentRequest(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Decodes into the same LearningMaterial type as the other detail calls, for contentId under
     * audio/{content_id}/.
     */
    @GET("audio/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callAudioDetail(@Path("content_id") Integer contentId);

    /**
     * ordering is passed through verbatim, and a null value omits it.
     */
    @GET("audio/{id}/{discussion_id}/discussion/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioDiscussion(@Path("id") Integer id, @Path("discussion_id") Integer discussionId, @Query("ordering") String ordering);

    /**
     * Deletion is a POST to a delete path, so it carries the CSRF header and an empty body.
     */
    @POST("audio-discussion-delete/{id}/{discussion_id}/post/")
    Observable<Response<Object>> callAudioDiscussionDeletePost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Path("discussion_id") Integer discussionId);

    /**
     * The HashMap body is serialized as a JSON object with exactly its keys, so the caller chooses
     * every field name; a null map fails the Observable.
     */
    @POST("audio-discussion-edit/{id}/{discussion_id}/post/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callAudioDiscussionEditPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Path("discussion_id") Integer discussionId, @Body java.util.HashMap<String, Object> body);

    /**
     * Posts a DiscussionRequest and decodes the stored Discussion from the reply.
     */
    @POST("audio-discussion/{id}/post/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callAudioDiscussionPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.DiscussionRequest discussionRequest);

    /**
     * A bodyless POST, so sending it twice produces two requests; the returned Discussion reflects
     * the server state after each one.
     */
    @POST("audio-discussion/{id}/{discussion_id}/reaction/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callAudioDiscussionReaction(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Path("discussion_id") Integer discussionId);

    /**
     * Reply list for one discussion, with neither the paging nor the ordering parameters of
     * callAudioDiscussion.
     */
    @GET("audio-discussion/{id}/{discussion_id}/reply/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioDiscussionReplyList(@Path("id") Integer id, @Path("discussion_id") Integer discussionId);

    /**
     * Enrollment for audio content, decoded into a Transaction like the other enroll calls.
     */
    @POST("audio/{content_id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callAudioEnroll(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId);

    /**
     * Point criteria for one audio item, fetched without paging.
     */
    @GET("audio-gamification/{content_id}/point/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callAudioGamificationPoint(@Path("content_id") Integer contentId);

    /**
     * For contentId 4 and page null the request is audio-progress-log/4/ with no query.
     */
    @GET("audio-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callAudioProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * Multipart upload in which filePart is the file and each args entry becomes a text or binary
     * part named by its key.
     */
    @Multipart
    @POST("audio/{id}/resumable/")
    Observable<Response<Object>> callAudioResumable(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part filePart, @PartMap java.util.HashMap<String, okhttp3.RequestBody> args);

    /**
     * Review list for audio content, returned in the paged wrapper.
     */
    @GET("audio/{content_id}/review/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callAudioReview(@Path("content_id") Integer contentId);

    /**
     * Edit counterpart of callAudioReviewPost, differing only in the path prefix.
     */
    @POST("audio-review-edit/{id}/post/")
    Observable<Response<Object>> callAudioReviewEditPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Creates an audio review from the JSON body.
     */
    @POST("audio-review/{id}/post/")
    Observable<Response<Object>> callAudioReviewPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Coordinates are Integers, so only whole numbers can be sent; each null value drops its own
     * query key, and screen_size is sent as text.
     */
    @POST("audio-slot/{content_id}/{slot_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callAudioSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId, @Path("slot_id") Integer slotId, @Query("start_x") Integer startX, @Query("start_y") Integer startY, @Query("end_x") Integer endX, @Query("end_y") Integer endY, @Query("screen_size") String screenSize);

    /**
     * Fetches the UGC payload for one audio id.
     */
    @GET("audio/{id}/ugc/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callAudioUGC(@Path("id") Integer id);

    /**
     * Parameterless fetch of the Avatar model.
     */
    @GET("avatar/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Avatar>> callAvatar();

    /**
     * All three date parts are optional queries: 2024, 5 and null give
     * calendar-all-day/?year=2024&month=5.
     */
    @GET("calendar-all-day/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>> callCalendarAllDay(@Query("year") Integer year, @Query("month") Integer month, @Query("day") Integer day);

    /**
     * Decoded as a list of CalendarMonth from a JSON array; an object body would fail conversion
     * and go to onError.
     */
    @GET("calendar-all-month/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>> callCalendarAllMonth(@Query("year") Integer year, @Query("month") Integer month);

    /**
     * Same query shape as callCalendarAllDay, under the my-day path.
     */
    @GET("calendar-my-day/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent>>> callCalendarMyDay(@Query("year") Integer year, @Query("month") Integer month, @Query("day") Integer day);

    /**
     * Same query shape as callCalendarAllMonth, under the my-month path.
     */
    @GET("calendar-my-month/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth>>> callCalendarMyMonth(@Query("year") Integer year, @Query("month") Integer month);

    /**
     * Parameterless list of cancel reasons, decoded into the paged wrapper.
     */
    @GET("cancel-content-reason/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCancelContentReasonList();

    /**
     * Void result, so success can only be read from the status code.
     */
    @POST("cancel-content/{id}/request/")
    Observable<Response<Void>> callCancelContentRequest(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Cancels several contents in one POST, with the selection carried in the JSON body.
     */
    @POST("cancel-multiple-content/")
    Observable<Response<Object>> callCancelMultipleContent(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.response.success.schduleconflict.CancelMultipleContentRequest request);

    @HTTP(method = "DELETE", path = "card/{id}/delete/", hasBody = true)
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardDelete(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse response);

    /**
     * Duplicates the card with a POST and decodes the updated flash-card list from the reply.
     */
    @POST("card/{id}/duplicate/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardDuplicate(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse duplicateResponse);

    /**
     * The CSRF header is sent even on this GET; a null token simply leaves it out.
     */
    @GET("card/{id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList>> callCardList(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * page, page2 and page_size are appended in that order before the filter entries, so page 1,
     * page2 null and pageSize 20 give ?page=1&page_size=20.
     */
    @GET("category-content-type/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCategoryContentType(@Query("page") Integer page, @Query("page2") Integer page2, @Query("page_size") Integer pageSize, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * defaultId fills the path, so 3 gives category/3/.
     */
    @GET("category/{default_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.category.Category>> callCategoryDetail(@Path("default_id") Integer defaultId);

    /**
     * Mixes a query and a body: amount travels in the URL while the content ids go in the JSON
     * body.
     */
    @POST("change-playlist-class/{playlist_transaction_id}/program/")
    Observable<Response<Object>> callChangePlaylistClassProgram(@Header("X-CSRFToken") String csrfToken, @Path("playlist_transaction_id") Integer playlistTransactionId, @Query("amount") Integer amount, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.ContentIdRequest contentIdRequest);

    /**
     * Sends the new playlist type in the JSON body; the playlist id is in the path.
     */
    @POST("change-playlist-public/{playlist_id}/type/")
    Observable<Response<Object>> callChangePlaylistPublicType(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistType postPlaylistType);

    /**
     * The consent acceptance is the JSON body, and the reply is left untyped.
     */
    @POST("check-data-consent-accept/")
    Observable<Response<Object>> callCheckDataConsentAccept(@Header("X-CSRFToken") String csrfToken, @Body app.terms.TermsAcceptRequest termsAcceptRequest);

    /**
     * Both values are optional String queries, percent-encoded into the URL.
     */
    @GET("check-in/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckIn(@Query("code") String code, @Query("type") String type);

    /**
     * A GET on a check-in path; it sends no CSRF header and returns an untyped body.
     */
    @GET("check-in/{class_id}/{session_id}/conference/")
    Observable<Response<Object>> callCheckInConference(@Path("class_id") Integer classId, @Path("session_id") Integer sessionId);

    /**
     * code goes in the URL and the multiple-check-in selection goes in the JSON body of the same
     * POST.
     */
    @POST("check-in-mutiple/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckIn>> callCheckInMutiple(@Header("X-CSRFToken") String csrfToken, @Query("code") String code, @Body com.talsazo.hrd.data.model.request.CheckinMultipleRequest checkinMultipleRequest);

    /**
     * Mirror of callCheckInConference that decodes a CheckOut model.
     */
    @GET("check-out/{class_id}/{session_id}/conference/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckOut>> callCheckOutConference(@Path("class_id") Integer classId, @Path("session_id") Integer sessionId);

    /**
     * checkpointId 6 gives check/6/point/.
     */
    @GET("check/{checkpoint_id}/point/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.Checkpoint>> callCheckPoint(@Path("checkpoint_id") Integer checkpointId);

    /**
     * Decodes an IdentifyStatus for one checkpoint.
     */
    @GET("check-point/{checkpoint_id}/validate/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidate(@Path("checkpoint_id") Integer checkpointId);

    /**
     * The OTP is sent as the JSON body with the checkpoint id in the path.
     */
    @POST("check-point-validate/{cp_id}/otp/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidateOTP(@Header("X-CSRFToken") String csrfToken, @Path("cp_id") Integer cpId, @Body com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP otp);

    /**
     * The checkpoint id is a query here rather than a path value, and the photo status is the JSON
     * body.
     */
    @POST("check-point-validate-photo/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidatePhoto(@Header("X-CSRFToken") String csrfToken, @Query("checkpoint") Integer checkpoint, @Body com.talsazo.hrd.data.model.response.success.identification.SendValidateStatusPhoto value);

    /**
     * Sends the status body to the per-checkpoint status path.
     */
    @POST("check-point-validate/{cp_id}/status/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCheckPointValidateStatus(@Header("X-CSRFToken") String csrfToken, @Path("cp_id") Integer cpId, @Body com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus cpSendByStatus);

    /**
     * Decodes Profile from the reply, unlike the data-consent variant whose result is untyped.
     */
    @POST("check-privacy-notice-accept/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callCheckPrivacyNoticeAccept(@Header("X-CSRFToken") String csrfToken, @Body app.terms.TermsAcceptRequest termsAcceptRequest);

    /**
     * Same request shape as the privacy-notice acceptance, under a terms path.
     */
    @POST("check-terms-accept/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callCheckTermsAccept(@Header("X-CSRFToken") String csrfToken, @Body app.terms.TermsAcceptRequest termsAcceptRequest);

    /**
     * Three path ids in order class, job and article, for example 1, 2 and 3 giving
     * class-article/1/2/3/.
     */
    @GET("class-article/{class_id}/{job_id}/{article_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callClassArticleDetail(@Path("class_id") Integer classID, @Path("job_id") Integer jobID, @Path("article_id") Integer articleID);

    /**
     * Paged criteria for a class; a null page omits the query.
     */
    @GET("class/{ai_id}/criteria/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callClassCriteria(@Path("ai_id") Integer aiId, @Query("page") Integer page);

    /**
     * Paged progress log for classes.
     */
    @GET("classes-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callClassProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * A bodyless POST whose result is untyped.
     */
    @POST("classes/{id}/cancel/")
    Observable<Response<Object>> callClassesCancel(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Sends a cancel request body, with the class id in the path.
     */
    @POST("classes-cancel/{id}/content/")
    Observable<Response<Object>> callClassesCancelContent(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest);

    /**
     * Decodes the nested CheckInPath.Progress.Detail type, and code is an optional query.
     */
    @GET("classes-check/{classes_id}/in/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckInPath.Progress.Detail>> callClassesCheckIn(@Path("classes_id") Integer classes_id, @Query("code") String code);

    /**
     * Curriculum for one class, with no query parameters.
     */
    @GET("classes/{class_id}/curriculum/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callClassesCurriculumList(@Path("class_id") Integer classId);

    /**
     * Decoded as an ArrayList of Dependency; an empty array gives an empty list.
     */
    @GET("classes/{classes_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callClassesDependency(@Path("classes_id") Integer classesId);

    /**
     * Class detail decoded into Classes.
     */
    @GET("classes/{class_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callClassesDetail(@Path("class_id") Integer classId);

    /**
     * A bodyless POST whose result is untyped, unlike the enroll calls that return Transaction.
     */
    @POST("classes/{id}/enroll/")
    Observable<Response<Object>> callClassesEnroll(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * section1 is optional, so a null value requests classes-exam/{course}/{classes}/check/ with
     * no query.
     */
    @GET("classes-exam/{course_id}/{classes_id}/check/")
    Observable<Response<Object>> callClassesExamCheck(@Path("course_id") Integer courseId, @Path("classes_id") Integer classesId, @Query("section1") Integer section1);

    /**
     * The path order is class, exam, section, which differs from the exam-start path below.
     */
    @GET("classes-exam/{class_id}/{exam_id}/{section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callClassesExamDetail(@Path("class_id") Integer classId, @Path("exam_id") Integer examId, @Path("section_id") Integer sectionId);

    /**
     * materialType2 is an optional query while the other three ids are required path values.
     */
    @GET("classes-exam-detail-slot/{course_id}/{classes_id}/{material_id2}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callClassesExamDetailSlotDetail(@Path("course_id") Integer courseId, @Path("classes_id") Integer classesId, @Path("material_id2") Integer materialId2, @Query("material_type2") Integer materialType2);

    /**
     * A bodyless POST that finishes the exam identified by three path ids.
     */
    @POST("classes-exam/{department_id}/{department_course_id}/{course_id}/finish/")
    Observable<Response<Object>> callClassesExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("department_id") Integer departmentId, @Path("department_course_id") Integer departmentCourseId, @Path("course_id") Integer courseId);

    /**
     * Up to three optional section queries; only the non-null ones are sent, in the order
     * section1, section2, section3.
     */
    @GET("classes-exam-section-answer/{course_id}/{classes_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callClassesExamSectionAnswerDetail(@Path("course_id") Integer courseId, @Path("classes_id") Integer classesId, @Query("section1") Integer section1, @Query("section2") Integer section2, @Query("section3") Integer section3);

    /**
     * Like the answer-detail call but without section3.
     */
    @GET("classes-exam-section/{course_id}/{classes_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callClassesExamSectionDetail(@Path("course_id") Integer courseId, @Path("classes_id") Integer classesId, @Query("section1") Integer section1, @Query("section2") Integer section2);

    /**
     * The answers are the JSON body, and section1 is an optional query on the same POST.
     */
    @POST("classes-exam-section/{department_id}/{department_course_id}/{course_id}/submit/")
    Observable<Response<Object>> callClassesExamSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("department_id") Integer departmentId, @Path("department_course_id") Integer departmentCourseId, @Path("course_id") Integer courseId, @Query("section1") Integer section1, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit);

    /**
     * The path order is class, section, exam, which is not the order used by
     * callClassesExamDetail.
     */
    @POST("classes-exam/{class_id}/{section_id}/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callClassesExamStart(@Header("X-CSRFToken") String csrfToken, @Path("class_id") Integer classId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId);

    /**
     * A status GET sharing the three path ids of callClassesExamFinish.
     */
    @GET("classes-exam/{department_id}/{department_course_id}/{course_id}/status/")
    Observable<Response<Object>> callClassesExamStatus(@Path("department_id") Integer departmentId, @Path("department_course_id") Integer departmentCourseId, @Path("course_id") Integer courseId);

    /**
     * Paged inbox, for example classes/5/inbox/?page=2.
     */
    @GET("classes/{class_id}/inbox/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesInbox(@Path("class_id") Integer classId, @Query("page") Integer page);

    /**
     * Query order is page, then the filter entries, just as in the other list calls.
     */
    @GET("classes/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Decodes a Messenger room for one class.
     */
    @GET("classes-messenger/{id}/room/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callClassesMessengerRoom(@Path("id") Integer id);

    /**
     * Decodes an ECertificate for one class.
     */
    @GET("classes/{class_id}/obsaren/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callClassesECertificate(@Path("class_id") Integer classId);

    /**
     * image_name is percent-encoded into the query, and the image body is buffered fully in
     * memory.
     */
    @GET("classes-obsaren/{user_id}/image/")
    Observable<Response<okhttp3.ResponseBody>> callClassesECertificateImage(@Path("user_id") Integer userId, @Query("image_name") String imageName);

    /**
     * Decodes into the same Classes type as callClassesDetail.
     */
    @GET("classes-program/{program_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callClassesProgramDetail(@Path("program_id") Integer programId);

    /**
     * Paged and filtered like callClassesList.
     */
    @GET("classes-program/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesProgramList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Paged past entries for one program.
     */
    @GET("classes-program-past/{program_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesProgramPast(@Path("program_id") Integer programId, @Query("page") Integer page);

    /**
     * Paged upcoming entries for one program.
     */
    @GET("classes-program-upcoming/{program_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesProgramUpcoming(@Path("program_id") Integer programId, @Query("page") Integer page);

    /**
     * Decodes a BaseQrCode for one class.
     */
    @GET("classes/{id}/qrcode/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesQrcode(@Path("id") Integer id);

    /**
     * Both ids are required, for example 7 and 2 giving classes-qrcode/7/2/schedule/.
     */
    @GET("classes-qrcode/{id}/{schedule_id}/schedule/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesQrcodeSchedule(@Path("id") Integer id, @Path("schedule_id") Integer scheduleId);

    /**
     * Same ids as the schedule QR call but under the session suffix.
     */
    @GET("classes-qrcode/{id}/{schedule_id}/session/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesQrcodeSession(@Path("id") Integer id, @Path("schedule_id") Integer scheduleId);

    /**
     * Decodes a list of untyped Gson values, so nested objects arrive as maps.
     */
    @GET("classes-related/{ai_id}/content/")
    Observable<Response<java.util.ArrayList<Object>>> callClassesRelatedContent(@Path("ai_id") Integer aiId);

    @POST("classes/{class_id}/reserve/")
    Observable<Response<okhttp3.ResponseBody>> callClassesReserve(@Header("X-CSRFToken") String csrfToken, @Path("class_id") Integer classId, @Body com.talsazo.hrd.data.model.request.EnrollSessionRequest enrollSessionRequest);

    /**
     * A GET on the same path as the reserve POST above, decoded into Curriculum.
     */
    @GET("classes/{class_id}/reserve/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callClassesReserveList(@Path("class_id") Integer classId);

    /**
     * The conflict map's entries are appended as query keys after the path is filled; a null map
     * or value fails the Observable.
     */
    @GET("classes-slp-schedule-conflict/{learning_path_id}/{section_id}/{class_id}/validation/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callClassesSLPScheduleConflictValidation(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("class_id") Integer classId, @QueryMap java.util.HashMap<String, Object> conflictHashMap);

    /**
     * Logs the conflict with a JSON body; three path ids identify the content.
     */
    @POST("classes-slp-schedule-conflict-validation/{slp_id}/{slp_session_id}/{content_id}/log/")
    Observable<Response<Object>> callClassesSLPScheduleConflictValidationLog(@Header("X-CSRFToken") String csrfToken, @Path("slp_id") Integer slpId, @Path("slp_session_id") Integer slpSessionId, @Path("content_id") Integer contentId, @Body com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest);

    /**
     * A conflict check for one class without extra queries.
     */
    @GET("classes-schedule-conflict/{class_id}/validation/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callClassesScheduleConflictValidation(@Path("class_id") Integer classId);

    /**
     * Log counterpart that takes only the content id.
     */
    @POST("classes-schedule-conflict-validation/{content_id}/log/")
    Observable<Response<Object>> callClassesScheduleConflictValidationLog(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId, @Body com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest);

    /**
     * Decodes a ScheduleList for one class.
     */
    @GET("classes/{classes_id}/schedule/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.ScheduleList>> callClassesScheduleList(@Path("classes_id") Integer classesId);

    /**
     * For classId 7 and sessionId 3 the request is classes-session/7/3/.
     */
    @GET("classes-session/{class_id}/{session_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Session>> callClassesSessionDetail(@Path("class_id") Integer classId, @Path("session_id") Integer sessionId);

    /**
     * A bodyless POST with three path ids and an untyped reply.
     */
    @POST("classes-session-join/{live_id}/{webinar_id}/{lesson_id}/live/")
    Observable<Response<Object>> callClassesSessionJoinLive(@Header("X-CSRFToken") String csrfToken, @Path("live_id") Integer liveId, @Path("webinar_id") Integer webinarId, @Path("lesson_id") Integer lessonId);

    /**
     * Decodes a live.Live model, a different type from the classes.Live returned by
     * callClassesSessionStatus.
     */
    @GET("classes-session-live/{class_id}/{session_id}/{live_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callClassesSessionLiveDetail(@Path("class_id") Integer classId, @Path("session_id") Integer sessionId, @Path("live_id") Integer liveId);

    /**
     * latitude and longitude are Integers, so only whole values can be sent; each null query is
     * dropped separately.
     */
    @POST("classes-session-live-slot/{class_id}/{session_id}/{slot_id}/{stamp_id}/{user_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callClassesSessionLiveSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("class_id") Integer classId, @Path("session_id") Integer sessionId, @Path("slot_id") Integer slotId, @Path("stamp_id") Integer stampId, @Path("user_id") Integer userId, @Query("count") Integer count, @Query("latitude") Integer latitude, @Query("longitude") Integer longitude, @Query("device") String device);

    /**
     * Both pk queries are optional, while classBankId is required.
     */
    @GET("classes-session-messenger-by/{class_bank_id}/id/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callClassesSessionMessengerByID(@Path("class_bank_id") Integer classBankId, @Query("class_pk") Integer classPk, @Query("messenger_pk") Integer messengerPk);

    /**
     * Same parameters as the by-id call, but the reply decodes as an ArrayList of live Messenger.
     */
    @GET("classes-session-messenger/{class_bank_id}/chunk/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Messenger>>> callClassesSessionMessengerChunk(@Path("class_bank_id") Integer classBankId, @Query("class_pk") Integer classPk, @Query("messenger_pk") Integer messengerPk);

    /**
     * Sends no CSRF header; the token travels as a query after the JSON body is attached.
     */
    @POST("classes-session-messenger/{class_id}/{session_id}/comment/")
    Observable<Response<Object>> callClassesSessionMessengerComment(@Path("class_id") Integer classId, @Path("session_id") Integer sessionId, @Body com.talsazo.hrd.data.model.request.LiveMessengerRequest liveMessengerRequest, @Query("token") String token);

    /**
     * A DELETE with an optional class_pk query and no body.
     */
    @DELETE("classes-session-messenger/{class_id}/{messenger_id}/delete/")
    Observable<Response<Object>> callClassesSessionMessengerDelete(@Header("X-CSRFToken") String csrfToken, @Path("class_id") Integer classId, @Path("messenger_id") Integer messengerId, @Query("class_pk") Integer classPk);

    /**
     * Decodes a BaseQrCode for one class session.
     */
    @GET("classes-session/{class_id}/{session_id}/qrcode/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callClassesSessionQrcode(@Path("class_id") Integer classId, @Path("session_id") Integer sessionId);

    /**
     * Same shape as the messenger comment: a JSON body plus a token query and no CSRF header.
     */
    @POST("classes-session/{class_id}/{session_id}/reaction/")
    Observable<Response<Object>> callClassesSessionReaction(@Path("class_id") Integer classId, @Path("session_id") Integer sessionId, @Body com.talsazo.hrd.data.model.request.LiveReactionRequest liveReactionRequest, @Query("token") String token);

    /**
     * Decodes classes.Live, not the live.Live type used by callClassesSessionLiveDetail.
     */
    @GET("classes-session/{class_id}/{session_id}/status/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Live>> callClassesSessionStatus(@Path("class_id") Integer classId, @Path("session_id") Integer sessionId);

    /**
     * Decodes a SurveyList for one class session.
     */
    @GET("classes-session/{class_id}/{session_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callClassesSessionSurvey(@Path("class_id") Integer classId, @Path("session_id") Integer sessionId);

    /**
     * Decodes a material Content for a class slot.
     */
    @GET("classes-slot/{class_id}/{cross_domain_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callClassesSlotDetail(@Path("class_id") Integer classId, @Path("cross_domain_id") Integer crossDomainId);

    /**
     * The detail2 suffix decodes LearningMaterial instead of Content.
     */
    @GET("classes-slot/{class_id}/{slot_id}/detail2/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callClassesSlotDetail2(@Path("class_id") Integer classId, @Path("slot_id") Integer slotId);

    /**
     * Decodes a SlotList for one class.
     */
    @GET("classes/{id}/slot/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>> callClassesSlotList(@Path("id") Integer id);

    /**
     * Three path ids, for example 1, 2 and 3 giving classes-slot-survey/1/2/3/.
     */
    @GET("classes-slot-survey/{classes_id}/{slot_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callClassesSlotSurveyDetail(@Path("classes_id") Integer classesId, @Path("slot_id") Integer slotId, @Path("survey_id") Integer surveyId);

    /**
     * Decoded as a list of SurveySection.
     */
    @GET("classes-slot-survey/{class_id}/{slot_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callClassesSlotSurveySection(@Path("class_id") Integer classId, @Path("slot_id") Integer slotId, @Path("survey_id") Integer surveyId);

    /**
     * Status check on the same three ids, with an untyped reply.
     */
    @GET("classes-slot-survey/{class_id}/{slot_id}/{survey_id}/status/")
    Observable<Response<Object>> callClassesSlotSurveyStatus(@Path("class_id") Integer classId, @Path("slot_id") Integer slotId, @Path("survey_id") Integer surveyId);

    /**
     * The survey answers are a HashMap serialized as the JSON body.
     */
    @POST("classes-slot-survey/{class_id}/{slot_id}/{survey_id}/submit/")
    Observable<Response<Object>> callClassesSlotSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("class_id") Integer classId, @Path("slot_id") Integer slotId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * SurveyList for one class.
     */
    @GET("classes/{class_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callClassesSurveyList(@Path("class_id") Integer classId);

    /**
     * Decodes an ArrayList of CollaborateAccountGroup.
     */
    @GET("collaborate/{group_id}/group/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup>>> callCollaborateGroupList(@Path("group_id") Integer groupId);

    /**
     * Decodes a Playlist from the collaborate path.
     */
    @GET("collaborate/{playlist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCollaborateList(@Path("playlist_id") Integer playlistId);

    /**
     * Parameterless fetch decoded into the paged wrapper.
     */
    @GET("competency/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCompetency();

    /**
     * key and version are optional String queries; null values are omitted.
     */
    @GET("config/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.config.ConfigResponse>> callConfig(@Query("key") String key, @Query("version") String version);

    /**
     * Decodes ContentProviderAbout for a content program.
     */
    @GET("content-program/{id}/about/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>> callContentProgramAbout(@Path("id") Integer id);

    /**
     * content_program, content_type and page precede the filter entries in the query string.
     */
    @GET("content-program-content-type/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProgramContentTypeDetail(@Query("content_program") Integer contentProgramId, @Query("content_type") Integer contentTypeId, @Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Decoded as a list of BaseContentType.
     */
    @GET("content-program-content/{id}/type/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentProgramContentTypeList(@Path("id") Integer id);

    /**
     * Decodes a ContentProgram.
     */
    @GET("content-program/{id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram>> callContentProgramDetail(@Path("id") Integer id);

    /**
     * page_size follows page and precedes the filter entries.
     */
    @GET("content-program/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProgramList(@Query("page") Integer page, @Query("page_size") Integer pageSize, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Decodes ContentProviderAbout for one provider.
     */
    @GET("content-provider/{id}/about/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout>> callContentProviderAbout(@Path("id") Integer id);

    /**
     * content_provider, content_type and page are all optional queries.
     */
    @GET("content-provider-content-type/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderContentType(@Query("content_provider") Integer contentProviderId, @Query("content_type") Integer contentTypeId, @Query("page") Integer page);

    /**
     * Content types offered by one provider, decoded as a list.
     */
    @GET("content-provider-content/{provider_id}/type/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentProviderContentTypeList(@Path("provider_id") Integer providerID);

    /**
     * Decodes the ContentProvider model, the same type PublicLearning nests as provider.
     */
    @GET("content-provider/{provider_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.provider.ContentProvider>> callContentProviderDetail(@Path("provider_id") Integer providerID);

    /**
     * Decoded as a list of Highlight.
     */
    @GET("content-provider/{content_provider_id}/highlight/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.highlight.Highlight>>> callContentProviderHighlight(@Path("content_provider_id") Integer contentProviderId);

    /**
     * Paged instructor list for one provider.
     */
    @GET("content-provider/{content_provider_id}/instructor/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderInstructor(@Path("content_provider_id") Integer contentProviderId, @Query("page") Integer page);

    /**
     * Paged and filtered provider list.
     */
    @GET("content-provider/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentProviderList(@Query("page") Integer page, @Query("page_size") Integer pageSize, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * The content level id comes before the article id in the path.
     */
    @GET("content-related/{content_level_id}/{article_id}/material/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRelatedMaterial(@Path("content_level_id") Integer contentLevelID, @Path("article_id") Integer articleID);

    /**
     * Void result, so the status code alone reports the outcome.
     */
    @POST("content/{id}/request/")
    Observable<Response<Void>> callContentRequest(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * A bodyless POST with an untyped reply.
     */
    @POST("content-request/{content_id}/cancel/")
    Observable<Response<Object>> callContentRequestCancel(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId);

    /**
     * Decodes an ArrayList of BaseContentType.
     */
    @GET("content-request-content-type/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callContentRequestContentTypeList();

    /**
     * Decodes a PublicRequest for one request id.
     */
    @GET("content-request/{request_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest>> callContentRequestDetail(@Path("request_id") Integer requestId);

    /**
     * approve_type precedes the extra query entries.
     */
    @GET("content-request-inquiry/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestInquiryList(@Query("approve_type") Integer approveType, @QueryMap java.util.HashMap<String, Object> queries);

    /**
     * temp_page precedes the extra query entries, for example ?temp_page=1&status=2.
     */
    @GET("content-request-kms/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestKMS(@Query("temp_page") Integer tempPage, @QueryMap java.util.HashMap<String, Object> queries);

    /**
     * type is an optional query after two required path ids.
     */
    @GET("content-request-progress-step/{learning_path_id}/{content_id}/account/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestProgressStepAccount(@Path("learning_path_id") Integer learningPathId, @Path("content_id") Integer contentId, @Query("type") Integer type);

    @GET("content-request/{content_id}/report/")
    Observable<Response<okhttp3.ResponseBody>> callContentRequestReport(@Path("content_id") Integer contentId);

    /**
     * A bodyless POST on request and form ids.
     */
    @POST("content-request-request-form/{request_id}/{form_id}/finish/")
    Observable<Response<Object>> callContentRequestRequestFormFinish(@Header("X-CSRFToken") String csrfToken, @Path("request_id") Integer requestId, @Path("form_id") Integer formId);

    /**
     * Three path ids, decoded into FormList.
     */
    @GET("content-request-request-form-section/{request_id}/{form_id}/{sub_section_id}/information/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callContentRequestRequestFormSectionInformation(@Path("request_id") Integer requestId, @Path("form_id") Integer formId, @Path("sub_section_id") Integer subSectionId);

    /**
     * The answers are sent as a JSON object built from the HashMap.
     */
    @POST("content-request-request-form-section/{request_id}/{form_id}/{section_id}/submit/")
    Observable<Response<Object>> callContentRequestRequestFormSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("request_id") Integer requestId, @Path("form_id") Integer formId, @Path("section_id") Integer sectionId, @Body java.util.HashMap<String, Object> requestFormAnswer);

    /**
     * Decodes the Summary for a request and form pair.
     */
    @GET("content-request-request-form/{request_id}/{form_id}/summary/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>> callContentRequestRequestFormSummary(@Path("request_id") Integer requestId, @Path("form_id") Integer formId);

    /**
     * Request list for one content, in the paged wrapper.
     */
    @GET("content-request/{content_id}/request/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callContentRequestRequestList(@Path("content_id") Integer contentId);

    /**
     * Parameterless fetch decoded into Status.
     */
    @GET("content-request-status/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Status>> callContentRequestStatus();

    /**
     * Sends the step action as a JSON body.
     */
    @POST("content-request-step/{content_id}/action/")
    Observable<Response<Object>> callContentRequestStepAction(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId, @Body com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest publicRequestStepRequestRequest);

    /**
     * Sends a cancel request body keyed by the section id.
     */
    @POST("course-cancel/{section_id}/content/")
    Observable<Response<Object>> callCourseCancelContent(@Header("X-CSRFToken") String csrfToken, @Path("section_id") Integer sectionId, @Body com.talsazo.hrd.data.model.request.CancelContentRequest cancelContentRequest);

    /**
     * Paged criteria for one course.
     */
    @GET("course/{id}/criteria/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callCourseCriteria(@Path("id") Integer id, @Query("page") Integer page);

    /**
     * Decoded as an ArrayList of Dependency.
     */
    @GET("course/{course_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callCourseDependency(@Path("course_id") Integer courseId);

    /**
     * For courseId 40 the request is course/40/.
     */
    @GET("course/{course_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.course.Course>> callCourseDetail(@Path("course_id") Integer courseId);

    /**
     * ordering is an optional pass-through query.
     */
    @GET("course/{id}/{discussion_id}/discussion/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseDiscussion(@Path("id") Integer id, @Path("discussion_id") Integer discussionId, @Query("ordering") String ordering);

    /**
     * Deletion by POST with an empty body.
     */
    @POST("course-discussion-delete/{id}/{discussion_id}/post/")
    Observable<Response<Object>> callCourseDiscussionDeletePost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Path("discussion_id") Integer discussionId);

    /**
     * The edit body is a free-form HashMap serialized to JSON.
     */
    @POST("course-discussion-edit/{id}/{discussion_id}/post/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionEditPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Path("discussion_id") Integer discussionId, @Body java.util.HashMap<String, Object> body);

    /**
     * Posts a DiscussionRequest and decodes the resulting Discussion.
     */
    @POST("course-discussion/{id}/post/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.DiscussionRequest discussionRequest);

    /**
     * A bodyless POST that returns the Discussion after the reaction.
     */
    @POST("course-discussion/{id}/{discussion_id}/reaction/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callCourseDiscussionReaction(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Path("discussion_id") Integer discussionId);

    /**
     * Reply list without paging parameters.
     */
    @GET("course-discussion/{id}/{discussion_id}/reply/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseDiscussionReplyList(@Path("id") Integer id, @Path("discussion_id") Integer discussionId);

    /**
     * Course enrollment decoded into Transaction.
     */
    @POST("course/{id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callCourseEnroll(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Four required path ids: course, exam, section, course section.
     */
    @GET("course-exam/{course_id}/{exam_id}/{section_id}/{course_section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callCourseExamDetail(@Path("course_id") Integer courseId, @Path("exam_id") Integer examId, @Path("section_id") Integer sectionId, @Path("course_section_id") Integer courseSectionId);

    /**
     * device and stamp are optional queries after three path ids.
     */
    @POST("course-flash-card/{course_id}/{card_id}/{unit_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callCourseFlashCardStamp(@Header("X-CSRFToken") String csrfToken, @Path("course_id") Integer courseId, @Path("card_id") Integer cardId, @Path("unit_id") Integer unitId, @Query("device") String device, @Query("stamp") Integer stamp);

    /**
     * Sends the chosen OTP method as the JSON body and decodes ButtonOTPStatus.
     */
    @POST("course-identification-send/{course_id}/{file_id}/{step_id}/otp/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus>> callCourseIdentificationSendOTP(@Header("X-CSRFToken") String csrfToken, @Path("course_id") Integer courseId, @Path("file_id") Integer fileId, @Path("step_id") Integer stepId, @Body com.talsazo.hrd.data.model.response.success.identification.SendMethodRequest sendMethodRequest);

    /**
     * The path order is step, then course.
     */
    @GET("course-identify/{step_id}/{course_id}/status/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callCourseIdentifyStatus(@Path("step_id") Integer stepId, @Path("course_id") Integer courseId);

    /**
     * Paged and filtered course list.
     */
    @GET("course/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Decodes the Messenger for one course.
     */
    @GET("course/{course_id}/messenger/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callCourseMessenger(@Path("course_id") Integer courseId);

    /**
     * Decodes an ECertificate for one course.
     */
    @GET("course/{id}/obsaren/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callCourseECertificate(@Path("id") Integer id);

    /**
     * image_name is an encoded query, and the image is buffered fully in memory.
     */
    @GET("course-obsaren/{user_id}/image/")
    Observable<Response<okhttp3.ResponseBody>> callCourseECertificateImage(@Path("user_id") Integer userId, @Query("image_name") String imageName);

    /**
     * Paged course progress log.
     */
    @GET("course-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callCourseProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * A list of untyped Gson values.
     */
    @GET("course-related/{id}/content/")
    Observable<Response<java.util.ArrayList<Object>>> callCourseRelatedContent(@Path("id") Integer id);

    /**
     * Paged review list, for example course/9/review/?page=1.
     */
    @GET("course/{course_id}/review/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseReviewList(@Path("course_id") Integer courseId, @Query("page") Integer page);

    /**
     * Creates a review from the JSON body.
     */
    @POST("course-review/{course_id}/post/")
    Observable<Response<Object>> callCourseReviewPost(@Header("X-CSRFToken") String csrfToken, @Path("course_id") Integer courseId, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Five path ids, filled by name.
     */
    @GET("course-section-activity-checklist/{broadcast_id}/{module_id}/{course_id}/{section_id}/{activity_checklist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callCourseSectionActivityChecklistDetail(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * Five path ids plus an optional integer activity_type_name query; the body is buffered fully
     * in memory.
     */
    @GET("course-section-activity-checklist-download-upload/{learning_path_section_id}/{learning_path_section_course_section_id}/{learning_path_schedule_section_id}/{learning_session_id}/{activity_id}/")
    Observable<Response<okhttp3.ResponseBody>> callCourseSectionActivityChecklistDownloadUploadDetail(@Path("learning_path_section_id") Integer learningPathSectionId, @Path("learning_path_section_course_section_id") Integer learningPathSectionCourseSectionId, @Path("learning_path_schedule_section_id") Integer learningPathScheduleSectionId, @Path("learning_session_id") Integer learningSessionId, @Path("activity_id") Integer activityId, @Query("activity_type_name") Integer activityTypeName);

    /**
     * Five ids in the path, filled by placeholder name rather than argument position.
     */
    @GET("course-section-activity-checklist/{profile_id}/{master_lito_sec1_id}/{master_lito_sec2_id}/{course_id}/{course_section_id}/inspector/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callCourseSectionActivityChecklistInspector(@Path("profile_id") Integer profileID, @Path("master_lito_sec1_id") Integer masterLitoSec1ID, @Path("master_lito_sec2_id") Integer masterLitoSec2ID, @Path("course_id") Integer courseID, @Path("course_section_id") Integer courseSectionID);

    /**
     * Four ids leading to the checklist suffix.
     */
    @GET("course-section-activity/{onboard_id}/{section_id}/{course_id}/{activity_id}/checklist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callCourseSectionActivityChecklistList(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("activity_id") Integer activityId);

    /**
     * The path order is onboard, section, activity, course, checklist, which differs from the
     * argument order of the list call above.
     */
    @GET("course-section-activity-checklist-qr/{onboard_id}/{section_id}/{activity_id}/{course_id}/{checklist_id}/code/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callCourseSectionActivityChecklistQrCode(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("activity_id") Integer activityId, @Path("course_id") Integer courseId, @Path("checklist_id") Integer checklistId);

    /**
     * An upload stub with no body besides the empty POST body; file_name is the only query.
     */
    @POST("course-section-activity-checklist/{broadcast_id}/{module_id}/{course_id}/{section_id}/{activity_checklist_id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callCourseSectionActivityChecklistUpload(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("file_name") String fileName);

    /**
     * Clears all uploads for the checklist with a bodyless POST.
     */
    @POST("course-section-activity-checklist-upload-clear/{broadcast_id}/{module_id}/{course_id}/{section_id}/{activity_checklist_id}/all/")
    Observable<Response<Object>> callCourseSectionActivityChecklistUploadClearAll(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * A DELETE that carries no body and six path ids.
     */
    @DELETE("course-section-activity-checklist-upload/{broadcast_id}/{module_id}/{course_id}/{section_id}/{activity_checklist_id}/{attachment_id}/delete/")
    Observable<Response<Object>> callCourseSectionActivityChecklistUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("attachment_id") Integer attachmentId);

    /**
     * Multipart upload whose file part and part map follow the same rules as the activity
     * resumable upload.
     */
    @Multipart
    @POST("course-section-activity-checklist-upload-detail/{broadcast_id}/{module_id}/{course_id}/{section_id}/{activity_checklist_id}/{id}/resumable/")
    Observable<Response<Object>> callCourseSectionActivityChecklistUploadDetailResumable(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload);

    /**
     * The GET check sharing the resumable path ids, sent without the CSRF header.
     */
    @GET("course-section-activity-checklist-upload-detail-resumable/{broadcast_id}/{module_id}/{course_id}/{section_id}/{activity_checklist_id}/{id}/check/")
    Observable<Response<Object>> callCourseSectionActivityChecklistUploadDetailResumableCheck(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id);

    /**
     * note is an encoded query, not a body.
     */
    @POST("course-section-activity-checklist-upload/{broadcast_id}/{module_id}/{course_id}/{section_id}/{activity_checklist_id}/submit/")
    Observable<Response<Object>> callCourseSectionActivityChecklistUploadSubmit(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("note") String note);

    /**
     * Activity detail reached through onboard, section and course ids.
     */
    @GET("course-section-activity/{onboard_id}/{section_id}/{course_id}/{activity_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callCourseSectionActivityDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("activity_id") Integer activityId);

    /**
     * Three path ids leading to an article, decoded into LearningMaterial.
     */
    @GET("course-section-article/{course_id}/{slot_id}/{article_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callCourseSectionArticleDetail(@Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @Path("article_id") Integer articleId);

    /**
     * parent_type is optional and dropped when null.
     */
    @GET("course-section-exam/{course_id}/{section_id1}/{resource_id}/check/")
    Observable<Response<Object>> callCourseSectionExamCheck(@Path("course_id") Integer courseId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Query("parent_type") Integer parentType);

    /**
     * A bodyless POST with an optional parent_type query.
     */
    @POST("course-section-exam/{parent_id}/{section_id1}/{resource_id}/finish/")
    Observable<Response<Object>> callCourseSectionExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("parent_id") Integer parentId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Query("parent_type") Integer parentType);

    /**
     * Three optional integer queries follow three path ids; only the non-null ones are sent.
     */
    @GET("course-section-exam-section-answer/{material_id}/{course_id}/{resource_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callCourseSectionExamSectionAnswerDetail(@Path("material_id") Integer materialId, @Path("course_id") Integer courseId, @Path("resource_id") Integer resourceId, @Query("parent_type") Integer parentType, @Query("course_type") Integer courseType, @Query("material_type") Integer materialType);

    /**
     * Four path ids plus an optional parent_type.
     */
    @GET("course-section-exam-section/{parent_id}/{section_id1}/{resource_id}/{section_id2}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callCourseSectionExamSectionDetail(@Path("parent_id") Integer parentId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType);

    /**
     * The body and the parent_type query are both attached; a null examSubmit fails the
     * Observable.
     */
    @POST("course-section-exam-section/{id1}/{answer_id}/{id2}/{id3}/submit/")
    Observable<Response<Object>> callCourseSectionExamSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("id1") Integer id1, @Path("answer_id") Integer answerId, @Path("id2") Integer id2, @Path("id3") Integer id3, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit, @Query("parent_type") Integer parentType);

    /**
     * Decodes an ExamSlot.
     */
    @GET("course-section-exam-slot/{parent_id}/{section_id1}/{resource_id}/{section_id2}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callCourseSectionExamSlotDetail(@Path("parent_id") Integer parentId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType);

    /**
     * The path order is course, course section, section, exam.
     */
    @POST("course-section-exam/{course_id}/{course_section_id}/{section_id}/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callCourseSectionExamStart(@Header("X-CSRFToken") String csrfToken, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId);

    /**
     * Status GET on the same ids as the finish call.
     */
    @GET("course-section-exam/{parent_id}/{section_id1}/{resource_id}/status/")
    Observable<Response<Object>> callCourseSectionExamStatus(@Path("parent_id") Integer parentId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Query("parent_type") Integer parentType);

    /**
     * Decoded as an ArrayList of Material.
     */
    @GET("course/{id}/section/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callCourseSectionList(@Path("id") Integer id);

    /**
     * Four path ids for one survey.
     */
    @GET("course-section-survey/{course_id}/{section_id}/{course_section_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callCourseSectionSurveyDetail(@Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("course_section_id") Integer courseSectionId, @Path("survey_id") Integer surveyId);

    /**
     * The path order is course, course section, content, survey.
     */
    @GET("course-section-survey-detail/{course_id}/{course_section_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callCourseSectionSurveyDetailSection(@Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Here survey precedes content in the path, unlike the section and submit calls beside it;
     * placeholders are matched by name.
     */
    @GET("course-section-survey-detail/{course_id}/{course_section_id}/{survey_id}/{content_id}/status/")
    Observable<Response<Object>> callCourseSectionSurveyDetailStatus(@Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("survey_id") Integer surveyId, @Path("content_id") Integer contentId);

    /**
     * The survey answers are the JSON body.
     */
    @POST("course-section-survey-detail/{course_id}/{course_section_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callCourseSectionSurveyDetailSubmit(@Header("X-CSRFToken") String csrfToken, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Three path ids for a course survey.
     */
    @GET("course-survey/{course_id}/{section_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callCourseSurveyDetail(@Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("survey_id") Integer surveyId);

    /**
     * SurveyList for one course.
     */
    @GET("course/{course_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callCourseSurveyList(@Path("course_id") Integer courseId);

    /**
     * Decoded as a list of SurveySection.
     */
    @GET("course-survey/{course_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callCourseSurveySection(@Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status reply.
     */
    @GET("course-survey/{course_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callCourseSurveyStatus(@Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as a JSON object.
     */
    @POST("course-survey/{course_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callCourseSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Decodes SyncProgress for one course.
     */
    @GET("course-sync/{course_id}/progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callCourseSyncProgress(@Path("course_id") Integer courseId);

    /**
     * Decodes UgcMainResponse from the JSON reply.
     */
    @POST("create-audio-card-id/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateAudioCardId(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashResHeaderBody);

    /**
     * A user id in the path plus the card body.
     */
    @POST("create-card-card/{id_user}/id/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateCardCardId(@Header("X-CSRFToken") String csrfToken, @Path("id_user") Integer idUser, @Body com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdBody fCBody);

    /**
     * Same body type as callCreateAudioCardId, under a different path.
     */
    @POST("create-card-id/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callCreateCardId(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashResHeaderBody);

    /**
     * Decodes the created Playlist.
     */
    @POST("create-learning-playlist/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCreateLearningPlaylist(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.CreatePlaylistRequest createPlaylistRequest);

    /**
     * Duplicates a playlist from the JSON body.
     */
    @POST("create-learning-playlist-by-duplicate/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callCreateLearningPlaylistByDuplicate(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.DuplicatePlaylistRequest duplicatePlaylistRequest);

    /**
     * Parameterless fetch decoded into PdpaResponse.
     */
    @GET("data-consent/")
    Observable<Response<app.model.consent.PdpaResponse>> callDataConsentDetail();

    /**
     * Sends the account removal as a JSON body for the playlist.
     */
    @POST("delete/{playlist_id}/account/")
    Observable<Response<Object>> callDeleteAccount(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.DeleteCollaborateAccount deleteCollaborateAccount);

    /**
     * A GET, so no body is sent and the token travels only as a header.
     */
    @GET("delete-learning/{playlist_id}/play/")
    Observable<Response<Object>> callDeleteLearningPlayList(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId);

    /**
     * A GET that also sends the CSRF header; the reply is untyped.
     */
    @GET("dict/")
    Observable<Response<Object>> callDict(@Header("X-CSRFToken") String csrfToken);

    /**
     * Document detail decoded into LearningMaterial.
     */
    @GET("document/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callDocumentDetail(@Path("content_id") Integer contentId);

    /**
     * Document enrollment decoded into Transaction.
     */
    @POST("document/{content_id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callDocumentEnroll(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId);

    /**
     * Point criteria without paging.
     */
    @GET("document-gamification/{content_id}/point/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callDocumentGamificationPoint(@Path("content_id") Integer contentId);

    /**
     * Paged document progress log.
     */
    @GET("document-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callDocumentProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * Review list in the paged wrapper.
     */
    @GET("document/{content_id}/review/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callDocumentReview(@Path("content_id") Integer contentId);

    /**
     * Edit counterpart of the document review post.
     */
    @POST("document-review-edit/{id}/post/")
    Observable<Response<Object>> callDocumentReviewEditPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Posts a document review.
     */
    @POST("document-review/{id}/post/")
    Observable<Response<Object>> callDocumentReviewPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Like the audio stamp, plus an optional page_number query.
     */
    @POST("document/{content_id}/{slot_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callDocumentStamp(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId, @Path("slot_id") Integer slotId, @Query("start_x") Integer startX, @Query("start_y") Integer startY, @Query("end_x") Integer endX, @Query("end_y") Integer endY, @Query("screen_size") String screenSize, @Query("page_number") Integer pageNumber);

    @Streaming
    @GET
    Observable<Response<okhttp3.ResponseBody>> callDownloadFile(@Url String url);

    /**
     * Identical to callDownloadFile, so the PDF is also read straight from the network and must be
     * closed after reading.
     */
    @Streaming
    @GET
    Observable<Response<okhttp3.ResponseBody>> callDownloadPdf(@Url String url);

    /**
     * The user id is in the path and the profile answers are in the JSON body.
     */
    @POST("edit/{user_id}/profile/")
    Observable<Response<Object>> callEditProfile(@Header("X-CSRFToken") String csrfToken, @Path("user_id") Integer userId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * Untyped check reply for one material.
     */
    @GET("exam/{material_id}/check/")
    Observable<Response<Object>> callExamCheck(@Path("material_id") Integer materialId);

    /**
     * Paged criteria for one exam.
     */
    @GET("exam/{exam_id}/criteria/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callExamCriteria(@Path("exam_id") Integer examId, @Query("page") Integer page);

    /**
     * Decoded as an ArrayList of Dependency.
     */
    @GET("exam/{exam_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callExamDependency(@Path("exam_id") Integer examId);

    /**
     * For examId 15 the request is exam/15/.
     */
    @GET("exam/{exam_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callExamDetail(@Path("exam_id") Integer examId);

    /**
     * Exam enrollment decoded into Transaction.
     */
    @POST("exam/{exam_id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callExamEnroll(@Header("X-CSRFToken") String csrfToken, @Path("exam_id") Integer examId);

    /**
     * A bodyless POST that finishes the material's exam.
     */
    @POST("exam/{material_id}/finish/")
    Observable<Response<Object>> callExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("material_id") Integer materialId);

    /**
     * Paged and filtered exam list.
     */
    @GET("exam/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExamList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * material_type is an optional query.
     */
    @GET("exam-section-answer/{material_id}/{answer_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callExamSectionAnswerDetail(@Path("material_id") Integer materialId, @Path("answer_id") Integer answerId, @Query("material_type") Integer materialType);

    /**
     * Decodes a Section for two path ids.
     */
    @GET("exam-section/{material_id}/{section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callExamSectionDetail(@Path("material_id") Integer materialId, @Path("section_id") Integer sectionId);

    /**
     * Decodes an ExamSlot.
     */
    @GET("exam-slot/{material_id}/{section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callExamSlotDetail(@Path("material_id") Integer materialId, @Path("section_id") Integer sectionId);

    /**
     * Decodes ExamStart from a bodyless POST.
     */
    @POST("exam/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callExamStart(@Header("X-CSRFToken") String csrfToken, @Path("exam_id") Integer examId);

    /**
     * department_type is an optional query and the answers are the JSON body.
     */
    @POST("exam/{material_id}/submit/")
    Observable<Response<Object>> callExamSubmit(@Header("X-CSRFToken") String csrfToken, @Path("material_id") Integer materialId, @Query("department_type") Integer departmentType, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit);

    /**
     * Decodes into LearningMaterial like the other detail calls.
     */
    @GET("external-video/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callExternalVideoDetail(@Path("content_id") Integer contentId);

    /**
     * Enrollment decoded into Transaction.
     */
    @POST("external-video/{content_id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callExternalVideoEnroll(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId);

    /**
     * Point criteria for an external video.
     */
    @GET("external-video-gamification/{content_id}/point/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callExternalVideoGamificationPoint(@Path("content_id") Integer contentId);

    /**
     * Review list in the paged wrapper.
     */
    @GET("external-video/{content_id}/review/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callExternalVideoReview(@Path("content_id") Integer contentId);

    /**
     * Edit counterpart of the external-video review post.
     */
    @POST("external-video-review-edit/{id}/post/")
    Observable<Response<Object>> callExternalVideoReviewEditPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Creates the review from the JSON body.
     */
    @POST("external-video-review/{id}/post/")
    Observable<Response<Object>> callExternalVideoReviewPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Coordinates are integer queries that are each dropped when null.
     */
    @POST("external-video-slot/{content_id}/{slot_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callExternalVideoSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId, @Path("slot_id") Integer slotId, @Query("start_x") Integer startX, @Query("start_y") Integer startY, @Query("end_x") Integer endX, @Query("end_y") Integer endY, @Query("screen_size") String screenSize);

    /**
     * meal_id fills the second path segment, for example 3 and 8 giving fenla-rel/3/8/.
     */
    @GET("fenla-rel/{course_id}/{meal_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callCourseSlotDetail(@Path("course_id") Integer courseId, @Path("meal_id") Integer mealId);

    /**
     * The detail2 suffix decodes LearningMaterial.
     */
    @GET("fenla-rel/{course_id}/{slot_id}/detail2/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callCourseSlotDetail2(@Path("course_id") Integer courseId, @Path("slot_id") Integer slotId);

    /**
     * Decodes a single Slot.
     */
    @GET("fenla-rel-detail/{course_id}/{section_id}/identify/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.material.Slot>> callCourseSlotDetailIdentify(@Path("course_id") Integer courseId, @Path("section_id") Integer sectionId);

    /**
     * Every stamp field comes from the query map, whose entries must all be non-null.
     */
    @POST("fenla-rel/{course_id}/{slot_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callCourseSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @QueryMap java.util.HashMap<String, Object> queryMap);

    /**
     * Decoded as a list of Filter.Option.
     */
    @GET("filter-instructor/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.filter.Filter.Option>>> callFilterInstructor();

    /**
     * Same decoding as the instructor filter.
     */
    @GET("filter-provider/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.filter.Filter.Option>>> callFilterProvider();

    /**
     * A paged location list decoded as an ArrayList.
     */
    @GET("filter-request-form-location/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.publicrequest.Location>>> callFilterRequestFormLocation(@Query("page") Integer page);

    /**
     * Decoded as an ArrayList of SubCategory.
     */
    @GET("filter-subcategory/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.category.SubCategory>>> callFilterSubcategory();

    /**
     * Two path ids leading to one component.
     */
    @GET("flash-card/{id}/{card_id}/component/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callFlashCardComponent(@Path("id") Integer id, @Path("card_id") Integer cardId);

    /**
     * Flash-card detail decoded into LearningMaterial.
     */
    @GET("flash-card/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callFlashCardDetail(@Path("content_id") Integer contentId);

    /**
     * Multipart upload in which the file part keeps its own name and each fileUpload key names a
     * part; a null map fails.
     */
    @Multipart
    @POST("flash-card-drop/{id_card}/{id_comp}/box/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.DropboxComponent>> callFlashCardDropBox(@Header("X-CSRFToken") String csrfToken, @Path("id_card") Integer idCard, @Path("id_comp") Integer idComp, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload);

    /**
     * Enrollment decoded into Transaction.
     */
    @POST("flash-card/{content_id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callFlashCardEnroll(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId);

    /**
     * Point criteria without paging.
     */
    @GET("flash-card-gamification/{content_id}/point/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callFlashCardGamificationPoint(@Path("content_id") Integer contentId);

    /**
     * Review list in the paged wrapper.
     */
    @GET("flash-card/{content_id}/review/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callFlashCardReview(@Path("content_id") Integer contentId);

    /**
     * device and stamp are optional queries after two path ids.
     */
    @POST("flash-card/{card_id}/{unit_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callFlashCardStamp(@Header("X-CSRFToken") String csrfToken, @Path("card_id") Integer cardId, @Path("unit_id") Integer unitId, @Query("device") String device, @Query("stamp") Integer stamp);

    /**
     * A null page omits the query.
     */
    @GET("flash-card-ugc/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callFlashCardUGC(@Query("page") Integer page);

    /**
     * A bodyless POST that follows the playlist.
     */
    @POST("follow/{playlist_id}/playlist/")
    Observable<Response<Object>> callFollowPlaylist(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId);

    /**
     * Sends the new password in the JSON body.
     */
    @POST("force-reset-password/")
    Observable<Response<Object>> callForceResetPassword(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.request.ResetPasswordForce resetPasswordForce);

    /**
     * Carries no CSRF header and decodes ForgotPassword.
     */
    @POST("forgot-password/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.ForgotPassword>> callForgotPassword(@Body com.talsazo.hrd.data.model.request.ForgotPasswordRequest forgotPasswordRequest);

    /**
     * Decodes the nested ForgotPassword.OTP type.
     */
    @POST("forgot-password-otp/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.ForgotPassword.OTP>> callForgotPasswordOTP(@Body com.talsazo.hrd.data.model.request.ForgotPasswordOTPRequest forgotPasswordOTPRequest);

    /**
     * The identifier is percent-encoded, so an @ in an email is sent as %40.
     */
    @GET("forgot-password-otp-email-username/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.ForgotPassword>> callForgotPasswordOTPEmailUsername(@Query("username_oremail") String usernameOremail);

    /**
     * Resend counterpart with the same OTP result type.
     */
    @POST("forgot-password-otp-resend/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.ForgotPassword.OTP>> callForgotPasswordOTPResend(@Body com.talsazo.hrd.data.model.request.ForgotPasswordOTPResendRequest forgotPasswordOTPResendRequest);

    /**
     * Form list for an activity resource.
     */
    @GET("form/{form_id}/{resource_id}/activity/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormActivityList(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Untyped status for the form and resource pair.
     */
    @GET("form-activity/{form_id}/{resource_id}/status/")
    Observable<Response<Object>> callFormActivityStatus(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Answers sent as a JSON object.
     */
    @POST("form-activity/{form_id}/{resource_id}/submit/")
    Observable<Response<Object>> callFormActivitySubmit(@Header("X-CSRFToken") String csrfToken, @Path("form_id") Integer formId, @Path("resource_id") Integer resourceId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * Form list for an article resource.
     */
    @GET("form/{form_id}/{resource_id}/article/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormArticleList(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Article form status.
     */
    @GET("form-article/{form_id}/{resource_id}/status/")
    Observable<Response<Object>> callFormArticleStatus(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Article form submit.
     */
    @POST("form-article/{form_id}/{resource_id}/submit/")
    Observable<Response<Object>> callFormArticleSubmit(@Header("X-CSRFToken") String csrfToken, @Path("form_id") Integer formId, @Path("resource_id") Integer resourceId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * Audio form list.
     */
    @GET("form/{form_id}/{resource_id}/audio/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormAudioList(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Audio form status.
     */
    @GET("form-audio/{form_id}/{resource_id}/status/")
    Observable<Response<Object>> callFormAudioStatus(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Audio form submit.
     */
    @POST("form-audio/{form_id}/{resource_id}/submit/")
    Observable<Response<Object>> callFormAudioSubmit(@Header("X-CSRFToken") String csrfToken, @Path("form_id") Integer formId, @Path("resource_id") Integer resourceId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * Classes form list.
     */
    @GET("form/{form_id}/{resource_id}/classes/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormClassesList(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Classes form status.
     */
    @GET("form-classes/{form_id}/{resource_id}/status/")
    Observable<Response<Object>> callFormClassesStatus(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Classes form submit.
     */
    @POST("form-classes/{form_id}/{resource_id}/submit/")
    Observable<Response<Object>> callFormClassesSubmit(@Header("X-CSRFToken") String csrfToken, @Path("form_id") Integer formId, @Path("resource_id") Integer resourceId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * Course form list.
     */
    @GET("form/{form_id}/{resource_id}/course/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormCourseList(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Course form status.
     */
    @GET("form-course/{form_id}/{resource_id}/status/")
    Observable<Response<Object>> callFormCourseStatus(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Course form submit.
     */
    @POST("form-course/{form_id}/{resource_id}/submit/")
    Observable<Response<Object>> callFormCourseSubmit(@Header("X-CSRFToken") String csrfToken, @Path("form_id") Integer formId, @Path("resource_id") Integer resourceId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * Document form list.
     */
    @GET("form/{form_id}/{resource_id}/document/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormDocumentList(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Document form status.
     */
    @GET("form-document/{form_id}/{resource_id}/status/")
    Observable<Response<Object>> callFormDocumentStatus(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Document form submit.
     */
    @POST("form-document/{form_id}/{resource_id}/submit/")
    Observable<Response<Object>> callFormDocumentSubmit(@Header("X-CSRFToken") String csrfToken, @Path("form_id") Integer formId, @Path("resource_id") Integer resourceId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * The video suffix sits after the ids in this path, unlike the status and submit paths below.
     */
    @GET("form-external/{form_id}/{resource_id}/video/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormExternalVideoList(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * External video form status.
     */
    @GET("form-external-video/{form_id}/{resource_id}/status/")
    Observable<Response<Object>> callFormExternalVideoStatus(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * External video form submit.
     */
    @POST("form-external-video/{form_id}/{resource_id}/submit/")
    Observable<Response<Object>> callFormExternalVideoSubmit(@Header("X-CSRFToken") String csrfToken, @Path("form_id") Integer formId, @Path("resource_id") Integer resourceId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * The path suffix sits after the ids here too.
     */
    @GET("form-learning/{form_id}/{resource_id}/path/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormLearningPathList(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Video form list.
     */
    @GET("form/{form_id}/{resource_id}/video/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callFormVideoList(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Video form status.
     */
    @GET("form-video/{form_id}/{resource_id}/status/")
    Observable<Response<Object>> callFormVideoStatus(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * Video form submit.
     */
    @POST("form-video/{form_id}/{resource_id}/submit/")
    Observable<Response<Object>> callFormVideoSubmit(@Header("X-CSRFToken") String csrfToken, @Path("form_id") Integer formId, @Path("resource_id") Integer resourceId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * Parameterless fetch decoded into the paged wrapper.
     */
    @GET("gamification-point/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callGamificationPoint();

    /**
     * Decodes the report response for the JSON request.
     */
    @POST("generate-learning-history-report/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportResponse>> callGenerateLearningHistoryReport(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportRequest learningHistoryReportRequest);

    /**
     * Answers decoded into the paged wrapper.
     */
    @GET("get-answer/{quiz_id}/{question_id}/quiz/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callGetAnswerQuiz(@Path("quiz_id") Integer quizId, @Path("question_id") Integer questionId);

    /**
     * Decoded as a list of Informative.
     */
    @GET("home-informative/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.home.Informative>>> callHomeInformative();

    /**
     * A single Informative for one id.
     */
    @GET("home-informative/{informative_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.home.Informative>> callHomeInformativeDetail(@Path("informative_id") Integer informativeId);

    /**
     * Parameterless fetch of IdentificationManagement.
     */
    @GET("identification-login-management/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement>> callIdentificationLoginManagement();

    /**
     * Sends the acceptance as the JSON body.
     */
    @POST("identification-login-management-accept/")
    Observable<Response<Object>> callIdentificationLoginManagementAccept(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.response.success.identification.AcceptStatus accept);

    /**
     * Decodes a Checkpoint.
     */
    @GET("identification-login-management-progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.Checkpoint>> callIdentificationLoginManagementProgress();

    /**
     * The path order is course, then file.
     */
    @GET("identification-status/{course_id}/{file_id}/result/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus>> callIdentificationStatusResult(@Path("course_id") Integer courseId, @Path("file_id") Integer fileId);

    /**
     * instructor, content_type and page are optional queries.
     */
    @GET("instructor-content-type/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callInstructorContentType(@Query("instructor") Integer instructorId, @Query("content_type") Integer contentTypeId, @Query("page") Integer page);

    /**
     * Decoded as a list of BaseContentType.
     */
    @GET("instructor-content/{id}/type/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callInstructorContentTypeList(@Path("id") Integer id);

    /**
     * page_size precedes the filter entries.
     */
    @GET("instructor/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callInstructorList(@Query("page") Integer page, @Query("page_size") Integer pageSize, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Decodes InstructorProfile.
     */
    @GET("instructor/{id}/profile/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile>> callInstructorProfile(@Path("id") Integer id);

    /**
     * domain is percent-encoded into the query.
     */
    @GET("is-center-app-support-domain/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.litepackage.LitePackage>> callIsCenterAppSupportDomain(@Query("domain") String domain);

    /**
     * A bodyless POST that joins one live session.
     */
    @POST("join/{live_id}/live/")
    Observable<Response<Object>> callJoinLive(@Header("X-CSRFToken") String csrfToken, @Path("live_id") Integer liveId);

    /**
     * Decoded as an ArrayList of LearningContentCover.
     */
    @GET("learning-content-cover/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.LearningContentCover>>> callLearningContentCover();

    /**
     * A null page omits the query.
     */
    @GET("learning-history/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningHistoryList(@Query("page") Integer page);

    /**
     * The status reply is kept raw and buffered fully in memory.
     */
    @GET("learning-history-report/{report_id}/status/")
    Observable<Response<okhttp3.ResponseBody>> callLearningHistoryReportStatus(@Path("report_id") Integer reportId);

    /**
     * Five path ids, then optional in_progress, status, study_duration and device queries.
     */
    @POST("learning-path-article-slot/{learning_path_id}/{section_id}/{course_id}/{slot_id}/{article_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathArticleSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @Path("article_id") Integer articleId, @Query("in_progress") Integer inProgress, @Query("status") Integer status, @Query("study_duration") Integer studyDuration, @Query("device") String device);

    /**
     * Sends the cancel body keyed by the learning path id.
     */
    @POST("learning-path-cancel/{id}/content/")
    Observable<Response<Object>> callLearningPathCancelContent(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.CancelContentRequest contentCancelRequest);

    /**
     * passcode is an encoded query, and the raw body is buffered fully in memory.
     */
    @GET("learning-path-class/{path_id}/{onboard_id}/{slot_id}/{section_id}/{exam_id}/exam/")
    Observable<Response<okhttp3.ResponseBody>> callLearningPathClassExam(@Path("path_id") Integer pathId, @Path("onboard_id") Integer onboardId, @Path("slot_id") Integer slotId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId, @Query("passcode") String passcode);

    /**
     * Three path ids decoded into Classes.
     */
    @GET("learning-path-classes-program/{learning_path_id}/{unit_id}/{program_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathClassesProgramDetail(@Path("learning_path_id") Integer learningPathId, @Path("unit_id") Integer unitId, @Path("program_id") Integer programId);

    /**
     * Five path ids plus optional device and stamp queries.
     */
    @POST("learning-path-course-flash-card/{path_id}/{course_id}/{unit_id}/{step_id}/{card_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathCourseFlashCardStamp(@Header("X-CSRFToken") String csrfToken, @Path("path_id") Integer pathId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("card_id") Integer cardId, @Query("device") String device, @Query("stamp") Integer stamp);

    /**
     * Five path ids leading to an article.
     */
    @GET("learning-path-course-section-article/{learning_path_id}/{section_id}/{course_id}/{slot_id}/{article_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathCourseSectionArticleDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @Path("article_id") Integer articleId);

    /**
     * Six path ids plus an encoded passcode query.
     */
    @GET("learning-path-course-section/{path_id}/{onboard_id}/{bookmark_id}/{course_id}/{section_id}/{exam_id}/exam/")
    Observable<Response<okhttp3.ResponseBody>> callLearningPathCourseSectionExam(@Path("path_id") Integer pathId, @Path("onboard_id") Integer onboardId, @Path("bookmark_id") Integer bookmarkId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId, @Query("passcode") String passcode);

    /**
     * Paged criteria for one learning path.
     */
    @GET("learning-path-criteria/{id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callLearningPathCriteriaDetail(@Path("id") Integer id, @Query("page") Integer page);

    /**
     * Decoded as an ArrayList of Dependency.
     */
    @GET("learning-path/{learning_path_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathDependency(@Path("learning_path_id") Integer learningPathId);

    /**
     * For id 2 the request is learning-path/2/.
     */
    @GET("learning-path/{id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningpath.LearningPath>> callLearningPathDetail(@Path("id") Integer id);

    /**
     * Coordinates, screen_size and page_number are optional queries after four path ids.
     */
    @POST("learning-path-document-slot/{learning_path_id}/{section_id}/{content_id}/{slot_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathDocumentSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId, @Path("slot_id") Integer slotId, @Query("start_x") Integer startX, @Query("start_y") Integer startY, @Query("end_x") Integer endX, @Query("end_y") Integer endY, @Query("screen_size") String screenSize, @Query("page_number") Integer pageNumber);

    /**
     * Decodes an ECertificate.
     */
    @GET("learning-path/{id}/ecertification/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathEcertification(@Path("id") Integer id);

    /**
     * Enrollment decoded into Transaction.
     */
    @POST("learning-path/{id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callLearningPathEnroll(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Untyped form status.
     */
    @GET("learning-path-form/{form_id}/{resource_id}/status/")
    Observable<Response<Object>> callLearningPathFormStatus(@Path("form_id") Integer formId, @Path("resource_id") Integer resourceId);

    /**
     * The form answers are the JSON body.
     */
    @POST("learning-path-form/{form_id}/{resource_id}/submit/")
    Observable<Response<Object>> callLearningPathFormSubmit(@Header("X-CSRFToken") String csrfToken, @Path("form_id") Integer formId, @Path("resource_id") Integer resourceId, @Body java.util.HashMap<String, Object> formAnswer);

    /**
     * Same query set as the audio slot stamp, under learning-path ids.
     */
    @POST("learning-path-lm-audio-slot/{learning_path_id}/{section_id}/{content_id}/{slot_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMAudioSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId, @Path("slot_id") Integer slotId, @Query("start_x") Integer startX, @Query("start_y") Integer startY, @Query("end_x") Integer endX, @Query("end_y") Integer endY, @Query("screen_size") String screenSize);

    /**
     * External video slot stamp with the same query set.
     */
    @POST("learning-path-lm-external-video-slot/{learning_path_id}/{section_id}/{content_id}/{slot_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMExternalVideoSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId, @Path("slot_id") Integer slotId, @Query("start_x") Integer startX, @Query("start_y") Integer startY, @Query("end_x") Integer endX, @Query("end_y") Integer endY, @Query("screen_size") String screenSize);

    /**
     * Video slot stamp with the same query set.
     */
    @POST("learning-path-lm-video-slot/{learning_path_id}/{section_id}/{content_id}/{slot_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathLMVideoSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId, @Path("slot_id") Integer slotId, @Query("start_x") Integer startX, @Query("start_y") Integer startY, @Query("end_x") Integer endX, @Query("end_y") Integer endY, @Query("screen_size") String screenSize);

    /**
     * Paged and filtered learning path list.
     */
    @GET("learning-path/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPathList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * image_name is an encoded query, and the image is buffered fully in memory.
     */
    @GET("learning-path-obsaren/{id}/image/")
    Observable<Response<okhttp3.ResponseBody>> callLearningPathECertificateImage(@Path("id") Integer id, @Query("image_name") String imageName);

    /**
     * Five path ids plus device and stamp queries.
     */
    @POST("learning-path-online-course-flash-card/{path_id}/{course_id}/{unit_id}/{step_id}/{card_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathOnlineCourseFlashCardStamp(@Header("X-CSRFToken") String csrfToken, @Path("path_id") Integer pathId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("card_id") Integer cardId, @Query("device") String device, @Query("stamp") Integer stamp);

    /**
     * Four path ids, with no card id unlike the course variant above.
     */
    @POST("learning-path-online-flash-card/{path_id}/{course_id}/{unit_id}/{step_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathOnlineFlashCardStamp(@Header("X-CSRFToken") String csrfToken, @Path("path_id") Integer pathId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Query("device") String device, @Query("stamp") Integer stamp);

    /**
     * Paged learning path progress log.
     */
    @GET("learning-path-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callLearningPathProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * The schedule variant of the article slot stamp, with the same queries.
     */
    @POST("learning-path-schedule-article-slot/{learning_path_id}/{section_id}/{course_id}/{slot_id}/{article_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathScheduleArticleSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @Path("article_id") Integer articleId, @Query("in_progress") Integer inProgress, @Query("status") Integer status, @Query("study_duration") Integer studyDuration, @Query("device") String device);

    /**
     * Sends the cancel body for the schedule.
     */
    @POST("learning-path-schedule-cancel/{id}/content/")
    Observable<Response<Object>> callLearningPathScheduleCancelContent(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.CancelContentRequest contentCancelRequest);

    /**
     * Five path ids ending with the article.
     */
    @GET("learning-path-schedule-class-section-article/{schedule_id}/{class_id}/{student_id}/{learning_path_id}/{article_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleClassSectionArticleDetail(@Path("schedule_id") Integer scheduleId, @Path("class_id") Integer classId, @Path("student_id") Integer studentId, @Path("learning_path_id") Integer learningPathId, @Path("article_id") Integer articleId);

    /**
     * Schedule variant of the classes program detail.
     */
    @GET("learning-path-schedule-classes-program/{learning_path_id}/{unit_id}/{program_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleClassesProgramDetail(@Path("learning_path_id") Integer learningPathId, @Path("unit_id") Integer unitId, @Path("program_id") Integer programId);

    /**
     * A conflict check that takes only the path id.
     */
    @GET("learning-path-schedule-conflict/{learning_path_id}/validation/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callLearningPathScheduleConflictValidation(@Path("learning_path_id") Integer learningPathId);

    /**
     * Logs the conflict with a JSON body.
     */
    @POST("learning-path-schedule-conflict-validation/{content_id}/log/")
    Observable<Response<Object>> callLearningPathScheduleConflictValidationLog(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId, @Body com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest);

    /**
     * Schedule variant of the course-section article detail.
     */
    @GET("learning-path-schedule-course-section-article/{learning_path_id}/{section_id}/{course_id}/{slot_id}/{article_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleCourseSectionArticleDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @Path("article_id") Integer articleId);

    /**
     * Decoded as an ArrayList of Dependency.
     */
    @GET("learning-path-schedule/{learning_path_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleDependency(@Path("learning_path_id") Integer learningPathId);

    /**
     * Schedule detail decoded into LearningPath.
     */
    @GET("learning-path-schedule/{id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningpath.LearningPath>> callLearningPathScheduleDetail(@Path("id") Integer id);

    /**
     * Decodes an ECertificate.
     */
    @GET("learning-path-schedule/{id}/ecertification/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathScheduleEcertification(@Path("id") Integer id);

    /**
     * device and stamp are optional queries.
     */
    @POST("learning-path-schedule-flash-card/{path_id}/{course_id}/{unit_id}/{step_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathScheduleFlashCardStamp(@Header("X-CSRFToken") String csrfToken, @Path("path_id") Integer pathId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Query("device") String device, @Query("stamp") Integer stamp);

    /**
     * Paged and filtered schedule list.
     */
    @GET("learning-path-schedule/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPathScheduleList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * The image is buffered fully in memory.
     */
    @GET("learning-path-schedule-obsaren/{id}/image/")
    Observable<Response<okhttp3.ResponseBody>> callLearningPathScheduleECertificateImage(@Path("id") Integer id, @Query("image_name") String imageName);

    /**
     * Decoded as a list of Material.
     */
    @GET("learning-path-schedule/{section_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathScheduleSection(@Path("section_id") Integer sectionId);

    /**
     * Five path ids for one checklist.
     */
    @GET("learning-path-schedule-section-activity-checklist/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callLearningPathScheduleSectionActivityChecklistDetail(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * activity_type_name is an optional integer query.
     */
    @GET("learning-path-schedule-section-activity-checklist-download-upload/{learning_path_section_id}/{learning_path_schedule_section_id}/{learning_session_id}/{learning_section_id}/{activity_id}/")
    Observable<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(@Path("learning_path_section_id") Integer learningPathSectionId, @Path("learning_path_schedule_section_id") Integer learningPathScheduleSectionId, @Path("learning_session_id") Integer learningSessionId, @Path("learning_section_id") Integer learningSectionId, @Path("activity_id") Integer activityId, @Query("activity_type_name") Integer activityTypeName);

    /**
     * Four path ids leading to the checklist list.
     */
    @GET("learning-path-schedule-section-activity/{path_id}/{section_id}/{course_id}/{activity_id}/checklist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathScheduleSectionActivityChecklistList(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("activity_id") Integer activityId);

    /**
     * Five path ids ending with schedule_id before the code suffix.
     */
    @GET("learning-path-schedule-section-activity-checklist-qr/{path_id}/{section_id}/{activity_id}/{checklist_id}/{schedule_id}/code/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionActivityChecklistQrCode(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("activity_id") Integer activityId, @Path("checklist_id") Integer checklistId, @Path("schedule_id") Integer scheduleId);

    /**
     * An empty POST body; file_name is the only query.
     */
    @POST("learning-path-schedule-section-activity-checklist/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callLearningPathScheduleSectionActivityChecklistUpload(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("file_name") String fileName);

    /**
     * A bodyless POST that clears the uploads.
     */
    @POST("learning-path-schedule-section-activity-checklist-upload-clear/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/all/")
    Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadClearAll(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * A DELETE without a body and with six path ids.
     */
    @DELETE("learning-path-schedule-section-activity-checklist-upload/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/{attachment_id}/delete/")
    Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("attachment_id") Integer attachmentId);

    /**
     * Multipart upload whose part rules match the other resumable uploads.
     */
    @Multipart
    @POST("learning-path-schedule-section-activity-checklist-upload-detail/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/{id}/resumable/")
    Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadDetailResumable(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload);

    /**
     * GET check without the CSRF header.
     */
    @GET("learning-path-schedule-section-activity-checklist-upload-detail-resumable/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/{id}/check/")
    Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadDetailResumableCheck(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id);

    /**
     * note is sent as an encoded query.
     */
    @POST("learning-path-schedule-section-activity-checklist-upload/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/submit/")
    Observable<Response<Object>> callLearningPathScheduleSectionActivityChecklistUploadSubmit(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("note") String note);

    /**
     * Dependency list for an activity.
     */
    @GET("learning-path-schedule-section-activity/{learning_path_id}/{section_id}/{parent_id}/{activity_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionActivityDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("parent_id") Integer parentId, @Path("activity_id") Integer activityId);

    /**
     * Activity detail through the schedule.
     */
    @GET("learning-path-schedule-section-activity/{path_id}/{section_id}/{course_id}/{activity_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathScheduleSectionActivityDetail(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("activity_id") Integer activityId);

    /**
     * Article dependency list.
     */
    @GET("learning-path-schedule-section-article/{learning_path_id}/{section_id}/{article_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionArticleDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("article_id") Integer articleId);

    /**
     * Article detail decoded into LearningMaterial.
     */
    @GET("learning-path-schedule-section-article/{learning_path_id}/{section_id}/{article_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionArticleDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("article_id") Integer articleId);

    /**
     * Audio dependency list.
     */
    @GET("learning-path-schedule-section-audio/{learning_path_id}/{section_id}/{audio_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionAudioDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("audio_id") Integer audioId);

    /**
     * Audio detail.
     */
    @GET("learning-path-schedule-section-audio/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionAudioDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * code is an optional query after three path ids.
     */
    @GET("learning-path-schedule-section-classes-check/{learning_path_id}/{path_schedule_id}/{group_classes_id}/in/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.CheckInPath>> callLearningPathScheduleSectionClassesCheckIn(@Path("learning_path_id") Integer learning_path_id, @Path("path_schedule_id") Integer path_schedule_id, @Path("group_classes_id") Integer group_classes_id, @Query("code") String code);

    /**
     * Decodes a Curriculum.
     */
    @GET("learning-path-schedule-section-classes/{lp_id}/{schedule_section_id}/{class_id}/curriculum/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callLearningPathScheduleSectionClassesCurriculumList(@Path("lp_id") Integer lpId, @Path("schedule_section_id") Integer scheduleSectionId, @Path("class_id") Integer classId);

    /**
     * parent_type and section1 are optional queries.
     */
    @GET("learning-path-schedule-section-classes-exam/{parent_id}/{course_id}/{classes_id}/check/")
    Observable<Response<Object>> callLearningPathScheduleSectionClassesExamCheck(@Path("parent_id") Integer parentId, @Path("course_id") Integer courseId, @Path("classes_id") Integer classesId, @Query("parent_type") Integer parentType, @Query("section1") Integer section1);

    /**
     * Five path ids for the exam detail.
     */
    @GET("learning-path-schedule-section-classes-exam/{learning_path_id}/{schedule_id}/{class_id}/{exam_id}/{section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionClassesExamDetail(@Path("learning_path_id") Integer learningPathId, @Path("schedule_id") Integer scheduleId, @Path("class_id") Integer classId, @Path("exam_id") Integer examId, @Path("section_id") Integer sectionId);

    /**
     * A bodyless POST with an optional parent_type.
     */
    @POST("learning-path-schedule-section-classes-exam/{parent_id}/{department_id}/{department_course_id}/{course_id}/finish/")
    Observable<Response<Object>> callLearningPathScheduleSectionClassesExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("parent_id") Integer parentId, @Path("department_id") Integer departmentId, @Path("department_course_id") Integer departmentCourseId, @Path("course_id") Integer courseId, @Query("parent_type") Integer parentType);

    /**
     * Three optional queries after three path ids.
     */
    @GET("learning-path-schedule-section-classes-exam-section/{parent_id}/{course_id}/{classes_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionClassesExamSectionDetail(@Path("parent_id") Integer parentId, @Path("course_id") Integer courseId, @Path("classes_id") Integer classesId, @Query("parent_type") Integer parentType, @Query("section1") Integer section1, @Query("section2") Integer section2);

    /**
     * Sends the answers as the body plus two optional queries.
     */
    @POST("learning-path-schedule-section-classes-exam-section/{parent_id}/{department_id}/{department_course_id}/{course_id}/submit/")
    Observable<Response<Object>> callLearningPathScheduleSectionClassesExamSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("parent_id") Integer parentId, @Path("department_id") Integer departmentId, @Path("department_course_id") Integer departmentCourseId, @Path("course_id") Integer courseId, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit, @Query("parent_type") Integer parentType, @Query("section1") Integer section1);

    /**
     * Five path ids that return ExamStart.
     */
    @POST("learning-path-schedule-section-classes-exam/{learning_path_id}/{learning_path_section_id}/{class_id}/{section_id}/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionClassesExamStart(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("class_id") Integer classId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId);

    /**
     * Status GET on the finish call's path ids.
     */
    @GET("learning-path-schedule-section-classes-exam/{parent_id}/{department_id}/{department_course_id}/{course_id}/status/")
    Observable<Response<Object>> callLearningPathScheduleSectionClassesExamStatus(@Path("parent_id") Integer parentId, @Path("department_id") Integer departmentId, @Path("department_course_id") Integer departmentCourseId, @Path("course_id") Integer courseId, @Query("parent_type") Integer parentType);

    /**
     * Four path ids leading to the schedule QR code.
     */
    @GET("learning-path-schedule-section-classes-qrcode/{class_id}/{path_id}/{section_id}/{schedule_id}/schedule/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionClassesQrcodeSchedule(@Path("class_id") Integer classId, @Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("schedule_id") Integer scheduleId);

    /**
     * Same ids leading to the session QR code.
     */
    @GET("learning-path-schedule-section-classes-qrcode/{class_id}/{path_id}/{section_id}/{schedule_id}/session/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionClassesQrcodeSession(@Path("class_id") Integer classId, @Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("schedule_id") Integer scheduleId);

    /**
     * The reply is raw and buffered fully in memory.
     */
    @POST("learning-path-schedule-section-classes/{learning_path_id}/{section_id}/{class_id}/reserve/")
    Observable<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionClassesReserve(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("class_id") Integer classId, @Body com.talsazo.hrd.data.model.request.EnrollSessionRequest enrollSessionRequest);

    /**
     * A GET on the same path as the reserve POST.
     */
    @GET("learning-path-schedule-section-classes/{learning_path_id}/{section_id}/{class_id}/reserve/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Curriculum>> callLearningPathScheduleSectionClassesReserveList(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("class_id") Integer classId);

    /**
     * Four path ids decoded into Session.
     */
    @GET("learning-path-schedule-section-classes-session/{learning_path_id}/{schedule_id}/{class_id}/{session_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Session>> callLearningPathScheduleSectionClassesSessionDetail(@Path("learning_path_id") Integer learningPathId, @Path("schedule_id") Integer scheduleId, @Path("class_id") Integer classId, @Path("session_id") Integer sessionId);

    /**
     * Five path ids and no body.
     */
    @POST("learning-path-schedule-section-classes-session-join/{filter_cid}/{schedule_cid}/{live_id}/{webinar_id}/{lesson_id}/live/")
    Observable<Response<Object>> callLearningPathScheduleSectionClassesSessionJoinLive(@Header("X-CSRFToken") String csrfToken, @Path("filter_cid") Integer filterCid, @Path("schedule_cid") Integer scheduleCid, @Path("live_id") Integer liveId, @Path("webinar_id") Integer webinarId, @Path("lesson_id") Integer lessonId);

    /**
     * Five path ids decoded into live.Live.
     */
    @GET("learning-path-schedule-section-classes-session-live/{learning_path_id}/{schedule_id}/{section_id}/{class_id}/{session_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callLearningPathScheduleSectionClassesSessionLiveDetail(@Path("learning_path_id") Integer learningPathId, @Path("schedule_id") Integer scheduleId, @Path("section_id") Integer sectionId, @Path("class_id") Integer classId, @Path("session_id") Integer sessionId);

    /**
     * Seven path ids plus integer latitude and longitude queries.
     */
    @POST("learning-path-schedule-section-classes-session-live-slot/{filter_cid}/{schedule_cid}/{class_id}/{session_id}/{slot_id}/{stamp_id}/{user_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLearningPathScheduleSectionClassesSessionLiveSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("filter_cid") Integer filterCid, @Path("schedule_cid") Integer scheduleCid, @Path("class_id") Integer classId, @Path("session_id") Integer sessionId, @Path("slot_id") Integer slotId, @Path("stamp_id") Integer stampId, @Path("user_id") Integer userId, @Query("count") Integer count, @Query("latitude") Integer latitude, @Query("longitude") Integer longitude, @Query("device") String device);

    /**
     * SurveyList for one session.
     */
    @GET("learning-path-schedule-section-classes-session/{learning_path_id}/{section_id}/{class_id}/{session_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionClassesSessionSurvey(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("class_id") Integer classId, @Path("session_id") Integer sessionId);

    /**
     * Four path ids decoded into Content.
     */
    @GET("learning-path-schedule-section-classes-slot/{course_material_id}/{meal_id}/{class_id}/{cross_domain_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathScheduleSectionClassesSlotDetail(@Path("course_material_id") Integer courseMaterialId, @Path("meal_id") Integer mealId, @Path("class_id") Integer classId, @Path("cross_domain_id") Integer crossDomainId);

    /**
     * Four path ids decoded into LearningMaterial.
     */
    @GET("learning-path-schedule-section-classes-slot/{learning_path_id}/{schedule_id}/{class_id}/{slot_id}/detail2/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionClassesSlotDetail2(@Path("learning_path_id") Integer learningPathId, @Path("schedule_id") Integer scheduleId, @Path("class_id") Integer classId, @Path("slot_id") Integer slotId);

    /**
     * Three path ids decoded into SlotList.
     */
    @GET("learning-path-schedule-section-classes/{id}/{section_id}/{slot_id}/slot/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.material.SlotList>> callLearningPathScheduleSectionClassesSlotList(@Path("id") Integer id, @Path("section_id") Integer sectionId, @Path("slot_id") Integer slotId);

    /**
     * Five path ids for one slot survey.
     */
    @GET("learning-path-schedule-section-classes-slot-survey/{learning_path_id}/{learning_path_section_id}/{classes_id}/{slot_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionClassesSlotSurveyDetail(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("classes_id") Integer classesId, @Path("slot_id") Integer slotId, @Path("survey_id") Integer surveyId);

    /**
     * Decoded as a list of SurveySection.
     */
    @GET("learning-path-schedule-section-classes-slot-survey/{learning_path_id}/{learning_path_section_id}/{class_id}/{slot_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionClassesSlotSurveySection(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("class_id") Integer classId, @Path("slot_id") Integer slotId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status reply.
     */
    @GET("learning-path-schedule-section-classes-slot-survey/{learning_path_id}/{learning_path_section_id}/{class_id}/{slot_id}/{survey_id}/status/")
    Observable<Response<Object>> callLearningPathScheduleSectionClassesSlotSurveyStatus(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("class_id") Integer classId, @Path("slot_id") Integer slotId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as a JSON object.
     */
    @POST("learning-path-schedule-section-classes-slot-survey/{learning_path_id}/{learning_path_section_id}/{class_id}/{slot_id}/{survey_id}/submit/")
    Observable<Response<Object>> callLearningPathScheduleSectionClassesSlotSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("class_id") Integer classId, @Path("slot_id") Integer slotId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * SurveyList for a schedule class.
     */
    @GET("learning-path-schedule-section-classes/{learning_path_id}/{learning_path_schedule_id}/{class_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionClassesSurveyList(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_schedule_id") Integer learningPathScheduleId, @Path("class_id") Integer classId);

    /**
     * Course dependency list.
     */
    @GET("learning-path-schedule-section-course/{learning_path_id}/{section_id}/{course_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionCourseDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId);

    /**
     * Course detail through the schedule.
     */
    @GET("learning-path-schedule-section-course/{learning_path_id}/{section_id}/{course_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.course.Course>> callLearningPathScheduleSectionCourseDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId);

    /**
     * parent_type and material_type are optional.
     */
    @GET("learning-path-schedule-section-course-exam-section/{parent_id}/{material_id}/{section_id2}/{section_id3}/{section_id4}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionCourseExamSectionDetail(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Path("section_id4") Integer sectionId4, @Query("parent_type") Integer parentType, @Query("material_type") Integer materialType);

    /**
     * Sends the body plus three optional queries.
     */
    @POST("learning-path-schedule-section-course-exam-section/{course_id}/{section_id1}/{resource_id}/{section_id2}/submit/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseExamSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("course_id") Integer courseId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Path("section_id2") Integer sectionId2, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit, @Query("parent_type") Integer parentType, @Query("resource_type") Integer resourceType, @Query("position1") Integer position1);

    /**
     * Decodes an ECertificate.
     */
    @GET("learning-path-schedule-section-course/{learning_path_id}/{schedule_id}/{section_id}/obsaren/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathScheduleSectionCourseECertificate(@Path("learning_path_id") Integer learningPathId, @Path("schedule_id") Integer scheduleId, @Path("section_id") Integer sectionId);

    /**
     * workflow_type is an optional query.
     */
    @GET("learning-path-schedule-section-course-section-activity-checklist/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callLearningPathScheduleSectionCourseSectionActivityChecklistDetail(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("workflow_type") Integer workflowType);

    /**
     * Seven path ids plus activity_type_name; the body is buffered fully in memory.
     */
    @GET("learning-path-schedule-section-course-section-activity-checklist-download-upload/{learning_path_section_id}/{learning_path_section_course_section_id}/{learning_path_schedule_section_id}/{learning_path_schedule_section_course_section_id}/{learning_session_id}/{section_id}/{activity_id}/")
    Observable<Response<okhttp3.ResponseBody>> callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(@Path("learning_path_section_id") Integer learningPathSectionId, @Path("learning_path_section_course_section_id") Integer learningPathSectionCourseSectionId, @Path("learning_path_schedule_section_id") Integer learningPathScheduleSectionId, @Path("learning_path_schedule_section_course_section_id") Integer learningPathScheduleSectionCourseSectionId, @Path("learning_session_id") Integer learningSessionId, @Path("section_id") Integer sectionId, @Path("activity_id") Integer activityId, @Query("activity_type_name") Integer activityTypeName);

    /**
     * Six path ids leading to the checklist list.
     */
    @GET("learning-path-schedule-section-course-section-activity/{path_id}/{section_id}/{course_id}/{unit_id}/{step_id}/{activity_id}/checklist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathScheduleSectionCourseSectionActivityChecklistList(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("activity_id") Integer activityId);

    /**
     * Seven path ids for the QR code.
     */
    @GET("learning-path-schedule-section-course-section-activity-checklist-qr/{path_id}/{section_id}/{course_id}/{unit_id}/{step_id}/{activity_id}/{checklist_id}/code/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("activity_id") Integer activityId, @Path("checklist_id") Integer checklistId);

    /**
     * workflow_type precedes file_name in the query string.
     */
    @POST("learning-path-schedule-section-course-section-activity-checklist/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callLearningPathScheduleSectionCourseSectionActivityChecklistUpload(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("workflow_type") Integer workflowType, @Query("file_name") String fileName);

    /**
     * workflow_type is the only query on this clear.
     */
    @POST("learning-path-schedule-section-course-section-activity-checklist-upload-clear/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/all/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadClearAll(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("workflow_type") Integer workflowType);

    /**
     * A DELETE with workflow_type as a query.
     */
    @DELETE("learning-path-schedule-section-course-section-activity-checklist-upload/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/{attachment_id}/delete/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("attachment_id") Integer attachmentId, @Query("workflow_type") Integer workflowType);

    /**
     * Multipart upload in which the query follows the parts in the argument list; Retrofit still
     * places it in the URL.
     */
    @Multipart
    @POST("learning-path-schedule-section-course-section-activity-checklist-upload-detail/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/{id}/resumable/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDetailResumable(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload, @Query("workflow_type") Integer workflowType);

    /**
     * GET check with workflow_type.
     */
    @GET("learning-path-schedule-section-course-section-activity-checklist-upload-detail-resumable/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/{id}/check/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDetailResumableCheck(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Query("workflow_type") Integer workflowType);

    /**
     * workflow_type, then note, in that order in the query string.
     */
    @POST("learning-path-schedule-section-course-section-activity-checklist-upload/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/submit/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionActivityChecklistUploadSubmit(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("workflow_type") Integer workflowType, @Query("note") String note);

    /**
     * Six path ids for the activity detail.
     */
    @GET("learning-path-schedule-section-course-section-activity/{path_id}/{section_id}/{course_id}/{unit_id}/{step_id}/{activity_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathScheduleSectionCourseSectionActivityDetail(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("activity_id") Integer activityId);

    /**
     * Two optional parent-type queries.
     */
    @GET("learning-path-schedule-section-course-section-exam/{parent_id}/{section_id1}/{section_id2}/{resource_id}/check/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionExamCheck(@Path("parent_id") Integer parentId, @Path("section_id1") Integer sectionId1, @Path("section_id2") Integer sectionId2, @Path("resource_id") Integer resourceId, @Query("parent_type") Integer parentType, @Query("parent_type2") Integer parentType2);

    /**
     * Six path ids for the exam detail.
     */
    @GET("learning-path-schedule-section-course-section-exam/{learning_path_id}/{section_id}/{course_id}/{course_section_id}/{exam_id}/{exam_section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionCourseSectionExamDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("exam_id") Integer examId, @Path("exam_section_id") Integer examSectionId);

    /**
     * A bodyless POST with two optional queries.
     */
    @POST("learning-path-schedule-section-course-section-exam/{parent_id}/{section_id1}/{section_id2}/{resource_id}/finish/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("parent_id") Integer parentId, @Path("section_id1") Integer sectionId1, @Path("section_id2") Integer sectionId2, @Path("resource_id") Integer resourceId, @Query("parent_type") Integer parentType, @Query("parent_type2") Integer parentType2);

    /**
     * Seven path ids plus parent_type.
     */
    @GET("learning-path-schedule-section-course-section-exam-section-answer/{parent_id}/{course_id}/{section_id1}/{resource_id}/{section_id2}/{section_id3}/{section_id4}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(@Path("parent_id") Integer parentId, @Path("course_id") Integer courseId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Path("section_id4") Integer sectionId4, @Query("parent_type") Integer parentType);

    /**
     * Three optional queries: type, position1 and position2.
     */
    @GET("learning-path-schedule-section-course-section-exam-slot/{course_id1}/{course_id2}/{question_id}/{slot_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathScheduleSectionCourseSectionExamSlotDetail(@Path("course_id1") Integer courseId1, @Path("course_id2") Integer courseId2, @Path("question_id") Integer questionId, @Path("slot_id") Integer slotId, @Query("type") Integer type, @Query("position1") Integer position1, @Query("position2") Integer position2);

    /**
     * Six path ids that return ExamStart.
     */
    @POST("learning-path-schedule-section-course-section-exam/{learning_path_id}/{learning_path_section_id}/{course_id}/{course_section_id}/{section_id}/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionCourseSectionExamStart(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId);

    /**
     * Five path ids plus parent_type.
     */
    @GET("learning-path-schedule-section-course-section-exam/{parent_id}/{course_id}/{section_id}/{section_id2}/{section_id3}/status/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionExamStatus(@Path("parent_id") Integer parentId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Query("parent_type") Integer parentType);

    /**
     * Decoded as an ArrayList of Material.
     */
    @GET("learning-path-schedule-section-course/{section_id}/{slot_id}/{stamp_id}/section/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathScheduleSectionCourseSectionList(@Path("section_id") Integer sectionId, @Path("slot_id") Integer slotId, @Path("stamp_id") Integer stampId);

    /**
     * Six path ids for a survey.
     */
    @GET("learning-path-schedule-section-course-section-survey/{learning_path_id}/{section_id}/{course_id}/{section_course_id}/{course_section_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionCourseSectionSurveyDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("section_course_id") Integer sectionCourseId, @Path("course_section_id") Integer courseSectionId, @Path("survey_id") Integer surveyId);

    /**
     * Section list decoded as a list.
     */
    @GET("learning-path-schedule-section-course-section-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{course_section_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionCourseSectionSurveySection(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status reply.
     */
    @GET("learning-path-schedule-section-course-section-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{course_section_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionSurveyStatus(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("learning-path-schedule-section-course-section-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{course_section_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSectionSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Five path ids for a course survey.
     */
    @GET("learning-path-schedule-section-course-survey/{learning_path_id}/{section_id}/{course_id}/{section_course_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionCourseSurveyDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("section_course_id") Integer sectionCourseId, @Path("survey_id") Integer surveyId);

    /**
     * SurveyList for a course.
     */
    @GET("learning-path-schedule-section-course/{learning_path_id}/{section_id}/{course_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionCourseSurveyList(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId);

    /**
     * Decoded as a list of SurveySection.
     */
    @GET("learning-path-schedule-section-course-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionCourseSurveySection(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status reply.
     */
    @GET("learning-path-schedule-section-course-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSurveyStatus(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("learning-path-schedule-section-course-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Decodes SyncProgress.
     */
    @GET("learning-path-schedule-section-course-sync/{course_id}/{section_id}/{path_id}/progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callLearningPathScheduleSectionCourseSyncProgress(@Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("path_id") Integer pathId);

    /**
     * Document dependency list.
     */
    @GET("learning-path-schedule-section-document/{learning_path_id}/{section_id}/{document_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionDocumentDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("document_id") Integer documentId);

    /**
     * Document detail.
     */
    @GET("learning-path-schedule-section-document/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionDocumentDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * Event dependency list.
     */
    @GET("learning-path-schedule-section-event/{learning_path_id}/{section_id}/{event_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionEventDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("event_id") Integer eventId);

    /**
     * Event detail decoded into Classes.
     */
    @GET("learning-path-schedule-section-event/{learning_path_id}/{schedule_section_id}/{event_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleSectionEventDetail(@Path("learning_path_id") Integer learningPathId, @Path("schedule_section_id") Integer scheduleSectionId, @Path("event_id") Integer eventId);

    /**
     * A bodyless enroll with an untyped reply.
     */
    @POST("learning-path-schedule-section-event/{learning_path_id}/{section_id}/{id}/enroll/")
    Observable<Response<Object>> callLearningPathScheduleSectionEventEnroll(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("id") Integer id);

    /**
     * Decodes an ECertificate.
     */
    @GET("learning-path-schedule-section-event/{learning_path_id}/{learning_path_schedule_id}/{class_id}/obsaren/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathScheduleSectionEventECertificate(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_schedule_id") Integer learningPathScheduleId, @Path("class_id") Integer classId);

    /**
     * Program event dependency list.
     */
    @GET("learning-path-schedule-section-event-program-event/{learning_path_id}/{section_id}/{event_id}/{program_event_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionEventProgramEventDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("event_id") Integer eventId, @Path("program_event_id") Integer programEventId);

    /**
     * Program event detail decoded into Classes.
     */
    @GET("learning-path-schedule-section-event-program-event/{learning_path_id}/{schedule_section_id}/{program_event_id}/{class_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathScheduleSectionEventProgramEventDetail(@Path("learning_path_id") Integer learningPathId, @Path("schedule_section_id") Integer scheduleSectionId, @Path("program_event_id") Integer programEventId, @Path("class_id") Integer classId);

    /**
     * A bodyless enroll for a program event.
     */
    @POST("learning-path-schedule-section-event-program-event/{learning_path_id}/{section_id}/{program_id}/{id}/enroll/")
    Observable<Response<Object>> callLearningPathScheduleSectionEventProgramEventEnroll(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("program_id") Integer programId, @Path("id") Integer id);

    /**
     * SurveyList for an event.
     */
    @GET("learning-path-schedule-section-event/{learning_path_id}/{learning_path_schedule_id}/{class_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSectionEventSurveyList(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_schedule_id") Integer learningPathScheduleId, @Path("class_id") Integer classId);

    /**
     * Decoded as a list of SurveySection.
     */
    @GET("learning-path-schedule-section-event-survey/{learning_path_id}/{learning_path_section_id}/{event_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionEventSurveySectionList(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("event_id") Integer eventId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status reply.
     */
    @GET("learning-path-schedule-section-event-survey/{learning_path_id}/{learning_path_section_id}/{event_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callLearningPathScheduleSectionEventSurveyStatus(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("event_id") Integer eventId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("learning-path-schedule-section-event-survey/{learning_path_id}/{learning_path_section_id}/{event_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callLearningPathScheduleSectionEventSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("event_id") Integer eventId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Two optional type queries.
     */
    @GET("learning-path-schedule-section-exam/{parent_id}/{material_id}/check/")
    Observable<Response<Object>> callLearningPathScheduleSectionExamCheck(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Query("parent_type") Integer parentType, @Query("material_type") Integer materialType);

    /**
     * Exam dependency list.
     */
    @GET("learning-path-schedule-section-exam/{learning_path_id}/{section_id}/{parent_id}/{exam_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionExamDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("parent_id") Integer parentId, @Path("exam_id") Integer examId);

    /**
     * Four path ids for the exam detail.
     */
    @GET("learning-path-schedule-section-exam/{learning_path_id}/{learning_path_section_id}/{sub_id}/{exam_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathScheduleSectionExamDetail(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("sub_id") Integer subId, @Path("exam_id") Integer examId);

    /**
     * A bodyless finish with parent_type.
     */
    @POST("learning-path-schedule-section-exam/{parent_id}/{material_id}/{section_id}/finish/")
    Observable<Response<Object>> callLearningPathScheduleSectionExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id") Integer sectionId, @Query("parent_type") Integer parentType);

    /**
     * Five path ids plus parent_type.
     */
    @GET("learning-path-schedule-section-exam-section-answer/{material_id}/{exam_id}/{section_id}/{section_id2}/{section_id3}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionExamSectionAnswerDetail(@Path("material_id") Integer materialId, @Path("exam_id") Integer examId, @Path("section_id") Integer sectionId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Query("parent_type") Integer parentType);

    /**
     * Two optional type queries after three path ids.
     */
    @GET("learning-path-schedule-section-exam-section/{parent_id}/{material_id}/{section_id2}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathScheduleSectionExamSectionDetail(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType, @Query("material_type") Integer materialType);

    /**
     * Sends the answers as the body plus two queries.
     */
    @POST("learning-path-schedule-section-exam-section/{parent_id}/{material_id}/{answer_id}/submit/")
    Observable<Response<Object>> callLearningPathScheduleSectionExamSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("answer_id") Integer answerId, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit, @Query("parent_type") Integer parentType, @Query("material_type") Integer materialType);

    /**
     * Decodes an ExamSlot.
     */
    @GET("learning-path-schedule-section-exam-slot/{parent_id}/{material_id}/{section_id}/{section_id2}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathScheduleSectionExamSlotDetail(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id") Integer sectionId, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType);

    /**
     * Returns ExamStart.
     */
    @POST("learning-path-schedule-section-exam/{learning_path_id}/{learning_path_section_id}/{section_id}/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathScheduleSectionExamStart(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId);

    /**
     * Status GET with parent_type.
     */
    @GET("learning-path-schedule-section-exam/{parent_id}/{material_id}/{section_id}/status/")
    Observable<Response<Object>> callLearningPathScheduleSectionExamStatus(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id") Integer sectionId, @Query("parent_type") Integer parentType);

    /**
     * External video dependency list.
     */
    @GET("learning-path-schedule-section-external-video/{learning_path_id}/{section_id}/{external_video_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionExternalVideoDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("external_video_id") Integer externalVideoId);

    /**
     * External video detail.
     */
    @GET("learning-path-schedule-section-external-video/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionExternalVideoDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * is_refresh is an optional integer query.
     */
    @GET("learning-path-schedule-section-fenla-rel/{section_id}/{slot_id}/{section_course_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathScheduleSectionCourseSlotDetail(@Path("section_id") Integer sectionId, @Path("slot_id") Integer slotId, @Path("section_course_id") Integer sectionCourseId, @Query("is_refresh") Integer isRefresh);

    /**
     * Stamp values come from a query map that must hold no nulls.
     */
    @POST("learning-path-schedule-section-fenla-rel/{learning_path_id}/{section_id}/{course_id}/{slot_id}/stamp/")
    Observable<Response<Object>> callLearningPathScheduleSectionCourseSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @QueryMap java.util.HashMap<String, Object> queryMap);

    /**
     * Flash-card detail.
     */
    @GET("learning-path-schedule-section-flash-card/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionFlashCardDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * Survey dependency list.
     */
    @GET("learning-path-schedule-section-survey/{learning_path_id}/{section_id}/{parent_id}/{survey_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionSurveyDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("parent_id") Integer parentId, @Path("survey_id") Integer surveyId);

    /**
     * Four path ids for the survey.
     */
    @GET("learning-path-schedule-section-survey/{learning_path_id}/{section_id}/{course_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSectionSurveyDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("survey_id") Integer surveyId);

    /**
     * Decoded as a list of SurveySection.
     */
    @GET("learning-path-schedule-section-survey/{learning_path_id}/{learning_path_section_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSectionSurveySectionList(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Video dependency list.
     */
    @GET("learning-path-schedule-section-video/{learning_path_id}/{section_id}/{video_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathScheduleSectionVideoDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("video_id") Integer videoId);

    /**
     * Video detail.
     */
    @GET("learning-path-schedule-section-video/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathScheduleSectionVideoDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * Three path ids for the schedule survey.
     */
    @GET("learning-path-schedule-survey/{learning_path_id}/{section_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathScheduleSurveyDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("survey_id") Integer surveyId);

    /**
     * SurveyList for a schedule.
     */
    @GET("learning-path-schedule/{id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathScheduleSurveyList(@Path("id") Integer id);

    /**
     * Decoded as a list of SurveySection.
     */
    @GET("learning-path-schedule-survey/{learning_path_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathScheduleSurveySectionList(@Path("learning_path_id") Integer learningPathId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Decoded as a list of Material.
     */
    @GET("learning-path/{section_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathSection(@Path("section_id") Integer sectionId);

    /**
     * Five path ids for a checklist.
     */
    @GET("learning-path-section-activity-checklist/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callLearningPathSectionActivityChecklistDetail(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * activity_type_name is optional and the body is buffered fully in memory.
     */
    @GET("learning-path-section-activity-checklist-download-upload/{learning_path_section_id}/{learning_path_schedule_section_id}/{learning_session_id}/{learning_section_id}/{activity_id}/")
    Observable<Response<okhttp3.ResponseBody>> callLearningPathSectionActivityChecklistDownloadUploadDetail(@Path("learning_path_section_id") Integer learningPathSectionId, @Path("learning_path_schedule_section_id") Integer learningPathScheduleSectionId, @Path("learning_session_id") Integer learningSessionId, @Path("learning_section_id") Integer learningSectionId, @Path("activity_id") Integer activityId, @Query("activity_type_name") Integer activityTypeName);

    /**
     * Five path ids for the inspector list.
     */
    @GET("learning-path-section-activity-checklist/{profile_id}/{master_lito_sec1_id}/{master_lito_sec2_id}/{course_id}/{course_section_id}/inspector/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPathSectionActivityChecklistInspector(@Path("profile_id") Integer profileID, @Path("master_lito_sec1_id") Integer masterLitoSec1ID, @Path("master_lito_sec2_id") Integer masterLitoSec2ID, @Path("course_id") Integer courseID, @Path("course_section_id") Integer courseSectionID);

    /**
     * Four path ids for the checklist list.
     */
    @GET("learning-path-section-activity/{path_id}/{section_id}/{course_id}/{activity_id}/checklist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathSectionActivityChecklistList(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("activity_id") Integer activityId);

    /**
     * Five path ids for the QR code.
     */
    @GET("learning-path-section-activity-checklist-qr/{path_id}/{section_id}/{activity_id}/{checklist_id}/{schedule_id}/code/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathSectionActivityChecklistQrCode(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("activity_id") Integer activityId, @Path("checklist_id") Integer checklistId, @Path("schedule_id") Integer scheduleId);

    /**
     * An empty POST body with a file_name query.
     */
    @POST("learning-path-section-activity-checklist/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callLearningPathSectionActivityChecklistUpload(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("file_name") String fileName);

    /**
     * A bodyless clear.
     */
    @POST("learning-path-section-activity-checklist-upload-clear/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/all/")
    Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadClearAll(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * A DELETE with six path ids and no body.
     */
    @DELETE("learning-path-section-activity-checklist-upload/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/{attachment_id}/delete/")
    Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("attachment_id") Integer attachmentId);

    /**
     * Multipart upload whose part rules match the other resumable uploads.
     */
    @Multipart
    @POST("learning-path-section-activity-checklist-upload-detail/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/{id}/resumable/")
    Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadDetailResumable(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload);

    /**
     * GET check without the CSRF header.
     */
    @GET("learning-path-section-activity-checklist-upload-detail-resumable/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/{id}/check/")
    Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadDetailResumableCheck(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id);

    /**
     * note is an encoded query.
     */
    @POST("learning-path-section-activity-checklist-upload/{broadcast_id}/{module_id}/{workflow_id}/{section_id}/{activity_checklist_id}/submit/")
    Observable<Response<Object>> callLearningPathSectionActivityChecklistUploadSubmit(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("note") String note);

    /**
     * Activity dependency list.
     */
    @GET("learning-path-section-activity/{learning_path_id}/{section_id}/{parent_id}/{activity_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionActivityDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("parent_id") Integer parentId, @Path("activity_id") Integer activityId);

    /**
     * Activity detail.
     */
    @GET("learning-path-section-activity/{path_id}/{section_id}/{course_id}/{activity_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathSectionActivityDetail(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("activity_id") Integer activityId);

    /**
     * Article dependency list.
     */
    @GET("learning-path-section-article/{learning_path_id}/{section_id}/{article_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionArticleDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("article_id") Integer articleId);

    /**
     * Article detail.
     */
    @GET("learning-path-section-article/{learning_path_id}/{section_id}/{article_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionArticleDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("article_id") Integer articleId);

    /**
     * Audio dependency list.
     */
    @GET("learning-path-section-audio/{learning_path_id}/{section_id}/{audio_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionAudioDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("audio_id") Integer audioId);

    /**
     * Audio detail.
     */
    @GET("learning-path-section-audio/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionAudioDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * Course dependency list.
     */
    @GET("learning-path-section-course/{learning_path_id}/{section_id}/{course_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionCourseDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId);

    /**
     * Course detail.
     */
    @GET("learning-path-section-course/{learning_path_id}/{section_id}/{course_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.course.Course>> callLearningPathSectionCourseDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId);

    /**
     * Two optional type queries after five path ids.
     */
    @GET("learning-path-section-course-exam-section/{parent_id}/{material_id}/{section_id2}/{section_id3}/{section_id4}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionCourseExamSectionDetail(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Path("section_id4") Integer sectionId4, @Query("parent_type") Integer parentType, @Query("material_type") Integer materialType);

    /**
     * Sends the body plus three optional queries.
     */
    @POST("learning-path-section-course-exam-section/{course_id}/{section_id1}/{resource_id}/{section_id2}/submit/")
    Observable<Response<Object>> callLearningPathSectionCourseExamSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("course_id") Integer courseId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Path("section_id2") Integer sectionId2, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit, @Query("parent_type") Integer parentType, @Query("resource_type") Integer resourceType, @Query("position1") Integer position1);

    /**
     * seq is an optional query.
     */
    @GET("learning-path-section-course/{id}/{user_id}/obsaren/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathSectionCourseECertificate(@Path("id") Integer id, @Path("user_id") Integer userId, @Query("seq") Integer seq);

    /**
     * workflow_type is an optional query.
     */
    @GET("learning-path-section-course-section-activity-checklist/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callLearningPathSectionCourseSectionActivityChecklistDetail(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("workflow_type") Integer workflowType);

    /**
     * Seven path ids; the body is buffered fully in memory.
     */
    @GET("learning-path-section-course-section-activity-checklist-download-upload/{learning_path_section_id}/{learning_path_section_course_section_id}/{learning_path_schedule_section_id}/{learning_path_schedule_section_course_section_id}/{learning_session_id}/{section_id}/{activity_id}/")
    Observable<Response<okhttp3.ResponseBody>> callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(@Path("learning_path_section_id") Integer learningPathSectionId, @Path("learning_path_section_course_section_id") Integer learningPathSectionCourseSectionId, @Path("learning_path_schedule_section_id") Integer learningPathScheduleSectionId, @Path("learning_path_schedule_section_course_section_id") Integer learningPathScheduleSectionCourseSectionId, @Path("learning_session_id") Integer learningSessionId, @Path("section_id") Integer sectionId, @Path("activity_id") Integer activityId, @Query("activity_type_name") Integer activityTypeName);

    /**
     * Seven path ids, each matched to its placeholder by name.
     */
    @GET("learning-path-section-course-section-activity-checklist/{profile_id}/{master_lito_sec1_id}/{master_lito_sec2_id}/{course_id}/{course_section_id}/{master_lito_sec1_id2}/{master_lito_sec2_id2}/inspector/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPathSectionCourseSectionActivityChecklistInspector(@Path("profile_id") Integer profileId, @Path("master_lito_sec1_id") Integer masterLitoSec1ID, @Path("master_lito_sec2_id") Integer masterLitoSec2ID, @Path("course_id") Integer courseID, @Path("course_section_id") Integer courseSectionID, @Path("master_lito_sec1_id2") Integer masterLitoSec1ID2, @Path("master_lito_sec2_id2") Integer masterLitoSec2ID2);

    /**
     * Six path ids for the checklist list.
     */
    @GET("learning-path-section-course-section-activity/{path_id}/{section_id}/{course_id}/{unit_id}/{step_id}/{activity_id}/checklist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callLearningPathSectionCourseSectionActivityChecklistList(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("activity_id") Integer activityId);

    /**
     * Seven path ids for the QR code.
     */
    @GET("learning-path-section-course-section-activity-checklist-qr/{path_id}/{section_id}/{course_id}/{unit_id}/{step_id}/{activity_id}/{checklist_id}/code/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callLearningPathSectionCourseSectionActivityChecklistQrCode(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("activity_id") Integer activityId, @Path("checklist_id") Integer checklistId);

    /**
     * workflow_type, then file_name, in the query string.
     */
    @POST("learning-path-section-course-section-activity-checklist/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callLearningPathSectionCourseSectionActivityChecklistUpload(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("workflow_type") Integer workflowType, @Query("file_name") String fileName);

    /**
     * Clear with workflow_type.
     */
    @POST("learning-path-section-course-section-activity-checklist-upload-clear/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/all/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadClearAll(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("workflow_type") Integer workflowType);

    /**
     * A DELETE with workflow_type.
     */
    @DELETE("learning-path-section-course-section-activity-checklist-upload/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/{attachment_id}/delete/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("attachment_id") Integer attachmentId, @Query("workflow_type") Integer workflowType);

    /**
     * Multipart upload with a workflow_type query.
     */
    @Multipart
    @POST("learning-path-section-course-section-activity-checklist-upload-detail/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/{id}/resumable/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadDetailResumable(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload, @Query("workflow_type") Integer workflowType);

    /**
     * GET check with workflow_type.
     */
    @GET("learning-path-section-course-section-activity-checklist-upload-detail-resumable/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/{id}/check/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadDetailResumableCheck(@Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Query("workflow_type") Integer workflowType);

    /**
     * workflow_type, then note.
     */
    @POST("learning-path-section-course-section-activity-checklist-upload/{broadcast_id}/{module_id}/{workflow_id}/{course_id}/{section_id}/{activity_checklist_id}/submit/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionActivityChecklistUploadSubmit(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("module_id") Integer moduleId, @Path("workflow_id") Integer workflowId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("workflow_type") Integer workflowType, @Query("note") String note);

    /**
     * Six path ids for the activity detail.
     */
    @GET("learning-path-section-course-section-activity/{path_id}/{section_id}/{course_id}/{unit_id}/{step_id}/{activity_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callLearningPathSectionCourseSectionActivityDetail(@Path("path_id") Integer pathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("activity_id") Integer activityId);

    /**
     * Two optional parent-type queries.
     */
    @GET("learning-path-section-course-section-exam/{parent_id}/{section_id1}/{section_id2}/{resource_id}/check/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionExamCheck(@Path("parent_id") Integer parentId, @Path("section_id1") Integer sectionId1, @Path("section_id2") Integer sectionId2, @Path("resource_id") Integer resourceId, @Query("parent_type") Integer parentType, @Query("parent_type2") Integer parentType2);

    /**
     * Six path ids for the exam detail.
     */
    @GET("learning-path-section-course-section-exam/{learning_path_id}/{section_id}/{course_id}/{course_section_id}/{exam_id}/{exam_section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathSectionCourseSectionExamDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("exam_id") Integer examId, @Path("exam_section_id") Integer examSectionId);

    /**
     * A bodyless finish.
     */
    @POST("learning-path-section-course-section-exam/{parent_id}/{section_id1}/{section_id2}/{resource_id}/finish/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("parent_id") Integer parentId, @Path("section_id1") Integer sectionId1, @Path("section_id2") Integer sectionId2, @Path("resource_id") Integer resourceId, @Query("parent_type") Integer parentType, @Query("parent_type2") Integer parentType2);

    /**
     * Seven path ids plus parent_type.
     */
    @GET("learning-path-section-course-section-exam-section-answer/{parent_id}/{course_id}/{section_id1}/{resource_id}/{section_id2}/{section_id3}/{section_id4}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionCourseSectionExamSectionAnswerDetail(@Path("parent_id") Integer parentId, @Path("course_id") Integer courseId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Path("section_id4") Integer sectionId4, @Query("parent_type") Integer parentType);

    /**
     * Three optional queries.
     */
    @GET("learning-path-section-course-section-exam-slot/{course_id1}/{course_id2}/{question_id}/{slot_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathSectionCourseSectionExamSlotDetail(@Path("course_id1") Integer courseId1, @Path("course_id2") Integer courseId2, @Path("question_id") Integer questionId, @Path("slot_id") Integer slotId, @Query("type") Integer type, @Query("position1") Integer position1, @Query("position2") Integer position2);

    /**
     * Returns ExamStart.
     */
    @POST("learning-path-section-course-section-exam/{learning_path_id}/{learning_path_section_id}/{course_id}/{course_section_id}/{section_id}/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathSectionCourseSectionExamStart(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId);

    /**
     * Status GET.
     */
    @GET("learning-path-section-course-section-exam/{parent_id}/{course_id}/{section_id}/{section_id2}/{section_id3}/status/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionExamStatus(@Path("parent_id") Integer parentId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Query("parent_type") Integer parentType);

    /**
     * Decoded as an ArrayList of Material.
     */
    @GET("learning-path-section-course/{section_id}/{slot_id}/{stamp_id}/section/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callLearningPathSectionCourseSectionList(@Path("section_id") Integer sectionId, @Path("slot_id") Integer slotId, @Path("stamp_id") Integer stampId);

    /**
     * Six path ids for a survey.
     */
    @GET("learning-path-section-course-section-survey/{learning_path_id}/{section_id}/{course_id}/{section_course_id}/{course_section_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionCourseSectionSurveyDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("section_course_id") Integer sectionCourseId, @Path("course_section_id") Integer courseSectionId, @Path("survey_id") Integer surveyId);

    /**
     * Section list.
     */
    @GET("learning-path-section-course-section-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{course_section_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionCourseSectionSurveySection(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status.
     */
    @GET("learning-path-section-course-section-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{course_section_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionSurveyStatus(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("learning-path-section-course-section-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{course_section_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callLearningPathSectionCourseSectionSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Five path ids for a course survey.
     */
    @GET("learning-path-section-course-survey/{learning_path_id}/{section_id}/{course_id}/{section_course_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionCourseSurveyDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("section_course_id") Integer sectionCourseId, @Path("survey_id") Integer surveyId);

    /**
     * SurveyList for a course.
     */
    @GET("learning-path-section-course/{learning_path_id}/{section_id}/{course_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSectionCourseSurveyList(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId);

    /**
     * Section list.
     */
    @GET("learning-path-section-course-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionCourseSurveySection(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status.
     */
    @GET("learning-path-section-course-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callLearningPathSectionCourseSurveyStatus(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("learning-path-section-course-survey/{learning_path_id}/{learning_path_section_id}/{course_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callLearningPathSectionCourseSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Decodes SyncProgress.
     */
    @GET("learning-path-section-course-sync/{course_id}/{section_id}/{path_id}/progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callLearningPathSectionCourseSyncProgress(@Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("path_id") Integer pathId);

    /**
     * Document dependency list.
     */
    @GET("learning-path-section-document/{learning_path_id}/{section_id}/{document_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionDocumentDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("document_id") Integer documentId);

    /**
     * Document detail.
     */
    @GET("learning-path-section-document/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionDocumentDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * Event dependency list.
     */
    @GET("learning-path-section-event/{learning_path_id}/{section_id}/{event_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionEventDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("event_id") Integer eventId);

    /**
     * Event detail decoded into Classes.
     */
    @GET("learning-path-section-event/{learning_path_id}/{schedule_section_id}/{event_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathSectionEventDetail(@Path("learning_path_id") Integer learningPathId, @Path("schedule_section_id") Integer scheduleSectionId, @Path("event_id") Integer eventId);

    /**
     * A bodyless enroll.
     */
    @POST("learning-path-section-event/{learning_path_id}/{section_id}/{id}/enroll/")
    Observable<Response<Object>> callLearningPathSectionEventEnroll(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("id") Integer id);

    /**
     * Decodes an ECertificate.
     */
    @GET("learning-path-section-event/{learning_path_id}/{learning_path_schedule_id}/{class_id}/obsaren/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callLearningPathSectionEventECertificate(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_schedule_id") Integer learningPathScheduleId, @Path("class_id") Integer classId);

    /**
     * Program event dependency list.
     */
    @GET("learning-path-section-event-program-event/{learning_path_id}/{section_id}/{event_id}/{program_event_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionEventProgramEventDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("event_id") Integer eventId, @Path("program_event_id") Integer programEventId);

    /**
     * Program event detail.
     */
    @GET("learning-path-section-event-program-event/{learning_path_id}/{schedule_section_id}/{program_event_id}/{class_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.classes.Classes>> callLearningPathSectionEventProgramEventDetail(@Path("learning_path_id") Integer learningPathId, @Path("schedule_section_id") Integer scheduleSectionId, @Path("program_event_id") Integer programEventId, @Path("class_id") Integer classId);

    /**
     * A bodyless program event enroll.
     */
    @POST("learning-path-section-event-program-event/{learning_path_id}/{section_id}/{program_id}/{id}/enroll/")
    Observable<Response<Object>> callLearningPathSectionEventProgramEventEnroll(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("program_id") Integer programId, @Path("id") Integer id);

    /**
     * SurveyList for an event.
     */
    @GET("learning-path-section-event/{learning_path_id}/{section_id}/{event_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSectionEventSurveyList(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("event_id") Integer eventId);

    /**
     * Section list.
     */
    @GET("learning-path-section-event-survey/{learning_path_id}/{learning_path_section_id}/{event_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionEventSurveySectionList(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("event_id") Integer eventId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status.
     */
    @GET("learning-path-section-event-survey/{learning_path_id}/{learning_path_section_id}/{event_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callLearningPathSectionEventSurveyStatus(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("event_id") Integer eventId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("learning-path-section-event-survey/{learning_path_id}/{learning_path_section_id}/{event_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callLearningPathSectionEventSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("event_id") Integer eventId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Two optional type queries.
     */
    @GET("learning-path-section-exam/{parent_id}/{material_id}/check/")
    Observable<Response<Object>> callLearningPathSectionExamCheck(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Query("parent_type") Integer parentType, @Query("material_type") Integer materialType);

    /**
     * Exam dependency list.
     */
    @GET("learning-path-section-exam/{learning_path_id}/{section_id}/{parent_id}/{exam_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionExamDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("parent_id") Integer parentId, @Path("exam_id") Integer examId);

    /**
     * Exam detail.
     */
    @GET("learning-path-section-exam/{learning_path_id}/{learning_path_section_id}/{sub_id}/{exam_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callLearningPathSectionExamDetail(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("sub_id") Integer subId, @Path("exam_id") Integer examId);

    /**
     * A bodyless finish.
     */
    @POST("learning-path-section-exam/{parent_id}/{material_id}/{section_id}/finish/")
    Observable<Response<Object>> callLearningPathSectionExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id") Integer sectionId, @Query("parent_type") Integer parentType);

    /**
     * Five path ids plus parent_type.
     */
    @GET("learning-path-section-exam-section-answer/{material_id}/{exam_id}/{section_id}/{section_id2}/{section_id3}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionExamSectionAnswerDetail(@Path("material_id") Integer materialId, @Path("exam_id") Integer examId, @Path("section_id") Integer sectionId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Query("parent_type") Integer parentType);

    /**
     * Two optional type queries.
     */
    @GET("learning-path-section-exam-section/{parent_id}/{material_id}/{section_id2}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callLearningPathSectionExamSectionDetail(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType, @Query("material_type") Integer materialType);

    /**
     * Sends the body plus two queries.
     */
    @POST("learning-path-section-exam-section/{parent_id}/{material_id}/{answer_id}/submit/")
    Observable<Response<Object>> callLearningPathSectionExamSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("answer_id") Integer answerId, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit, @Query("parent_type") Integer parentType, @Query("material_type") Integer materialType);

    /**
     * Decodes an ExamSlot.
     */
    @GET("learning-path-section-exam-slot/{parent_id}/{material_id}/{section_id}/{section_id2}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callLearningPathSectionExamSlotDetail(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id") Integer sectionId, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType);

    /**
     * Returns ExamStart.
     */
    @POST("learning-path-section-exam/{learning_path_id}/{learning_path_section_id}/{section_id}/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callLearningPathSectionExamStart(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId);

    /**
     * Status GET.
     */
    @GET("learning-path-section-exam/{parent_id}/{material_id}/{section_id}/status/")
    Observable<Response<Object>> callLearningPathSectionExamStatus(@Path("parent_id") Integer parentId, @Path("material_id") Integer materialId, @Path("section_id") Integer sectionId, @Query("parent_type") Integer parentType);

    /**
     * External video dependency list.
     */
    @GET("learning-path-section-external-video/{learning_path_id}/{section_id}/{external_video_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionExternalVideoDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("external_video_id") Integer externalVideoId);

    /**
     * External video detail.
     */
    @GET("learning-path-section-external-video/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionExternalVideoDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * Four path ids decoded into Content.
     */
    @GET("learning-path-section-fenla-rel/{course_material_id}/{lesson_id}/{schedule_id}/{meal_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callLearningPathSectionCourseSlotDetail(@Path("course_material_id") Integer courseMaterialId, @Path("lesson_id") Integer lessonId, @Path("schedule_id") Integer scheduleId, @Path("meal_id") Integer mealId);

    /**
     * Four path ids decoded into LearningMaterial.
     */
    @GET("learning-path-section-fenla-rel/{learning_path_id}/{section_id}/{course_id}/{slot_id}/detail2/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionCourseSlotDetail2(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId);

    /**
     * Query-map stamp, whose entries must be non-null.
     */
    @POST("learning-path-section-fenla-rel/{learning_path_id}/{section_id}/{course_id}/{slot_id}/stamp/")
    Observable<Response<Object>> callLearningPathSectionCourseSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @QueryMap java.util.HashMap<String, Object> queryMap);

    /**
     * Flash-card detail.
     */
    @GET("learning-path-section-flash-card/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionFlashCardDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * Survey dependency list.
     */
    @GET("learning-path-section-survey/{learning_path_id}/{section_id}/{parent_id}/{survey_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionSurveyDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("parent_id") Integer parentId, @Path("survey_id") Integer surveyId);

    /**
     * Survey detail.
     */
    @GET("learning-path-section-survey/{learning_path_id}/{section_id}/{course_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSectionSurveyDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("survey_id") Integer surveyId);

    /**
     * Section list.
     */
    @GET("learning-path-section-survey/{learning_path_id}/{learning_path_section_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSectionSurveySectionList(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Video dependency list.
     */
    @GET("learning-path-section-video/{learning_path_id}/{section_id}/{video_id}/dependency/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.dependency.Dependency>>> callLearningPathSectionVideoDependency(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("video_id") Integer videoId);

    /**
     * Video detail.
     */
    @GET("learning-path-section-video/{learning_path_id}/{section_id}/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callLearningPathSectionVideoDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("content_id") Integer contentId);

    /**
     * Three path ids for the survey.
     */
    @GET("learning-path-survey/{learning_path_id}/{section_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callLearningPathSurveyDetail(@Path("learning_path_id") Integer learningPathId, @Path("section_id") Integer sectionId, @Path("survey_id") Integer surveyId);

    /**
     * SurveyList for a learning path.
     */
    @GET("learning-path/{id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callLearningPathSurveyList(@Path("id") Integer id);

    /**
     * Section list.
     */
    @GET("learning-path-survey/{learning_path_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callLearningPathSurveySectionList(@Path("learning_path_id") Integer learningPathId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * A DELETE that sends no body.
     */
    @DELETE("learning-play-list-content/{group_id}/{content_id}/delete/")
    Observable<Response<Object>> callLearningPlayListContentDelete(@Header("X-CSRFToken") String csrfToken, @Path("group_id") Integer groupId, @Path("content_id") Integer contentId);

    /**
     * PATCH with the removable flag in the JSON body.
     */
    @PATCH("learning-play-list-content/{group_id}/{content_id}/update/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callLearningPlayListContentUpdate(@Header("X-CSRFToken") String csrfToken, @Path("group_id") Integer groupId, @Path("content_id") Integer contentId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.RemoveableRequest removeableRequest);

    /**
     * page_id is a path value here, not a query, for example learning-playlist/4/2/content/.
     */
    @GET("learning-playlist/{group_id}/{page_id}/content/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistContentList(@Path("group_id") Integer groupId, @Path("page_id") Integer pageId);

    /**
     * Sends the new order as a JSON body.
     */
    @POST("learning-playlist-content/{group_id}/sort/")
    Observable<Response<Object>> callLearningPlaylistContentSort(@Header("X-CSRFToken") String csrfToken, @Path("group_id") Integer groupId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.SortDataRequest sortDataRequest);

    /**
     * Decodes a Playlist.
     */
    @GET("learning-playlist/{playlist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callLearningPlaylistDetail(@Path("playlist_id") Integer playlistId);

    /**
     * Paged and filtered explore list.
     */
    @GET("learning-playlist-explore/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistExploreList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Decoded as an ArrayList of PlaylistGroup.
     */
    @GET("learning-playlist/{playlist_id}/group/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup>>> callLearningPlaylistGroupList(@Path("playlist_id") Integer playlistId);

    /**
     * query precedes the filter entries.
     */
    @GET("learning-playlist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningPlaylistList(@Query("page") Integer page, @Query("query") String query, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * The value passed as locationId is sent under the page key, so refer_pid 3 and locationId 5
     * give ?refer_pid=3&page=5.
     */
    @GET("learning-playlist/{playlist_id}/progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent>> callLearningPlaylistProgress(@Path("playlist_id") Integer playlistId, @Query("refer_pid") Integer referPid, @Query("page") Integer locationId);

    /**
     * Decoded as an ArrayList of Question.
     */
    @GET("live-action/{live_id}/log/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.live.Question>>> callLiveActionLog(@Path("live_id") Integer liveId);

    /**
     * Float queries are written in decimal text, for example latitude 13.75 is sent as
     * latitude=13.75.
     */
    @GET("live-action/{live_id}/messenger/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.live.LastMessenger>> callLiveActionMessenger(@Path("live_id") Integer liveId, @Query("latitude") Float latitude, @Query("longitude") Float longitude);

    /**
     * A conflict check for one live id.
     */
    @GET("live-conflict/{live_id}/validation/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse>> callLiveConflictValidation(@Path("live_id") Integer liveId);

    /**
     * Logs the conflict with a JSON body.
     */
    @POST("live-conflict-validation/{content_id}/log/")
    Observable<Response<Object>> callLiveConflictValidationLog(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId, @Body com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest contentConflictLogRequest);

    /**
     * Decodes live.Live.
     */
    @GET("live/{live_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.live.Live>> callLiveDetail(@Path("live_id") Integer liveId);

    /**
     * A bodyless enroll with an untyped reply.
     */
    @POST("live/{live_id}/enroll/")
    Observable<Response<Object>> callLiveEnroll(@Header("X-CSRFToken") String csrfToken, @Path("live_id") Integer liveId);

    /**
     * Paged and filtered live list.
     */
    @GET("live/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLiveList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Paged live progress log.
     */
    @GET("live-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callLiveProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * Six path ids plus an optional device query.
     */
    @POST("live-slot/{live_id}/{webinar_id}/{lesson_id}/{sub_lesson_id}/{stamp_id}/{user_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callLiveSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("live_id") Integer liveId, @Path("webinar_id") Integer webinarId, @Path("lesson_id") Integer lessonId, @Path("sub_lesson_id") Integer subLessonId, @Path("stamp_id") Integer stampId, @Path("user_id") Integer userId, @Query("device") String device);

    /**
     * Carries no CSRF header and sends the login JSON.
     */
    @POST("account/login/mobile/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callLogin(@Body com.talsazo.hrd.data.model.request.LoginRequest loginRequest);

    /**
     * Same body and result types under a different path.
     */
    @POST("login-mobile/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callLoginMobile(@Body com.talsazo.hrd.data.model.request.LoginRequest loginRequest);

    /**
     * code is an encoded query.
     */
    @GET("login-qrcode/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callLoginQrcode(@Query("code") String code);

    /**
     * Social login with a JSON body.
     */
    @POST("login-social/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callLoginSocial(@Body com.talsazo.hrd.data.model.request.LoginSocialRequest loginSocialRequest);

    /**
     * Paged tag list.
     */
    @GET("material-type-tag/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMaterialTypeTagList(@Query("page") Integer page);

    /**
     * Decoded as an ArrayList of Filter.
     */
    @GET("messenger-filter/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Filter>>> callMessengerFilter();

    /**
     * Decoded as an ArrayList of Instructor.
     */
    @GET("messenger/{instructor_id}/instructor/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.instructor.Instructor>>> callMessengerInstructor(@Path("instructor_id") Integer instructorId);

    /**
     * Overloaded with the GET below, and Java picks the overload by argument types; this one POSTs
     * a member request.
     */
    @POST("messenger-member/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callMessengerMember(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.request.MessageMemberRequest messageMemberRequest);

    /**
     * page, then the filter entries, then search, in the query string.
     */
    @GET("messenger-member/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Messenger>>> callMessengerMember(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter, @Query("search") String search);

    /**
     * messageId is sent as before_id and messageId2 as after_id, and either one is omitted when
     * null.
     */
    @GET("messenger/{id}/message/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.messenger.Message>>> callMessengerMessage(@Path("id") Integer id, @Query("before_id") Integer messageId, @Query("after_id") Integer messageId2);

    /**
     * Sends the comment as a JSON body.
     */
    @POST("messenger-message/{id}/comment/")
    Observable<Response<Object>> callMessengerMessageComment(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.LiveMessengerRequest liveMessengerRequest);

    /**
     * Decoded as an ArrayList of RequestForm.
     */
    @GET("muti-request-form/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm>>> callMutiRequestFormList();

    /**
     * A parameterless content list.
     */
    @GET("my-content/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMyContent();

    /**
     * The paged counterpart of callMyContent.
     */
    @GET("my-contentwith-page/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callMyContentwithPage(@Query("page") Integer page);

    /**
     * For userId 8 the request is my-profile/8/.
     */
    @GET("my-profile/{user_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseMyProfile>> callMyProfileDetail(@Path("user_id") Integer userId);

    /**
     * Decoded as a list of Explore.
     */
    @GET("new-explore/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.explore.Explore>>> callNewExplore();

    /**
     * Decoded as a list of HomeResponse.
     */
    @GET("new-home/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.home.HomeResponse>>> callNewHome();

    /**
     * A bodyless POST with the CSRF header.
     */
    @POST("new-logout/")
    Observable<Response<Object>> callNewLogout(@Header("X-CSRFToken") String csrfToken);

    /**
     * page, then the filter entries, then key_word.
     */
    @GET("new-search-category/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchCategory(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filterData, @Query("key_word") String keyWord);

    /**
     * Same query shape as the category search.
     */
    @GET("new-search-content/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchContent(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filterData, @Query("key_word") String keyWord);

    /**
     * Same query shape, under its own path.
     */
    @GET("new-search-drabe-vex/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchContentProgram(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filterData, @Query("key_word") String keyWord);

    /**
     * Same query shape for instructors.
     */
    @GET("new-search-instructor/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchInstructor(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filterData, @Query("key_word") String keyWord);

    /**
     * Same query shape for providers.
     */
    @GET("new-search-provider/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSearchProvider(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filterData, @Query("key_word") String keyWord);

    /**
     * page and key_word precede the filter entries.
     */
    @GET("new-sub-category/{category_id}/search/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewSubCategorySearch(@Path("category_id") Integer categoryId, @Query("page") Integer page, @Query("key_word") String keyWord, @QueryMap java.util.HashMap<String, Object> filterData);

    /**
     * Decodes a NewsUpdate.
     */
    @GET("news-update/{id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate>> callNewsUpdateDetail(@Path("id") Integer id);

    /**
     * filter is a single optional integer query.
     */
    @GET("news-update/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewsUpdateList(@Query("filter") Integer filter);

    /**
     * Parameterless pinned list.
     */
    @GET("news-update-pin/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNewsUpdatePin();

    /**
     * Decodes a NotificationCount.
     */
    @GET("notification-count/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.notification.NotificationCount>> callNotificationCount();

    /**
     * Paged notification list.
     */
    @GET("notification/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNotificationList(@Query("page") Integer page);

    /**
     * A bodyless POST that still decodes the paged wrapper.
     */
    @POST("notification-read/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callNotificationRead(@Header("X-CSRFToken") String csrfToken);

    /**
     * The request object becomes a single query value through Retrofit's string conversion, not
     * JSON.
     */
    @GET("notification-read/")
    Observable<Response<Object>> callNotificationReadList(@Header("X-CSRFToken") String csrfToken, @Query("notification_read_request") com.talsazo.hrd.data.model.request.NotificationReadRequest notificationReadRequest);

    /**
     * Sends the registration as a JSON body.
     */
    @POST("notification-register/")
    Observable<Response<Object>> callNotificationRegister(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.request.NotificationRequest notificationRequest);

    /**
     * page precedes the filter entries.
     */
    @GET("obvi-lin/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callLearningMaterialList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filterData);

    /**
     * main_category_title, then the filter entries, then title.
     */
    @GET("obvi-lin-tag/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent>> callLearningMaterialTagList(@Query("main_category_title") Integer mainCategoryTitle, @QueryMap java.util.HashMap<String, Object> currentFilter, @Query("title") String title);

    /**
     * ip_address and user_url are integer queries, each omitted when null.
     */
    @POST("onboard-article-slot/{onboard_program_id}/{section_id}/{course_id}/{slot_id}/{article_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callOnboardArticleSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("onboard_program_id") Integer onboardProgramId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @Path("article_id") Integer articleId, @Query("in_progress") Integer inProgress, @Query("status") Integer status, @Query("study_duration") Integer studyDuration, @Query("ip_address") Integer ipAddress, @Query("user_url") Integer userURL, @Query("device") String device);

    /**
     * Paged onboard criteria.
     */
    @GET("onboard/{onboard_id}/criteria/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callOnboardCriteria(@Path("onboard_id") Integer onboardId, @Query("page") Integer page);

    /**
     * For id 3 the request is onboard/3/.
     */
    @GET("onboard/{id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.onboard.Onboard>> callOnboardDetail(@Path("id") Integer id);

    /**
     * Decodes an ECertificate.
     */
    @GET("onboard/{id}/ecertification/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callOnboardEcertification(@Path("id") Integer id);

    /**
     * Decodes the onboard Messenger.
     */
    @GET("onboard/{id}/messenger/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.messenger.Messenger>> callOnboardMessenger(@Path("id") Integer id);

    /**
     * The image is buffered fully in memory.
     */
    @GET("onboard-obsaren/{user_id}/image/")
    Observable<Response<okhttp3.ResponseBody>> callOnboardECertificateImage(@Path("user_id") Integer userId, @Query("image_name") String imageName);

    /**
     * Paged onboard progress log.
     */
    @GET("onboard-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callOnboardProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * Five path ids for a checklist.
     */
    @GET("onboard-section-activity-checklist/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{activity_checklist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callOnboardSectionActivityChecklistDetail(@Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * activity_type_name is optional and the body is buffered.
     */
    @GET("onboard-section-activity-checklist-download-upload/{learning_section_id}/{learning_session_id}/{onboard_learning_id}/{onboard_learning_section_id}/{activity_id}/")
    Observable<Response<okhttp3.ResponseBody>> callOnboardSectionActivityChecklistDownloadUploadDetail(@Path("learning_section_id") Integer learningSectionId, @Path("learning_session_id") Integer learningSessionId, @Path("onboard_learning_id") Integer onboardLearningId, @Path("onboard_learning_section_id") Integer onboardLearningSectionId, @Path("activity_id") Integer activityId, @Query("activity_type_name") Integer activityTypeName);

    /**
     * Five path ids for the inspector list.
     */
    @GET("onboard-section-activity-checklist/{profile_id}/{master_lito_sec1_id}/{master_lito_sec2_id}/{course_id}/{course_section_id}/inspector/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callOnboardSectionActivityChecklistInspector(@Path("profile_id") Integer profileID, @Path("master_lito_sec1_id") Integer masterLitoSec1ID, @Path("master_lito_sec2_id") Integer masterLitoSec2ID, @Path("course_id") Integer courseID, @Path("course_section_id") Integer courseSectionID);

    /**
     * Four path ids for the checklist list.
     */
    @GET("onboard-section-activity/{onboard_id}/{section_id}/{course_id}/{activity_id}/checklist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callOnboardSectionActivityChecklistList(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("activity_id") Integer activityId);

    /**
     * Five path ids for the QR code.
     */
    @GET("onboard-section-activity-checklist/{onboard_id}/{section_id}/{course_id}/{activity_id}/{checklist_id}/qrcode/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callOnboardSectionActivityChecklistQrcode(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("activity_id") Integer activityId, @Path("checklist_id") Integer checklistId);

    /**
     * An empty POST body with a file_name query.
     */
    @POST("onboard-section-activity-checklist/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{activity_checklist_id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callOnboardSectionActivityChecklistUpload(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("file_name") String fileName);

    /**
     * A bodyless clear.
     */
    @POST("onboard-section-activity-checklist-upload-clear/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{activity_checklist_id}/all/")
    Observable<Response<Object>> callOnboardSectionActivityChecklistUploadClearAll(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * A DELETE with no body.
     */
    @DELETE("onboard-section-activity-checklist-upload/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{activity_checklist_id}/{attachment_id}/delete/")
    Observable<Response<Object>> callOnboardSectionActivityChecklistUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("attachment_id") Integer attachmentId);

    /**
     * Multipart upload whose parts follow the same rules as the other resumable uploads.
     */
    @Multipart
    @POST("onboard-section-activity-checklist-upload-detail/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{activity_checklist_id}/{id}/resumable/")
    Observable<Response<Object>> callOnboardSectionActivityChecklistUploadDetailResumable(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload);

    /**
     * GET check without the CSRF header.
     */
    @GET("onboard-section-activity-checklist-upload-detail-resumable/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{activity_checklist_id}/{id}/check/")
    Observable<Response<Object>> callOnboardSectionActivityChecklistUploadDetailResumableCheck(@Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id);

    /**
     * note is an encoded query.
     */
    @POST("onboard-section-activity-checklist-upload/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{activity_checklist_id}/submit/")
    Observable<Response<Object>> callOnboardSectionActivityChecklistUploadSubmit(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("note") String note);

    /**
     * Activity detail.
     */
    @GET("onboard-section-activity/{onboard_id}/{section_id}/{course_id}/{activity_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callOnboardSectionActivityDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("activity_id") Integer activityId);

    /**
     * Course detail.
     */
    @GET("onboard-section-course/{onboard_id}/{section_id}/{course_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.course.Course>> callOnboardSectionCourseDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId);

    /**
     * seq is an optional query.
     */
    @GET("onboard-section-course/{id}/{user_id}/obsaren/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate>> callOnboardSectionCourseECertificate(@Path("id") Integer id, @Path("user_id") Integer userId, @Query("seq") Integer seq);

    /**
     * Seven path ids for a checklist.
     */
    @GET("onboard-section-course-section-activity-checklist/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{course_id}/{course_section_id}/{activity_checklist_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.CheckList>> callOnboardSectionCourseSectionActivityChecklistDetail(@Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * Seven path ids plus activity_type_name; the body is buffered.
     */
    @GET("onboard-section-course-section-activity-checklist-download-upload/{learning_section_id}/{learning_session_id}/{onboard_learning_id}/{onboard_learning_section_id}/{onboard_learning_section_course_section_id}/{course_session_id}/{activity_id}/")
    Observable<Response<okhttp3.ResponseBody>> callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(@Path("learning_section_id") Integer learningSectionId, @Path("learning_session_id") Integer learningSessionId, @Path("onboard_learning_id") Integer onboardLearningId, @Path("onboard_learning_section_id") Integer onboardLearningSectionId, @Path("onboard_learning_section_course_section_id") Integer onboardLearningSectionCourseSectionId, @Path("course_session_id") Integer courseSessionId, @Path("activity_id") Integer activityId, @Query("activity_type_name") Integer activityTypeName);

    /**
     * Seven path ids for the inspector list.
     */
    @GET("onboard-section-course-section-activity-checklist/{profile_id}/{master_lito_sec1_id}/{master_lito_sec2_id}/{course_id}/{course_section_id}/{master_lito_sec1_id2}/{master_lito_sec2_id2}/inspector/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callOnboardSectionCourseSectionActivityChecklistInspector(@Path("profile_id") Integer profileID, @Path("master_lito_sec1_id") Integer masterLitoSec1ID, @Path("master_lito_sec2_id") Integer masterLitoSec2ID, @Path("course_id") Integer courseID, @Path("course_section_id") Integer courseSectionID, @Path("master_lito_sec1_id2") Integer masterLitoSec1ID2, @Path("master_lito_sec2_id2") Integer masterLitoSec2ID2);

    /**
     * Six path ids for the checklist list.
     */
    @GET("onboard-section-course-section-activity/{onboard_id}/{section_id}/{course_id}/{unit_id}/{step_id}/{activity_id}/checklist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseCheckList>> callOnboardSectionCourseSectionActivityChecklistList(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("activity_id") Integer activityId);

    /**
     * Seven path ids for the QR code.
     */
    @GET("onboard-section-course-section-activity-checklist/{onboard_id}/{section_id}/{course_id}/{unit_id}/{step_id}/{activity_id}/{checklist_id}/qrcode/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseQrCode>> callOnboardSectionCourseSectionActivityChecklistQrcode(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("activity_id") Integer activityId, @Path("checklist_id") Integer checklistId);

    /**
     * An empty POST body with a file_name query.
     */
    @POST("onboard-section-course-section-activity-checklist/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{course_id}/{course_section_id}/{activity_checklist_id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callOnboardSectionCourseSectionActivityChecklistUpload(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("file_name") String fileName);

    /**
     * A bodyless clear.
     */
    @POST("onboard-section-course-section-activity-checklist-upload-clear/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{course_id}/{course_section_id}/{activity_checklist_id}/all/")
    Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadClearAll(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("activity_checklist_id") Integer activityChecklistId);

    /**
     * A DELETE with eight path ids.
     */
    @DELETE("onboard-section-course-section-activity-checklist-upload/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{course_id}/{course_section_id}/{activity_checklist_id}/{attachment_id}/delete/")
    Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("attachment_id") Integer attachmentId);

    /**
     * Multipart upload whose parts follow the same rules as the other resumable uploads.
     */
    @Multipart
    @POST("onboard-section-course-section-activity-checklist-upload-detail/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{course_id}/{course_section_id}/{activity_checklist_id}/{id}/resumable/")
    Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadDetailResumable(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload);

    /**
     * GET check without the CSRF header.
     */
    @GET("onboard-section-course-section-activity-checklist-upload-detail-resumable/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{course_id}/{course_section_id}/{activity_checklist_id}/{id}/check/")
    Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadDetailResumableCheck(@Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Path("id") Integer id);

    /**
     * note is an encoded query.
     */
    @POST("onboard-section-course-section-activity-checklist-upload/{broadcast_id}/{onboard_id}/{section_id}/{module_id}/{course_id}/{course_section_id}/{activity_checklist_id}/submit/")
    Observable<Response<Object>> callOnboardSectionCourseSectionActivityChecklistUploadSubmit(@Header("X-CSRFToken") String csrfToken, @Path("broadcast_id") Integer broadcastId, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("module_id") Integer moduleId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("activity_checklist_id") Integer activityChecklistId, @Query("note") String note);

    /**
     * Activity detail.
     */
    @GET("onboard-section-course-section-activity/{onboard_id}/{section_id}/{course_id}/{unit_id}/{step_id}/{activity_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.activity.Activity>> callOnboardSectionCourseSectionActivityDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("unit_id") Integer unitId, @Path("step_id") Integer stepId, @Path("activity_id") Integer activityId);

    /**
     * parent_type is optional.
     */
    @GET("onboard-section-course-section-exam/{onboard_id}/{course_id}/{exam_id}/{section_id1}/{section_id2}/check/")
    Observable<Response<Object>> callOnboardSectionCourseSectionExamCheck(@Path("onboard_id") Integer onboardId, @Path("course_id") Integer courseId, @Path("exam_id") Integer examId, @Path("section_id1") Integer sectionId1, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType);

    /**
     * Six path ids for the exam detail.
     */
    @GET("onboard-section-course-section-exam/{onboard_id}/{section_id}/{course_id}/{course_section_id}/{exam_id}/{exam_section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callOnboardSectionCourseSectionExamDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("exam_id") Integer examId, @Path("exam_section_id") Integer examSectionId);

    /**
     * A bodyless finish.
     */
    @POST("onboard-section-course-section-exam/{onboard_id}/{course_id}/{section_id1}/{resource_id}/{section_id2}/finish/")
    Observable<Response<Object>> callOnboardSectionCourseSectionExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("course_id") Integer courseId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType);

    /**
     * Seven path ids plus parent_type.
     */
    @GET("onboard-section-course-section-exam-section-answer/{onboard_id}/{course_id}/{section_id1}/{resource_id}/{section_id2}/{section_id3}/{section_id4}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionCourseSectionExamSectionAnswerDetail(@Path("onboard_id") Integer onboardId, @Path("course_id") Integer courseId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Path("section_id4") Integer sectionId4, @Query("parent_type") Integer parentType);

    /**
     * Six path ids plus parent_type.
     */
    @GET("onboard-section-course-section-exam-section/{onboard_id}/{course_id}/{exam_id}/{p1_id}/{p2_id}/{section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionCourseSectionExamSectionDetail(@Path("onboard_id") Integer onboardId, @Path("course_id") Integer courseId, @Path("exam_id") Integer examId, @Path("p1_id") Integer p1Id, @Path("p2_id") Integer p2Id, @Path("section_id") Integer sectionId, @Query("parent_type") Integer parentType);

    /**
     * Sends the body plus two queries.
     */
    @POST("onboard-section-course-section-exam-section/{onboard_id}/{course_id}/{section_id}/{section_id2}/{section_id3}/submit/")
    Observable<Response<Object>> callOnboardSectionCourseSectionExamSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit, @Query("parent_type") Integer parentType, @Query("material_type") Integer materialType);

    /**
     * Decodes an ExamSlot.
     */
    @GET("onboard-section-course-section-exam-slot/{onboard_id}/{course_id}/{exam_id}/{section_id1}/{section_id2}/{section_id3}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callOnboardSectionCourseSectionExamSlotDetail(@Path("onboard_id") Integer onboardId, @Path("course_id") Integer courseId, @Path("exam_id") Integer examId, @Path("section_id1") Integer sectionId1, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Query("parent_type") Integer parentType);

    /**
     * Returns ExamStart.
     */
    @POST("onboard-section-course-section-exam/{onboard_id}/{onboard_section_id}/{course_id}/{course_section_id}/{section_id}/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callOnboardSectionCourseSectionExamStart(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId);

    /**
     * Status GET.
     */
    @GET("onboard-section-course-section-exam/{onboard_id}/{course_id}/{section_id1}/{resource_id}/{section_id2}/status/")
    Observable<Response<Object>> callOnboardSectionCourseSectionExamStatus(@Path("onboard_id") Integer onboardId, @Path("course_id") Integer courseId, @Path("section_id1") Integer sectionId1, @Path("resource_id") Integer resourceId, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType);

    /**
     * Decoded as an ArrayList of Material.
     */
    @GET("onboard-section-course/{section_id}/{slot_id}/{course_id}/section/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.material.Material>>> callOnboardSectionCourseSectionList(@Path("section_id") Integer sectionId, @Path("slot_id") Integer slotId, @Path("course_id") Integer courseId);

    /**
     * Six path ids for a survey.
     */
    @GET("onboard-section-course-section-survey/{onboard_id}/{section_id}/{course_id}/{course_section_id}/{section_course_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callOnboardSectionCourseSectionSurveyDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("section_course_id") Integer sectionCourseId, @Path("survey_id") Integer surveyId);

    /**
     * Section list.
     */
    @GET("onboard-section-course-section-survey/{onboard_id}/{onboard_section_id}/{course_id}/{course_section_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSectionCourseSectionSurveySection(@Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status.
     */
    @GET("onboard-section-course-section-survey/{onboard_id}/{onboard_section_id}/{course_id}/{course_section_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callOnboardSectionCourseSectionSurveyStatus(@Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("onboard-section-course-section-survey/{onboard_id}/{onboard_section_id}/{course_id}/{course_section_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callOnboardSectionCourseSectionSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Five path ids for a course survey.
     */
    @GET("onboard-section-course-survey/{onboard_id}/{section_id}/{course_id}/{course_section_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callOnboardSectionCourseSurveyDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("course_section_id") Integer courseSectionId, @Path("survey_id") Integer surveyId);

    /**
     * SurveyList for a course.
     */
    @GET("onboard-section-course/{onboard_id}/{section_id}/{course_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callOnboardSectionCourseSurveyList(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId);

    /**
     * Section list.
     */
    @GET("onboard-section-course-survey/{onboard_id}/{onboard_section_id}/{course_id}/{content_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSectionCourseSurveySection(@Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status.
     */
    @GET("onboard-section-course-survey/{onboard_id}/{onboard_section_id}/{course_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callOnboardSectionCourseSurveyStatus(@Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("onboard-section-course-survey/{onboard_id}/{onboard_section_id}/{course_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callOnboardSectionCourseSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("course_id") Integer courseId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Decodes SyncProgress.
     */
    @GET("onboard-section-course-sync/{course_id}/{section_id}/{onboard_id}/progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress>> callOnboardSectionCourseSyncProgress(@Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("onboard_id") Integer onboardId);

    /**
     * parent_type is optional.
     */
    @GET("onboard-section-exam/{onboard_id}/{exam_id}/{section_id}/check/")
    Observable<Response<Object>> callOnboardSectionExamCheck(@Path("onboard_id") Integer onboardId, @Path("exam_id") Integer examId, @Path("section_id") Integer sectionId, @Query("parent_type") Integer parentType);

    /**
     * Four path ids for the exam detail.
     */
    @GET("onboard-section-exam/{onboard_id}/{section_id}/{exam_id}/{exam_section_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Exam>> callOnboardSectionExamDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId, @Path("exam_section_id") Integer examSectionId);

    /**
     * A bodyless finish.
     */
    @POST("onboard-section-exam/{onboard_id}/{exam_id}/{section_id}/finish/")
    Observable<Response<Object>> callOnboardSectionExamFinish(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("exam_id") Integer examId, @Path("section_id") Integer sectionId, @Query("parent_type") Integer parentType);

    /**
     * type is an optional query.
     */
    @GET("onboard-section-exam-section-answer/{id}/{course_id}/{section_id1}/{section_id2}/{section_id3}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionExamSectionAnswerDetail(@Path("id") Integer id, @Path("course_id") Integer courseId, @Path("section_id1") Integer sectionId1, @Path("section_id2") Integer sectionId2, @Path("section_id3") Integer sectionId3, @Query("type") Integer type);

    /**
     * parent_type is optional.
     */
    @GET("onboard-section-exam-section/{onboard_id}/{exam_id}/{section_id}/{section_id2}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.Section>> callOnboardSectionExamSectionDetail(@Path("onboard_id") Integer onboardId, @Path("exam_id") Integer examId, @Path("section_id") Integer sectionId, @Path("section_id2") Integer sectionId2, @Query("parent_type") Integer parentType);

    /**
     * Sends the body plus parent_type.
     */
    @POST("onboard-section-exam-section/{onboard_id}/{exam_id}/{section_id1}/{section_id2}/submit/")
    Observable<Response<Object>> callOnboardSectionExamSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("exam_id") Integer examId, @Path("section_id1") Integer sectionId1, @Path("section_id2") Integer sectionId2, @Body com.talsazo.hrd.data.model.request.ExamSubmitRequest examSubmit, @Query("parent_type") Integer parentType);

    /**
     * Only onboard_id is in the path; the four codes are optional queries, for example
     * ?p1_code=1&s_code=4.
     */
    @GET("onboard-section-exam-slot/{onboard_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamSlot>> callOnboardSectionExamSlotDetail(@Path("onboard_id") Integer onboardId, @Query("p1_code") Integer p1Code, @Query("p2_code") Integer p2Code, @Query("p_code") Integer pCode, @Query("s_code") Integer sCode);

    /**
     * Returns ExamStart.
     */
    @POST("onboard-section-exam/{onboard_id}/{onboard_section_id}/{section_id}/{exam_id}/start/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.ExamStart>> callOnboardSectionExamStart(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId);

    /**
     * Status GET.
     */
    @GET("onboard-section-exam/{onboard_id}/{exam_id}/{section_id}/status/")
    Observable<Response<Object>> callOnboardSectionExamStatus(@Path("onboard_id") Integer onboardId, @Path("exam_id") Integer examId, @Path("section_id") Integer sectionId, @Query("parent_type") Integer parentType);

    /**
     * Article detail.
     */
    @GET("onboard-section-fenla-rel-article/{onboard_id}/{section_id}/{course_id}/{slot_id}/{article_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callOnboardSectionCourseSlotArticleDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @Path("article_id") Integer articleId);

    /**
     * Four path ids decoded into Content.
     */
    @GET("onboard-section-fenla-rel/{course_material_id}/{lesson_id}/{schedule_id}/{meal_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.material.Content>> callOnboardSectionCourseSlotDetail(@Path("course_material_id") Integer courseMaterialId, @Path("lesson_id") Integer lessonId, @Path("schedule_id") Integer scheduleId, @Path("meal_id") Integer mealId);

    /**
     * Four path ids decoded into LearningMaterial.
     */
    @GET("onboard-section-fenla-rel/{onboard_id}/{section_id}/{course_id}/{slot_id}/detail2/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callOnboardSectionCourseSlotDetail2(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId);

    /**
     * Query-map stamp, which must hold no nulls.
     */
    @POST("onboard-section-fenla-rel/{onboard_id}/{section_id}/{course_id}/{slot_id}/stamp/")
    Observable<Response<Object>> callOnboardSectionCourseSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("course_id") Integer courseId, @Path("slot_id") Integer slotId, @QueryMap java.util.HashMap<String, Object> queryMap);

    /**
     * SurveyList for an onboard.
     */
    @GET("onboard/{onboard_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callOnboardSurveyList(@Path("onboard_id") Integer onboardId);

    /**
     * Section list.
     */
    @GET("onboard-survey/{onboard_id}/{onboard_section_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callOnboardSurveySectionList(@Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("survey_id") Integer surveyId);

    /**
     * Untyped status.
     */
    @GET("onboard-survey/{onboard_id}/{onboard_section_id}/{survey_id}/status/")
    Observable<Response<Object>> callOnboardSurveyStatus(@Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("onboard-survey/{onboard_id}/{onboard_section_id}/{survey_id}/submit/")
    Observable<Response<Object>> callOnboardSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Decodes PassScoreStatus.
     */
    @GET("pass-score/{course_id}/{session_id}/status/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus>> callPassScoreStatus(@Path("course_id") Integer courseId, @Path("session_id") Integer sessionId);

    /**
     * The passcode is percent-encoded into the URL, and the raw body is buffered fully in memory.
     */
    @GET("passcode/{exam_id}/")
    Observable<Response<okhttp3.ResponseBody>> callPasscode(@Path("exam_id") Integer examId, @Query("passcode") String passcode);

    /**
     * Three path ids plus passcode.
     */
    @GET("passcode/{class_id}/{section_id}/{exam_id}/classes/")
    Observable<Response<okhttp3.ResponseBody>> callPasscodeClasses(@Path("class_id") Integer classId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId, @Query("passcode") String passcode);

    /**
     * Four path ids plus passcode.
     */
    @GET("passcode-course-section/{course_id}/{section_id}/{slot_id}/{exam_id}/slot/")
    Observable<Response<okhttp3.ResponseBody>> callPasscodeCourseSectionSlot(@Path("course_id") Integer courseId, @Path("section_id") Integer sectionId, @Path("slot_id") Integer slotId, @Path("exam_id") Integer examId, @Query("passcode") String passcode);

    /**
     * Four path ids plus passcode.
     */
    @GET("passcode-learning-path/{path_id}/{onboard_id}/{slot_id}/{exam_id}/exam/")
    Observable<Response<okhttp3.ResponseBody>> callPasscodeLearningPathExam(@Path("path_id") Integer pathId, @Path("onboard_id") Integer onboardId, @Path("slot_id") Integer slotId, @Path("exam_id") Integer examId, @Query("passcode") String passcode);

    /**
     * Six path ids plus passcode.
     */
    @GET("passcode-learning-path-onboard/{path_id}/{bookmark_id}/{onboard_id}/{onboard_section_id}/{section_id}/{exam_id}/exam/")
    Observable<Response<okhttp3.ResponseBody>> callPasscodeLearningPathOnboardExam(@Path("path_id") Integer pathId, @Path("bookmark_id") Integer bookmarkId, @Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId, @Query("passcode") String passcode);

    /**
     * Four path ids plus passcode.
     */
    @GET("passcode-onboard/{onboard_id}/{onboard_section_id}/{section_id}/{exam_id}/exam/")
    Observable<Response<okhttp3.ResponseBody>> callPasscodeOnboardExam(@Path("onboard_id") Integer onboardId, @Path("onboard_section_id") Integer onboardSectionId, @Path("section_id") Integer sectionId, @Path("exam_id") Integer examId, @Query("passcode") String passcode);

    /**
     * PATCH with a JSON body.
     */
    @PATCH("patch-audio/{id}/ugc/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callPatchAudioUGC(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.UploadUgcPatchRequest request);

    /**
     * PATCH of the flash-card image.
     */
    @PATCH("patch-flash-card/{id}/ugc/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callPatchFlashCardUGC(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.UploadFlashcardImageRequest request);

    /**
     * PATCH of the identification progress.
     */
    @PATCH("patch-identification-login-management/{id}/progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.identification.Checkpoint>> callPatchIdentificationLoginManagementProgress(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest photoIdentificationRequest);

    /**
     * PATCH for video UGC.
     */
    @PATCH("patch-video/{id}/ugc/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callPatchVideoUGC(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.UploadUgcPatchRequest request);

    /**
     * page and keyword are optional.
     */
    @GET("playlist-account/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistAccountList(@Query("page") Integer page, @Query("keyword") String keyword);

    /**
     * Sends the request type as the JSON body.
     */
    @POST("playlist-approve-all/{playlist_id}/request/")
    Observable<Response<Object>> callPlaylistApproveAllRequest(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.RequestTypeRequest requestTypeRequest);

    /**
     * Sends the status body.
     */
    @POST("playlist-approve-reject-request/{playlist_id}/{request_id}/content/")
    Observable<Response<Object>> callPlaylistApproveRejectRequestContent(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId, @Path("request_id") Integer requestId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.StatusRequest statusRequest);

    /**
     * first_known is optional.
     */
    @GET("playlist/{current_id}/breadcrumbs/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs>> callPlaylistBreadcrumbs(@Path("current_id") Integer currentId, @Query("first_known") Integer firstKnown);

    /**
     * Three optional integer queries.
     */
    @GET("playlist-class-program-class/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistClassProgramClassList(@Query("depart") Integer depart, @Query("state") Integer state, @Query("position") Integer position);

    /**
     * A bodyless POST.
     */
    @POST("playlist-delete-request/{group_id}/{content_id}/content/")
    Observable<Response<Object>> callPlaylistDeleteRequestContent(@Header("X-CSRFToken") String csrfToken, @Path("group_id") Integer groupId, @Path("content_id") Integer contentId);

    /**
     * Two path ids.
     */
    @GET("playlist-learner/{playlist_id}/{owner_id}/progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistLearnerProgress(@Path("playlist_id") Integer playlistId, @Path("owner_id") Integer ownerId);

    /**
     * content_type, offset and limit are optional queries.
     */
    @GET("playlist-list-to-add/{content_id}/content/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistListToAddContent(@Path("content_id") Integer contentId, @Query("content_type") Integer contentType, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * An ArrayList query repeats the key for each element, so ids 1 and 2 give
     * initial_ids=1&initial_ids=2; null elements are skipped.
     */
    @GET("playlist-publish-account/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistPublishAccountList(@Query("slug") Integer slug, @Query("selectable_accounts") Integer selectableAccounts, @Query("search") String search, @Query("initial_ids") java.util.ArrayList<Integer> initialIds);

    /**
     * Decoded as an ArrayList of PlaylistAccount.
     */
    @GET("playlist-publish-account-list-result/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>> callPlaylistPublishAccountListResult(@Query("slug") Integer slug);

    /**
     * Decodes PlaylistPublishStatus.
     */
    @GET("playlist-publish-status/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistPublishStatus>> callPlaylistPublishStatus(@Query("slug") Integer slug);

    /**
     * Sends the content request as the JSON body.
     */
    @POST("playlist-request/{playlist_id}/content/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting>> callPlaylistRequestContent(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.RequestContentRequest request);

    /**
     * Three optional queries after the path id.
     */
    @GET("playlist/{playlist_id}/request/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistRequestList(@Path("playlist_id") Integer playlistId, @Query("page") Integer page, @Query("list_type") Integer listType, @Query("status") Integer status);

    /**
     * search is an encoded query.
     */
    @GET("playlist/{playlist_id}/full-text-search/suggestions/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>> callPlaylistSearchSuggestion(@Path("playlist_id") Integer playlistId, @Query("search") String search);

    /**
     * page, then keyword, then the filter entries.
     */
    @GET("playlist-search/{playlist_id}/content/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistSearchContent(@Path("playlist_id") Integer playlistId, @Query("page") Integer page, @Query("keyword") String keyword, @QueryMap java.util.HashMap<String, Object> filterData);

    /**
     * Decoded as an ArrayList of PlaylistAccount.
     */
    @GET("playlist-team-account/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount>>> callPlaylistTeamAccountList(@Query("slug") Integer slug);

    /**
     * page and keyword are optional.
     */
    @GET("playlist-template/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPlaylistTemplateList(@Query("page") Integer page, @Query("keyword") String keyword);

    /**
     * Sends the account as the JSON body.
     */
    @POST("post/{playlist_id}/account/")
    Observable<Response<Object>> callPostAccount(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.PostAccount request);

    /**
     * Decodes PdpaResponse.
     */
    @GET("privacy-notice/")
    Observable<Response<app.model.consent.PdpaResponse>> callPrivacyNoticeDetail();

    /**
     * Parameterless profile fetch.
     */
    @GET("account/profile/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callProfile();

    /**
     * Two path ids for a survey.
     */
    @GET("public-request-survey/{public_request_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callPublicRequestSurveyDetail(@Path("public_request_id") Integer publicRequestId, @Path("survey_id") Integer surveyId);

    /**
     * SurveyList for a request.
     */
    @GET("public-request/{request_id}/survey/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.SurveyList>> callPublicRequestSurveyList(@Path("request_id") Integer requestId);

    /**
     * Section list.
     */
    @GET("public-request-survey/{public_request_id}/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callPublicRequestSurveySectionList(@Path("public_request_id") Integer publicRequestId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("public-request-survey/{public_request_id}/{survey_id}/submit/")
    Observable<Response<Object>> callPublicRequestSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("public_request_id") Integer publicRequestId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Carries no CSRF header, and the form answers are a JSON object.
     */
    @POST("register/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callRegister(@Body java.util.HashMap<String, Object> formAnswer);

    /**
     * A GET on the same path as the register POST, decoded into Register.
     */
    @GET("register/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.register.Register>> callRegisterDetail();

    /**
     * filterid is a String path value that Retrofit percent-encodes, so a / inside it becomes %2F;
     * the pageSize argument is sent as page.
     */
    @GET("relate-material/{filterid}/tag/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callRelateMaterialTagList(@Path("filterid") String filterid, @Query("page") Integer pageSize, @QueryMap java.util.HashMap<String, Object> filterData, @Query("tag") Integer tag, @Query("type") String type);

    /**
     * Decoded into the paged wrapper.
     */
    @GET("renve-tia-account/{team_id}/competency/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountCompetency(@Path("team_id") Integer teamId);

    /**
     * Decodes ContentDuration for a team.
     */
    @GET("renve-tia-account-content/{team_id}/duration/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration>> callTeamDashboardAccountContentDuration(@Path("team_id") Integer teamId);

    /**
     * page precedes the filter entries.
     */
    @GET("renve-tia-account-content/{id}/provider/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountContentProvider(@Path("id") Integer id, @Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * account is an optional query.
     */
    @GET("renve-tia-account-gamification/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountGamification(@Query("account") Integer account);

    /**
     * Decodes a Profile for the account query.
     */
    @GET("renve-tia-account-profile/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callTeamDashboardAccountProfile(@Query("account") Integer account);

    /**
     * Progress for a team.
     */
    @GET("renve-tia-account/{team_id}/progress/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountProgress(@Path("team_id") Integer teamId);

    /**
     * Dates are sent verbatim and the body is untyped.
     */
    @GET("renve-tia-account/{team_id}/session/")
    Observable<Response<java.util.ArrayList<Object>>> callTeamDashboardAccountSession(@Path("team_id") Integer teamId, @Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * Transactions for a team.
     */
    @GET("renve-tia-account/{team_id}/transaction/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountTransaction(@Path("team_id") Integer teamId);

    /**
     * Paged and filtered account list.
     */
    @GET("renve-tia-account/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardAccountList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Decoded as an ArrayList of Department.
     */
    @GET("renve-tia-department/")
    Observable<Response<java.util.ArrayList<com.talsazo.hrd.data.model.response.success.filter.Department>>> callTeamDashboardDepartmentList();

    /**
     * page and limit are optional.
     */
    @GET("renve-tia-learning-playlist/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTeamDashboardLearningPlaylistList(@Query("page") Integer page, @Query("limit") Integer limit);

    /**
     * The download is buffered fully in memory.
     */
    @GET("request-form/{request_id}/download/")
    Observable<Response<okhttp3.ResponseBody>> callRequestFormDownload(@Path("request_id") Integer requestId);

    /**
     * A bodyless finish.
     */
    @POST("request-form/{learner_request_id}/finish/")
    Observable<Response<Object>> callRequestFormFinish(@Header("X-CSRFToken") String csrfToken, @Path("learner_request_id") Integer learnerRequestId);

    /**
     * search is optional.
     */
    @GET("request-form/{learner_id}/{course_id}/learner/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callRequestFormLearner(@Path("learner_id") Integer learnerId, @Path("course_id") Integer courseId, @Query("search") String search);

    /**
     * Decodes a FormList.
     */
    @GET("request-form-section/{request_id}/{section_id}/information/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.form.FormList>> callRequestFormSectionInformation(@Path("request_id") Integer requestId, @Path("section_id") Integer sectionId);

    /**
     * Answers sent as JSON.
     */
    @POST("request-form-section/{request_id}/{form_id}/submit/")
    Observable<Response<Object>> callRequestFormSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("request_id") Integer requestId, @Path("form_id") Integer formId, @Body java.util.HashMap<String, Object> requestFormAnswer);

    /**
     * Decodes a Summary.
     */
    @GET("request-form/{form_id}/summary/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.publicrequest.Summary>> callRequestFormSummary(@Path("form_id") Integer formId);

    /**
     * The file part keeps its own name, and the name RequestBody becomes a part called name.
     */
    @Multipart
    @POST("request-form-upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>> callRequestFormUpload(@Header("X-CSRFToken") String csrfToken, @Part okhttp3.MultipartBody.Part body, @Part("name") okhttp3.RequestBody name);

    /**
     * A DELETE with no body.
     */
    @DELETE("request-form-upload/{id}/delete/")
    Observable<Response<Object>> callRequestFormUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Carries no CSRF header; the JSON body carries the reset.
     */
    @POST("reset-password/")
    Observable<Response<Object>> callResetPassword(@Body com.talsazo.hrd.data.model.request.ResetPasswordRequest resetPasswordRequest);

    /**
     * OTP reset with a JSON body.
     */
    @POST("reset-password-otp/")
    Observable<Response<Object>> callResetPasswordOTP(@Body com.talsazo.hrd.data.model.request.ResetPasswordRequestOTP resetPasswordRequestOTP);

    /**
     * referenceId is a String path value that is percent-encoded; otp is an optional query.
     */
    @GET("reset-password-otp/{reference_id}/check/")
    Observable<Response<Object>> callResetPasswordOTPCheck(@Path("reference_id") String referenceId, @Query("otp") String otp);

    /**
     * amount is a query and the content ids are in the body.
     */
    @POST("select-playlist-class/{playlist_transaction_id}/program/")
    Observable<Response<Object>> callSelectPlaylistClassProgram(@Header("X-CSRFToken") String csrfToken, @Path("playlist_transaction_id") Integer playlistTransactionId, @Query("amount") Integer amount, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.ContentIdRequest contentIdRequest);

    /**
     * Parameterless shape list.
     */
    @GET("shape/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callShapeList();

    /**
     * Paged source list.
     */
    @GET("solvo-fen-content-source/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPublicLearningContentSourceList(@Query("page") Integer page);

    /**
     * Decodes a PublicLearning, whose Parcelable form is defined in PublicLearning.kt.
     */
    @GET("solvo-fen/{id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning>> callPublicLearningDetail(@Path("id") Integer id);

    /**
     * The raw body is buffered fully in memory.
     */
    @GET("solvo-fen-download-upload/{course_section_id}/{course_section_activity_id}/")
    Observable<Response<okhttp3.ResponseBody>> callPublicLearningDownloadUploadDetail(@Path("course_section_id") Integer courseSectionId, @Path("course_section_activity_id") Integer courseSectionActivityId);

    /**
     * Decodes a LearningResult.
     */
    @GET("solvo-fen-learning/{learning_id}/result/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult>> callPublicLearningLearningResult(@Path("learning_id") Integer learningId);

    /**
     * page precedes the filter entries.
     */
    @GET("solvo-fen/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPublicLearningList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * page, then content_source, then the filter entries.
     */
    @GET("solvo-fen-list-with-content-source/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callPublicLearningListWithContentSource(@Query("page") Integer page, @Query("content_source") Integer contentSource, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * An empty POST body with a file_name query.
     */
    @POST("solvo-fen/{request_id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseAttachment>> callPublicLearningUpload(@Header("X-CSRFToken") String csrfToken, @Path("request_id") Integer requestId, @Query("file_name") String fileName);

    /**
     * A bodyless clear.
     */
    @POST("solvo-fen-upload-clear/{request_id}/all/")
    Observable<Response<Object>> callPublicLearningUploadClearAll(@Header("X-CSRFToken") String csrfToken, @Path("request_id") Integer requestId);

    /**
     * A DELETE with no body.
     */
    @DELETE("solvo-fen-upload/{request_id}/{upload_id}/delete/")
    Observable<Response<Object>> callPublicLearningUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("request_id") Integer requestId, @Path("upload_id") Integer uploadId);

    /**
     * Multipart upload whose parts follow the same rules as the other resumable uploads.
     */
    @Multipart
    @POST("solvo-fen-upload-detail/{request_id}/{id}/resumable/")
    Observable<Response<Object>> callPublicLearningUploadDetailResumable(@Header("X-CSRFToken") String csrfToken, @Path("request_id") Integer requestId, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part body, @PartMap java.util.HashMap<String, okhttp3.RequestBody> fileUpload);

    /**
     * GET check without the CSRF header.
     */
    @GET("solvo-fen-upload-detail-resumable/{request_id}/{id}/check/")
    Observable<Response<Object>> callPublicLearningUploadDetailResumableCheck(@Path("request_id") Integer requestId, @Path("id") Integer id);

    /**
     * note and instructor are encoded queries.
     */
    @POST("solvo-fen-upload/{request_id}/{upload_id}/submit/")
    Observable<Response<Object>> callPublicLearningUploadSubmit(@Header("X-CSRFToken") String csrfToken, @Path("request_id") Integer requestId, @Path("upload_id") Integer uploadId, @Query("note") String note, @Query("instructor") String instructor);

    /**
     * Parameterless sticker list.
     */
    @GET("sticker/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callStickerList();

    /**
     * search is encoded and decoded into BaseSearch.
     */
    @GET("full-text-search/suggestions/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseSearch>> callSearchSuggestion(@Query("search") String search);

    /**
     * Decoded as a list of SubCategory.
     */
    @GET("sub-category/{default_id}/child/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.category.SubCategory>>> callSubCategoryChildList(@Path("default_id") Integer defaultId);

    /**
     * Filter entries are the only queries.
     */
    @GET("sub-category-detail/{category_id}/{sub_category_id}/content/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSubCategoryDetailContent(@Path("category_id") Integer categoryId, @Path("sub_category_id") Integer subCategoryId, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * page precedes the filter entries.
     */
    @GET("sub-category/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSubCategoryList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * page is optional.
     */
    @GET("suggestion-content-type/{content_type_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSuggestionContentTypeDetail(@Path("content_type_id") Integer contentTypeId, @Query("page") Integer page);

    /**
     * Paged survey criteria.
     */
    @GET("survey/{survey_id}/criteria/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callSurveyCriteria(@Path("survey_id") Integer surveyId, @Query("page") Integer page);

    /**
     * For surveyId 11 the request is survey/11/.
     */
    @GET("survey/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callSurveyDetail(@Path("survey_id") Integer surveyId);

    /**
     * Untyped status.
     */
    @GET("survey-learning-path-schedule-section/{learning_path_id}/{learning_path_section_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callSurveyLearningPathScheduleSectionStatus(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("survey-learning-path-schedule-section/{learning_path_id}/{learning_path_section_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callSurveyLearningPathScheduleSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Untyped status.
     */
    @GET("survey-learning-path-schedule/{learning_path_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callSurveyLearningPathScheduleStatus(@Path("learning_path_id") Integer learningPathId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("survey-learning-path-schedule/{learning_path_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callSurveyLearningPathScheduleSubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Untyped status.
     */
    @GET("survey-learning-path-section/{learning_path_id}/{learning_path_section_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callSurveyLearningPathSectionStatus(@Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("survey-learning-path-section/{learning_path_id}/{learning_path_section_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callSurveyLearningPathSectionSubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("learning_path_section_id") Integer learningPathSectionId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Untyped status.
     */
    @GET("survey-learning-path/{learning_path_id}/{content_id}/{survey_id}/status/")
    Observable<Response<Object>> callSurveyLearningPathStatus(@Path("learning_path_id") Integer learningPathId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("survey-learning-path/{learning_path_id}/{content_id}/{survey_id}/submit/")
    Observable<Response<Object>> callSurveyLearningPathSubmit(@Header("X-CSRFToken") String csrfToken, @Path("learning_path_id") Integer learningPathId, @Path("content_id") Integer contentId, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Three path ids for the survey.
     */
    @GET("survey-onboard/{onboard_id}/{section_id}/{survey_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.survey.Survey>> callSurveyOnboardDetail(@Path("onboard_id") Integer onboardId, @Path("section_id") Integer sectionId, @Path("survey_id") Integer surveyId);

    /**
     * Section list.
     */
    @GET("survey/{survey_id}/section/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.success.survey.SurveySection>>> callSurveySection(@Path("survey_id") Integer surveyId);

    /**
     * page precedes the filter entries.
     */
    @GET("survey-standalone/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callSurveyStandaloneList(@Query("page") Integer page, @QueryMap java.util.HashMap<String, Object> filter);

    /**
     * Untyped status.
     */
    @GET("survey/{survey_id}/status/")
    Observable<Response<Object>> callSurveyStatus(@Path("survey_id") Integer surveyId);

    /**
     * Answers sent as JSON.
     */
    @POST("survey/{survey_id}/submit/")
    Observable<Response<Object>> callSurveySubmit(@Header("X-CSRFToken") String csrfToken, @Path("survey_id") Integer surveyId, @Body java.util.HashMap<String, Object> surveyAnswer);

    /**
     * Decodes PdpaResponse.
     */
    @GET("terms/")
    Observable<Response<app.model.consent.PdpaResponse>> callTermsDetail();

    /**
     * page, then group, then the filter entries.
     */
    @GET("transaction-content-type/{content_type_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callTransactionContentTypeDetail(@Path("content_type_id") Integer contentTypeId, @Query("page") Integer page, @Query("group") String group, @QueryMap java.util.HashMap<String, Object> filterContent);

    /**
     * Decoded as a list of BaseContentType.
     */
    @GET("transaction-content-type/")
    Observable<Response<java.util.List<com.talsazo.hrd.data.model.response.base.BaseContentType>>> callTransactionContentTypeList();

    /**
     * A bodyless unfollow.
     */
    @POST("un-follow/{playlist_id}/playlist/")
    Observable<Response<Object>> callUnFollowPlaylist(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId);

    /**
     * Two path ids plus the component body.
     */
    @POST("update/{id_user}/{id_card}/component/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse>> callUpdateComponent(@Header("X-CSRFToken") String csrfToken, @Path("id_user") Integer idUser, @Path("id_card") Integer idCard, @Body com.talsazo.hrd.data.model.request.FlashCardComponentRequest body);

    /**
     * status is sent as true or false on a POST whose body is empty.
     */
    @POST("update-identification-suggestion/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callUpdateIdentificationSuggestion(@Header("X-CSRFToken") String csrfToken, @Query("status") Boolean status);

    /**
     * Sends the image update as the JSON body.
     */
    @POST("update-image-learning/{group_id}/play/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdateImageLearningPlayList(@Header("X-CSRFToken") String csrfToken, @Path("group_id") Integer groupId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequestImage updatePlaylistRequestImage);

    /**
     * Sends the image selection as the JSON body.
     */
    @POST("update-image/{id}/select/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageSelect(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.UploadUgcImageSelectRequest body);

    /**
     * Audio variant of the image selection.
     */
    @POST("update-image-select/{id}/audio/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageSelectAudio(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.UploadUgcImageAudioSelectRequest body);

    /**
     * Sends the image upload as the JSON body.
     */
    @POST("update-image/{id}/upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageUpload(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest body);

    /**
     * Audio variant reusing the upload request type.
     */
    @POST("update-image-upload/{id}/audio/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callUpdateImageUploadAudio(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest body);

    /**
     * Sends the view type as the JSON body.
     */
    @POST("update-learning-path-view/{user_id}/type/")
    Observable<Response<Object>> callUpdateLearningPathViewType(@Header("X-CSRFToken") String csrfToken, @Path("user_id") Integer userId, @Body com.talsazo.hrd.data.model.response.success.account.UpdateLearningPathViewTypeRequest updateLearningPathViewTypeRequest);

    /**
     * Decodes the updated Playlist.
     */
    @POST("update-learning/{playlist_id}/play/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdateLearningPlayList(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequest updatePlaylistRequest);

    /**
     * Sends the settings as the JSON body.
     */
    @POST("update-playlist/{playlist_id}/setting/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist>> callUpdatePlaylistSetting(@Header("X-CSRFToken") String csrfToken, @Path("playlist_id") Integer playlistId, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting postPlaylistSetting);

    /**
     * Same part layout as callRequestFormUpload, under the generic upload path.
     */
    @Multipart
    @POST("upload/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseUpload>> callUpload(@Header("X-CSRFToken") String csrfToken, @Part okhttp3.MultipartBody.Part body, @Part("name") okhttp3.RequestBody name);

    /**
     * A DELETE with a Void result, so only the status code reports the outcome.
     */
    @DELETE("upload/{id}/delete/")
    Observable<Response<Void>> callUploadDelete(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Decodes the updated Profile.
     */
    @POST("upload-profile-image/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callUploadProfileImage(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.request.UploadProfileImageRequest uploadProfileImageRequest);

    /**
     * Carries no CSRF header and decodes a Profile.
     */
    @POST("validate/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.account.Profile>> callValidate(@Body com.talsazo.hrd.data.model.request.LoginValidateRequest loginValidateRequest);

    /**
     * version and device are optional queries.
     */
    @GET("version/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.version.Version>> callVersion(@Query("version") String version, @Query("device") String device);

    /**
     * Multipart upload in the same form as callAudioResumable.
     */
    @Multipart
    @POST("video4/{id}/resumable/")
    Observable<Response<Object>> callVideo4Resumable(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Part okhttp3.MultipartBody.Part filePart, @PartMap java.util.HashMap<String, okhttp3.RequestBody> args);

    /**
     * Void result.
     */
    @POST("video-cancel-content/{id}/request/")
    Observable<Response<Void>> callVideoCancelContentRequest(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Sends the card body and decodes UgcMainResponse.
     */
    @POST("video-card-id/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callVideoCardId(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseBody flashResHeaderBody);

    /**
     * Void result.
     */
    @POST("video-content/{id}/request/")
    Observable<Response<Void>> callVideoContentRequest(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id);

    /**
     * Video detail decoded into LearningMaterial.
     */
    @GET("video/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial>> callVideoDetail(@Path("content_id") Integer contentId);

    /**
     * ordering is optional.
     */
    @GET("video/{id}/{discussion_id}/discussion/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoDiscussion(@Path("id") Integer id, @Path("discussion_id") Integer discussionId, @Query("ordering") String ordering);

    /**
     * Deletion by POST with an empty body.
     */
    @POST("video-discussion-delete/{id}/{discussion_id}/post/")
    Observable<Response<Object>> callVideoDiscussionDeletePost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Path("discussion_id") Integer discussionId);

    /**
     * Free-form JSON edit body.
     */
    @POST("video-discussion-edit/{id}/{discussion_id}/post/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callVideoDiscussionEditPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Path("discussion_id") Integer discussionId, @Body java.util.HashMap<String, Object> body);

    /**
     * Posts a DiscussionRequest.
     */
    @POST("video-discussion/{id}/post/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callVideoDiscussionPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.DiscussionRequest discussionRequest);

    /**
     * A bodyless reaction.
     */
    @POST("video-discussion/{id}/{discussion_id}/reaction/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.discussion.Discussion>> callVideoDiscussionReaction(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Path("discussion_id") Integer discussionId);

    /**
     * Reply list without paging.
     */
    @GET("video-discussion/{id}/{discussion_id}/reply/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoDiscussionReplyList(@Path("id") Integer id, @Path("discussion_id") Integer discussionId);

    /**
     * Enrollment decoded into Transaction.
     */
    @POST("video/{content_id}/enroll/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.transaction.Transaction>> callVideoEnroll(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId);

    /**
     * Point criteria.
     */
    @GET("video-gamification/{content_id}/point/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.criteria.Criteria>> callVideoGamificationPoint(@Path("content_id") Integer contentId);

    /**
     * Paged video progress log.
     */
    @GET("video-progress-log/{content_id}/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog>> callVideoProgressLog(@Path("content_id") Integer contentId, @Query("page") Integer page);

    /**
     * Review list.
     */
    @GET("video/{content_id}/review/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseResponseList>> callVideoReview(@Path("content_id") Integer contentId);

    /**
     * Review edit.
     */
    @POST("video-review-edit/{id}/post/")
    Observable<Response<Object>> callVideoReviewEditPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Review post.
     */
    @POST("video-review/{id}/post/")
    Observable<Response<Object>> callVideoReviewPost(@Header("X-CSRFToken") String csrfToken, @Path("id") Integer id, @Body com.talsazo.hrd.data.model.request.ReviewMessageRequest reviewMessageRequest);

    /**
     * Coordinates are integer queries, each omitted when null.
     */
    @POST("video-slot/{content_id}/{slot_id}/stamp/")
    Observable<Response<com.talsazo.hrd.data.model.response.base.BaseProgress>> callVideoSlotStamp(@Header("X-CSRFToken") String csrfToken, @Path("content_id") Integer contentId, @Path("slot_id") Integer slotId, @Query("start_x") Integer startX, @Query("start_y") Integer startY, @Query("end_x") Integer endX, @Query("end_y") Integer endY, @Query("screen_size") String screenSize);

    /**
     * Fetches UGC for a video.
     */
    @GET("video/{id}/ugc/")
    Observable<Response<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse>> callVideoUGC(@Path("id") Integer id);

    /**
     * Parameterless check decoded into RegisterTermPublishResponse.
     */
    @GET("check-is-term-and-privacy-publish/")
    Observable<Response<app.model.consent.RegisterTermPublishResponse>> checkIsTermAndPrivacyPublish();

    /**
     * slug is a query and the status is in the body.
     */
    @POST("update-playlist-publish-status/")
    Observable<Response<Object>> updatePlaylistPublishStatus(@Header("X-CSRFToken") String csrfToken, @Query("slug") Integer slug, @Body com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistPublishStatus postPlaylistPublishStatus);

    /**
     * Sends the language as the JSON body.
     */
    @POST("update-profile-language/")
    Observable<Response<Object>> updateProfileLanguage(@Header("X-CSRFToken") String csrfToken, @Body com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest languageRequest);

}
