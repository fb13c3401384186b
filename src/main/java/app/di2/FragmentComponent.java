/*
 * Declares the fragment-level injection contract, obtained from AppComponent.fragmentComponent
 * with a FragmentModule. Every method takes one object and returns nothing. Most targets are
 * fragments or dialogs, but three are activity classes. The first block uses distinct method
 * names, while the block at the end overloads a single inject name, so Java picks the overload
 * from the argument's compile-time type. Several simple class names exist in more than one
 * package, which is why many parameters are written with their full package.
 */
package app.di2;

import activity.ActivityFragment;
import attempt.AttemptFragment;
import classesenroll.ClassesTypeEnrollFragment;
import classesexplore.ClassesExploreDialog;
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment;
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment;
import com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassListFragment;
import com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramFragment;
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment;
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailFragment;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.discussion.DiscussionFragment;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment;
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialOverviewFragment;
import com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment;
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment;
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.PublicLearningListFragment;
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryListFragment;
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.PublicRequestListFragment;
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragment;
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManagementFragment;
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.PlaylistProgressCurriculumFragment;
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendFragment;
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment;
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyListFragment;
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment;
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment;
import com.talsazo.hrd.ui.main.contentprogram.list.ContentProgramListFragment;
import com.talsazo.hrd.ui.main.menu.home.HomeFragment;
import com.talsazo.hrd.ui.main.menu.more.MoreFragment;
import com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardListFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryListFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.DashboardMyLibraryFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.profile.ProfileMyLibraryFragment;
import com.talsazo.hrd.ui.main.menu.notification.NotificationFragment;
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessageFragment;
import com.talsazo.hrd.ui.main.search.viewpager.SearchResultFragment;
import coursedetail.CourseDetailOverviewFragment;
import courseexplore.CourseExploreDialog;
import explore.ExploreFragment;
import flashcard.FlashCardListFragment;
import flashcarddetail.FlashCardDetailFragment;
import flashcardpreview.FlashCardPreviewFragment;
import inspector.InspectorListFragment;
import learningpath.LearningPathDetailFragment;
import livechat.LiveChatFragment;
import messagelist.MessageListFragment;
import newsupdate.NewsUpdateListFragment;
import photodisplay.PhotoDisplayFragment;
import programoverview.ProgramOverviewListFragment;
import qrcode.QRCodeDetailFragment;
import app.examquestion.QuestionFragment;
import app.schedule.conflict.ScheduleConflictCancelFragment;
import app.classes.content.ScheduleContentFragment;
import search.SearchFragment;
import selectplaylist.SelectPlaylistFragment;
import session.SessionDetailFragment;
import survey.SurveyFragment;
import app.teamdashboard.TeamDashboardFragment;
import teamperformance.TeamPerformanceFragment;
import teamrequest.TeamRequestFragment;

/**
 * Some methods here share a name with one in ActivityComponent, such as injectSearchSuggestion,
 * injectSessionDetail, injectLive and injectCourseList, but take different types. The component a
 * caller holds decides which one is meant.
 */
public interface FragmentComponent {
    void injectExploreFragment(ExploreFragment fragment);

    void injectCategoryList(CategoryListFragment fragment);

    void injectPlaylistList(PlaylistListFragment fragment);

    void injectCourseList(CourseListFragment fragment);

    void injectClassProgram(ClassProgramFragment fragment);

    /**
     * Takes the ClassListFragment from the classes.list.classes package. The one in the classlist
     * package goes through the inject overload near the end.
     */
    void injectClassesList(ClassListFragment fragment);

    void injectContentProviderList(ContentProviderListFragment fragment);

    void injectActivityList(ActivityListFragment fragment);

    void injectExamList(ExamListFragment fragment);

    void injectSurveyStandalone(SurveyListFragment fragment);

    void injectCourseDetailOverview(CourseDetailOverviewFragment fragment);

    void injectClassesTypeEnroll(ClassesTypeEnrollFragment fragment);

    /**
     * Takes an activity class, ExamPreActivity, despite the parameter name. The same type is also
     * accepted by an inject overload further down.
     */
    void injectExamPreDetail(com.talsazo.hrd.ui.main.content.main.exam.detail.pre.ExamPreActivity fragment);

    void injectScheduleConflictCancel(ScheduleConflictCancelFragment fragment);

    void injectQrCode(QRCodeDetailFragment fragment);

    /**
     * Takes the ActivityDetailFragment from app.activitydetail. The one from activity.detail is a
     * different type that only the inject overload accepts.
     */
    void injectActivityDetail(app.activitydetail.ActivityDetailFragment fragment);

    void injectProgramOverview(ProgramOverviewListFragment fragment);

    /**
     * Another activity class, CourseEnrollActivity, which the inject overload below also accepts.
     */
    void injectCourseEnroll(com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollActivity fragment);

    /**
     * Takes the PublicLearningListFragment from publiclearning.list. The contentsource class with
     * the same simple name goes through injectPublicLearningList2 or inject.
     */
    void injectPublicLearningList(PublicLearningListFragment fragment);

    /**
     * Takes the contentsource PublicLearningListFragment; the "2" only keeps the name distinct from
     * injectPublicLearningList.
     */
    void injectPublicLearningList2(com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource.PublicLearningListFragment fragment);

    void injectLearningMaterialList(LearningMaterialListFragment fragment);

    void injectProfileOverview(ProfileMyLibraryFragment fragment);

    void injectLearningPathList(LearningPathListFragment fragment);

    void injectContentProgramList(ContentProgramListFragment fragment);

    /**
     * Takes the menu HomeFragment. app.home.HomeFragment is a separate type handled by an inject
     * overload.
     */
    void injectHomeMenu(HomeFragment fragment);

    void injectLearningMaterialDetailFragment(LearningMaterialDetailFragment fragment);

    void injectMoreMenu(MoreFragment fragment);

    void injectActivity(ActivityFragment fragment);

    void injectInspector(InspectorListFragment fragment);

    /**
     * Takes the activity class ClassProgramTypeActivity, which an inject overload below accepts as
     * well.
     */
    void injectClassProgramType(com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramTypeActivity fragment);

    void injectSessionDetail(SessionDetailFragment fragment);

    /**
     * Takes the post-exam ExamDetailFragment. app.exam.ExamDetailFragment is a different type with
     * its own inject overload, and this post type also has an overload there.
     */
    void injectExamPostDetail(com.talsazo.hrd.ui.main.content.main.exam.detail.post.ExamDetailFragment fragment);

    /**
     * Takes SearchFragment; SearchResultFragment goes through injectSearchViewPager instead.
     */
    void injectSearchSuggestion(SearchFragment fragment);

    void injectSearchViewPager(SearchResultFragment fragment);

    void injectLearningMaterialFlashCardDetail(FlashCardDetailFragment fragment);

    void injectLearningMaterialFlashCardPreview(FlashCardPreviewFragment fragment);

    void injectTeamDashboard(TeamDashboardFragment fragment);

    void injectLibraryDashboard(DashboardMyLibraryFragment fragment);

    /**
     * CourseExploreDialog here and ClassesExploreDialog next are dialog types, though the
     * parameter is still named fragment.
     */
    void injectClassesCourseAddToLibrary(CourseExploreDialog fragment);

    void injectClassesAddToLibrary(ClassesExploreDialog fragment);

    /**
     * There are two NotificationFragment types: the menu.notification one here, and the
     * notificationmessage.notification one next, which the inject overload also takes.
     */
    void injectNotification(NotificationFragment fragment);

    void injectNotificationList(com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment fragment);

    void injectTeamList(TeamDashboardListFragment fragment);

    void injectMessageNotification(MessageFragment fragment);

    void injectPlaylistAskToAdd(AskToAddFragment fragment);

    void injectLearningMaterialOverview(LearningMaterialOverviewFragment fragment);

    void injectInstructorList(InstructorListFragment fragment);

    /**
     * Takes MessageListFragment from the messagelist package. MessageListActivity uses
     * ActivityComponent.injectMessageList under the same name.
     */
    void injectMessageList(MessageListFragment fragment);

    void injectLive(LiveListFragment fragment);

    void injectPhotoDisplay(PhotoDisplayFragment fragment);

    void injectPlaylistManagement(PlaylistManagementFragment fragment);

    void injectSurveyActivity(SurveyFragment fragment);

    /**
     * Takes QuestionFragment from app.examquestion. exam.ExamQuestionFragment is a separate type
     * reached only through the inject overload.
     */
    void injectExamQuestion(QuestionFragment fragment);

    void injectExamAttempt(AttemptFragment fragment);

    void injectNewsUpdateList(NewsUpdateListFragment fragment);

    void injectLibraryContent(MyLibraryFragment fragment);

    void injectLibraryHistory(LearningHistoryFragment fragment);

    void injectContentProviderSummary(ContentProviderSummaryListFragment fragment);

    void injectScheduleContent(ScheduleContentFragment fragment);

    void injectLearningMaterialDiscussion(DiscussionFragment fragment);

    void injectSelectPlaylist(SelectPlaylistFragment fragment);

    void injectFlashCardList(FlashCardListFragment fragment);

    void injectLiveChat(LiveChatFragment fragment);

    void injectTeamPerformance(TeamPerformanceFragment fragment);

    void injectTeamPerformanceRequest(TeamRequestFragment fragment);

    void injectLearningPathDetail(LearningPathDetailFragment fragment);

    void injectPlaylistRecommend(RecommendFragment fragment);

    void injectPlaylistProgressCurriculum(PlaylistProgressCurriculumFragment fragment);

    void injectPublicRequestInquiry(InquiryListFragment fragment);

    void injectPublicRequestRequest(PublicRequestListFragment fragment);

    /**
     * The overloads start here. A call such as inject(fragment) resolves by the declared type of
     * the argument at the call site, so a variable typed as a general fragment base class matches
     * none of them and does not compile. Declare or cast to the concrete type.
     */
    void inject(activity.detail.ActivityDetailFragment fragment);

    void inject(app.classdetail.ClassDetailFragment fragment);

    void inject(app.classes4.LiveMessengerFragment fragment);

    void inject(app.dashboard.presenter.DashboardFragment fragment);

    void inject(app.learningcenter.LearningCenterFragment fragment);

    void inject(app.enroll.QuestionFormFragment fragment);

    void inject(app.exam.ExamDetailFragment fragment);

    void inject(app.flashcard.LearningMaterialFragment fragment);

    void inject(app.form.SectionFormFragment fragment);

    void inject(app.home.HomeFragment fragment);

    /**
     * There are two LearningPathFragment classes, from app.learningpath and app.learningpath4. One
     * import cannot cover both simple names, so each is written in full.
     */
    void inject(app.learningpath.LearningPathFragment fragment);

    void inject(app.learningpath4.LearningPathFragment fragment);

    void inject(app.coursetab.CourseTabFragment fragment);

    void inject(app.webview.WebViewFragment fragment);

    /**
     * classlist.ClassListFragment is distinct from the ClassListFragment taken by
     * injectClassesList above.
     */
    void inject(classlist.ClassListFragment fragment);

    /**
     * Several overloads from here repeat types that also have named methods above:
     * ClassProgramTypeActivity, CourseEnrollActivity, the post ExamDetailFragment,
     * ExamPreActivity, the contentsource PublicLearningListFragment and the notificationmessage
     * NotificationFragment. Either entry point accepts them.
     */
    void inject(com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramTypeActivity fragment);

    void inject(com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollActivity fragment);

    void inject(app.course.detail.CourseDetailFragment fragment);

    void inject(com.talsazo.hrd.ui.main.content.main.exam.detail.post.ExamDetailFragment fragment);

    void inject(com.talsazo.hrd.ui.main.content.main.exam.detail.pre.ExamPreActivity fragment);

    void inject(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.FlashCardFragment fragment);

    void inject(com.talsazo.hrd.ui.main.content.main.learningmaterial.list.MaterialListFragment fragment);

    void inject(com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource.PublicLearningListFragment fragment);

    void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment fragment);

    void inject(exam.ExamQuestionFragment fragment);

    void inject(notification.NotificationTabsFragment fragment);

    /**
     * ContentProviderListFragment and ContentProviderSummaryListFragment have named methods above,
     * while this about fragment is reachable only through the overload.
     */
    void inject(provider.ContentProviderAboutFragment fragment);
}
