/*
 * Declares the activity-level injection contract. An ActivityComponent is obtained from
 * AppComponent.activityComponent with an ActivityModule, and a screen passes itself to the one
 * method whose parameter matches its class. Every method takes a single activity and returns
 * nothing, so any effect lands on the passed instance rather than in a returned object. Methods
 * are named per screen instead of overloaded, so the caller picks the target by name and the
 * compiler only checks that the argument fits that parameter type. Fragments go through
 * FragmentComponent, which is obtained the same way with a FragmentModule.
 */
package app.di2;

import com.talsazo.hrd.base.mvp.BaseMvpActivity;
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity;
import com.talsazo.hrd.ui.login.LoginActivity;
import com.talsazo.hrd.ui.login.NewLoginActivity;
import com.talsazo.hrd.ui.login.forgot.ForgotPasswordActivity;
import com.talsazo.hrd.ui.login.forgot.NewForgotPasswordActivity;
import com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPActivity;
import com.talsazo.hrd.ui.login.forgot.otp.NewForgotPasswordOTPActivity;
import com.talsazo.hrd.ui.login.forgot.result.ForgotPasswordResultActivity;
import com.talsazo.hrd.ui.login.forgot.result.NewForgotPasswordResultActivity;
import com.talsazo.hrd.ui.login.lock.AccountLockActivity;
import com.talsazo.hrd.ui.login.register.RegisterActivity;
import com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity;
import com.talsazo.hrd.ui.main.MainActivity;
import com.talsazo.hrd.ui.main.calendar.CalendarActivity;
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity;
import com.talsazo.hrd.ui.main.cloudemy.CloudemyActivity;
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity;
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity;
import com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity;
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity;
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.checkin.CheckInActivity;
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.ecertificate.ECertificateActivity;
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.schedule.ScheduleActivity;
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity;
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list.LocationListActivity;
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity;
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity;
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity;
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity;
import com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.FlashCardListActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialFlashCardDetailActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialFlashCardPreviewActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.RequestApprovalActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selectcategory.SelectCategoryActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selecttag.SelectTagActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc.UGCMaterialCreateActivity;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.ChooseMaterialTypeActivity;
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity;
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity;
import com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivity;
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity;
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity;
import com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity;
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity;
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity;
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.question.learner.LearnerActivity;
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.FormSummaryActivity;
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity;
import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity;
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActivity;
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity;
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity;
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity;
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity;
import com.talsazo.hrd.ui.main.content.minor.inbox.InboxActivity;
import com.talsazo.hrd.ui.main.content.minor.information.InformationActivity;
import com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list.InstructorListActivity;
import com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity;
import com.talsazo.hrd.ui.main.content.minor.live.LiveActivity;
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity;
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity;
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.NewMaterialDocActivity;
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm.MaterialScormActivity;
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity;
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity;
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity;
import com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordActivity;
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity;
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity;
import com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorActivity;
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity;
import com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultActivity;
import com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.SelectClassInClassProgramPlaylistActivity;
import com.talsazo.hrd.ui.main.content.minor.playlist.share.LearningPlaylistShareActivity;
import com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareToLearnActivity;
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity;
import com.talsazo.hrd.ui.main.content.minor.review.NewReviewActivity;
import com.talsazo.hrd.ui.main.content.minor.review.ReviewActivity;
import com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity;
import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity;
import com.talsazo.hrd.ui.main.content.minor.survey.classes.SurveyActivity;
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity;
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity;
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity;
import com.talsazo.hrd.ui.main.filter.FilterActivity;
import com.talsazo.hrd.ui.main.filter.NewFilterActivity;
import com.talsazo.hrd.ui.main.filter.subcategory.FilterSubcategoryActivity;
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity;
import com.talsazo.hrd.ui.main.instructor.profile.InstructorProfileActivity;
import com.talsazo.hrd.ui.main.contentprogram.detail.ContentProgramDetailActivity;
import com.talsazo.hrd.ui.main.menu.home.SuperAdminActivity;
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity;
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListActivity;
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language.LanguageActivity;
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page.PageActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.TeamDashboardLibraryActivity;
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity;
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.instructor.MessageInstructorActivity;
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.list.MessageListActivity;
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity;
import com.talsazo.hrd.ui.main.progresslog.ProgressLogDetailActivity;
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity;
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity;
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity;
import com.talsazo.hrd.ui.main.videopreview.PreviewMaterialActivity;
import com.talsazo.hrd.ui.main.webview.WebviewActivity;

/**
 * Holds 111 methods, one per parameter type, and they are not grouped by feature. A screen whose
 * class matches no parameter here cannot be passed in at all. The exception is a BaseMvpActivity
 * subclass, which by ordinary Java assignment also fits injectBaseMvp.
 */
public interface ActivityComponent {
    /**
     * The login area has two parallel sets of screens, plain and New-prefixed, covering login,
     * forgot password, its OTP step and its result. Each class has its own method, so
     * NewForgotPasswordOTPActivity goes to injectNewForgotPasswordOtp, not
     * injectForgotPasswordOtp.
     */
    void injectRegister(RegisterActivity activity);

    void injectForgotPassword(ForgotPasswordActivity activity);

    void injectForgotPasswordOtp(ForgotPasswordOTPActivity activity);

    void injectForgotPasswordResult(ForgotPasswordResultActivity activity);

    void injectNewForgotPassword(NewForgotPasswordActivity activity);

    void injectLogin(LoginActivity activity);

    void injectNewForgotPasswordOtp(NewForgotPasswordOTPActivity activity);

    void injectNewForgotPasswordResult(NewForgotPasswordResultActivity activity);

    void injectNewLogin(NewLoginActivity activity);

    /**
     * NewResetPasswordActivity comes from the login reset package, the same package as the class
     * taken by injectLoginResetPassword just below.
     */
    void injectNewResetPassword(NewResetPasswordActivity activity);

    /**
     * Written with the full package because the import list already binds the simple name
     * ResetPasswordActivity to the my-profile reset screen, which injectResetPassword takes. The
     * two classes share a simple name but are distinct parameter types.
     */
    void injectLoginResetPassword(com.talsazo.hrd.ui.login.reset.ResetPasswordActivity activity);

    void injectAccountLock(AccountLockActivity activity);

    void injectMain(MainActivity activity);

    void injectPrerequisite(PrerequisiteActivity activity);

    void injectApprovalResult(ApprovalResultActivity approvalResult);

    void injectApproveFlow(ApproveFlowActivity approveFlow);

    void injectCalendar(CalendarActivity calendar);

    /**
     * Takes CloudemyActivity even though the method name mentions a class list; choose the method
     * by its parameter type, not its name.
     */
    void injectClassListCloudemy(CloudemyActivity cloudemy);

    void injectCollaborator(CollaboratorActivity collaborator);

    void injectContentProviderDetail(ContentProviderDetailActivity contentProviderDetail);

    void injectCheckListDetail(CheckListDetailActivity checkListDetail);

    void injectCriteriaDetail(CriteriaDetailActivity criteriaDetail);

    void injectDiscussion(DiscussionActivity discussion);

    void injectECertificate(ECertificateActivity eCertificate);

    void injectExamDetail(ExamDetailActivity examDetail);

    /**
     * Takes the older FilterActivity. NewFilterActivity has its own method, injectNewFilter,
     * further down, and FilterSubcategoryActivity uses injectFilterSubcategory.
     */
    void injectExploreFilter(FilterActivity explore);

    void injectInspectorList(InspectorListActivity inspectorList);

    void injectInstructorDetail(InstructorDetailActivity instructorDetail);

    void injectInstructorProfile(InstructorProfileActivity instructorProfile);

    /**
     * Takes LearningHistoryExportActivity; the method name says report, but the parameter is the
     * export screen class.
     */
    void injectLearningHistoryReport(LearningHistoryExportActivity report);

    /**
     * Takes LearningMaterialDetailActivity. The per-type material viewers (doc, new doc, scorm,
     * video and audio, weblink) and the article and flash card screens each have separate methods
     * below.
     */
    void injectMaterialDetailActivity(LearningMaterialDetailActivity materialDetailActivity);

    /**
     * Takes MaterialActivity from the material activity list package, whatever the method name
     * suggests about a list screen.
     */
    void injectMaterialListActivity(MaterialActivity materialListActivity);

    void injectPublicLearningDetail(PublicLearningActivity publicLearningDetail);

    /**
     * Takes QRCodeActivity. The QR detail fragment is a different type and goes through
     * FragmentComponent.injectQrCode instead.
     */
    void injectQrScan(QRCodeActivity qrScan);

    void injectSurveyDetail(SurveyDetailActivity surveyDetail);

    void injectChooseMaterial(ChooseMaterialTypeActivity chooseMaterial);

    /**
     * Takes CourseDetailActivity, not a list screen. The course list is a fragment, injected
     * through FragmentComponent.injectCourseList with CourseListFragment, so the same method name
     * means different targets in the two components.
     */
    void injectCourseList(CourseDetailActivity courseList);

    /**
     * Takes WebviewActivity. The material preview screen, PreviewMaterialActivity, is a separate
     * type handled by injectPreviewMaterial.
     */
    void injectVideoPreview(WebviewActivity videoPreview);

    /**
     * Takes the my-profile ResetPasswordActivity imported at the top. The login-area class with
     * the same simple name must go through injectLoginResetPassword.
     */
    void injectResetPassword(ResetPasswordActivity resetPassword);

    void injectLearningMaterialArticleDetail(LearningMaterialArticleDetailActivity activity);

    /**
     * ReviewActivity and NewReviewActivity are separate types with separate methods; the second
     * uses injectNewReview.
     */
    void injectReview(ReviewActivity activity);

    void injectTesting(TestingActivity activity);

    void injectSurveyForm(SurveyFormActivity activity);

    /**
     * FlashCardListActivity here and FlashCardListFragment in FragmentComponent both use the
     * method name injectFlashCardList, so the component held decides which applies.
     */
    void injectFlashCardList(FlashCardListActivity activity);

    void injectMessageChat(MessageChatActivity activity);

    /**
     * The flash card preview and detail screens have fragment counterparts that FragmentComponent
     * injects under these same method names with fragment parameter types.
     */
    void injectLearningMaterialFlashCardPreview(LearningMaterialFlashCardPreviewActivity activity);

    void injectRequestForm(RequestFormActivity activity);

    void injectShareToLearn(ShareToLearnActivity activity);

    void injectMyProfile(MyProfileActivity activity);

    void injectSelectPlaylist(SelectPlaylistActivity activity);

    void injectLearnerResult(LearnerResultActivity activity);

    /**
     * PhotoDisplayActivity here and PhotoDisplayFragment in FragmentComponent share the name
     * injectPhotoDisplay but are different parameter types.
     */
    void injectPhotoDisplay(PhotoDisplayActivity activity);

    void injectPreviewMaterial(PreviewMaterialActivity activity);

    void injectUgcMaterialCreate(UGCMaterialCreateActivity activity);

    void injectIdentificationPhoto(IdentificationPhotoActivity activity);

    void injectNewsUpdateList(NewsUpdateListActivity activity);

    void injectMaterialScorm(MaterialScormActivity activity);

    void injectSelectTag(SelectTagActivity activity);

    void injectLearningMaterialFlashCardDetail(LearningMaterialFlashCardDetailActivity activity);

    void injectSurvey(SurveyActivity activity);

    void injectNewReview(NewReviewActivity activity);

    void injectLearningPathScheduleDetail(LearningPathScheduleDetailActivity activity);

    /**
     * Accepts the base type BaseMvpActivity. Any subclass can therefore be passed here as well as
     * to its own screen-specific method, where one exists.
     */
    void injectBaseMvp(BaseMvpActivity activity);

    void injectPublicRequestList(PublicRequestListActivity activity);

    void injectNewsUpdateDetail(NewsUpdateDetailActivity activity);

    /**
     * Takes ActivityDetailActivity. FragmentComponent.injectActivityDetail has the same name but
     * takes a fragment from app.activitydetail.
     */
    void injectActivityDetail(ActivityDetailActivity activity);

    void injectInbox(InboxActivity activity);

    void injectClassesProgramDetail(ClassesProgramDetailActivity activity);

    /**
     * Takes LiveActivity from the minor live package. LiveDetailActivity uses injectLiveDetail,
     * and the live list fragment goes through FragmentComponent.injectLive.
     */
    void injectLive(LiveActivity activity);

    void injectEnrollForm(EnrollFormActivity activity);

    void injectOnboard(OnboardActivity activity);

    void injectLearningPlaylist(LearningPlaylistActivity activity);

    void injectMaterialVdoAudio(MaterialVdoAudioActivity activity);

    void injectPage(PageActivity activity);

    /**
     * MessageListActivity here and MessageListFragment in FragmentComponent share the name
     * injectMessageList; MessageChatActivity and MessageInstructorActivity have their own methods.
     */
    void injectMessageList(MessageListActivity activity);

    void injectCheckIn(CheckInActivity activity);

    /**
     * Takes SearchSuggestionActivity. FragmentComponent.injectSearchSuggestion has the same name
     * but takes SearchFragment.
     */
    void injectSearchSuggestion(SearchSuggestionActivity activity);

    /**
     * MaterialDocActivity and NewMaterialDocActivity are distinct types; the second uses
     * injectNewMaterialDoc further down.
     */
    void injectMaterialDoc(MaterialDocActivity activity);

    /**
     * Takes SessionDetailActivity. The session detail fragment uses
     * FragmentComponent.injectSessionDetail under the same name.
     */
    void injectSessionDetail(SessionDetailActivity activity);

    void injectMaterialWeblink(MaterialWeblinkActivity activity);

    void injectFilterSubcategory(FilterSubcategoryActivity activity);

    void injectRelatedMaterial(RelatedMaterialActivity activity);

    void injectInformation(InformationActivity activity);

    void injectEnrollSession(EnrollSessionActivity activity);

    void injectLocationList(LocationListActivity activity);

    void injectSuperAdmin(SuperAdminActivity activity);

    void injectLanguage(LanguageActivity activity);

    void injectSplashScreen(SplashScreenActivity activity);

    /**
     * Takes InstructorListActivity from the information viewholder package. InstructorListFragment
     * goes through FragmentComponent.injectInstructorList, and InstructorDetailActivity and
     * InstructorProfileActivity have their own methods above.
     */
    void injectInstructorList(InstructorListActivity activity);

    void injectRequestApproval(RequestApprovalActivity activity);

    void injectSelectCategory(SelectCategoryActivity activity);

    void injectNewFilter(NewFilterActivity activity);

    void injectLiveDetail(LiveDetailActivity activity);

    void injectFormSummary(FormSummaryActivity activity);

    void injectNewCategoryDetail(NewCategoryDetailActivity activity);

    /**
     * LiveChatActivity here and LiveChatFragment in FragmentComponent share the name
     * injectLiveChat.
     */
    void injectLiveChat(LiveChatActivity activity);

    void injectClassesDetail(ClassesDetailActivity activity);

    void injectScheduleConflict(ScheduleConflictActivity activity);

    void injectSelectClassInClassProgramPlaylist(SelectClassInClassProgramPlaylistActivity activity);

    void injectNewMaterialDoc(NewMaterialDocActivity activity);

    void injectMessageInstructor(MessageInstructorActivity activity);

    void injectLearner(LearnerActivity activity);

    void injectContentProgramDetail(ContentProgramDetailActivity activity);

    void injectPublicRequest(PublicRequestActivity activity);

    void injectSchedule(ScheduleActivity activity);

    void injectSyncProgress(SyncProgressActivity activity);

    void injectLearningPlaylistShare(LearningPlaylistShareActivity activity);

    void injectProgressLogDetail(ProgressLogDetailActivity activity);

    void injectIdentificationPhotoCamera(IdentificationPhotoCameraActivity activity);

    void injectTeamDashboardLibrary(TeamDashboardLibraryActivity activity);

    /**
     * Playlist screens are spread across injectCollaborator, injectSelectPlaylist,
     * injectShareToLearn, injectLearnerResult, injectLearningPlaylist,
     * injectSelectClassInClassProgramPlaylist, injectLearningPlaylistShare and this method. Search
     * by parameter type when adding or removing one.
     */
    void injectCreatePlaylist(CreatePlaylistActivity activity);
}
