/*
 * Wires the app's screens by hand. builder() yields a Builder that must receive a
 * DataManagerProvider before build(), and the built component then hands out activity and fragment
 * sub-components. Each sub-component captures the DataManager read when it was created. Its inject
 * methods write newly constructed presenters, adapters, file listeners and player controllers
 * straight into the target's fields. Nothing is cached, so every inject call creates new objects
 * and overwrites what the target held. The calls must come in order: build the component, get a
 * sub-component, then call the inject method that matches the screen.
 */
package app.di2;

import com.talsazo.hrd.data.DataManager;

import di.provider.ActivityModule;
import di.provider.FragmentModule;

/**
 * Hand-written component for the screens: each inject method sets the @Inject fields of one
 * activity or fragment, building presenters and adapters on the DataManager of the application
 * component.
 */
public final class AppComponent2 implements AppComponent {
    /**
     * Set once through the Builder and not null afterwards, because build() refuses to run without
     * it; each sub-component request reads the DataManager from it again rather than keeping a
     * copy here.
     */
    private final DataManagerProvider applicationComponent;

    /**
     * Private, so instances come only from Builder.build(), which has already enforced the
     * non-null requirement before calling this constructor.
     */
    private AppComponent2(DataManagerProvider applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    /**
     * Each call returns a separate, empty Builder, so state set on one builder does not carry over
     * to another.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new ActivityComponentImpl on every call, capturing the DataManager read at that
     * moment; a caller that wants one shared component must keep the returned instance itself.
     */
    @Override
    public ActivityComponent activityComponent(ActivityModule activityModule) {
        return new ActivityComponentImpl(applicationComponent.getDataManager());
    }

    /**
     * Returns a new FragmentComponentImpl per call. As a side effect, a BaseFragment target gets a
     * fresh DataManagerHolder before any inject method runs, so the holder is in place even when
     * the fragment's own inject method assigns nothing. A target that is not a BaseFragment skips
     * this step, and the cast is reached only after the instanceof check passes.
     */
    @Override
    public FragmentComponent fragmentComponent(FragmentModule module) {
        // Read once and reused for both the holder and the returned component, so the fragment's
        // holder and its injected presenters wrap the same DataManager reference.
        DataManager dataManager = applicationComponent.getDataManager();
        // Every fragment gets its component from BaseFragment, built for that fragment.
        if (module.getFragment() instanceof com.talsazo.hrd.base.mvp.BaseFragment) {
            ((com.talsazo.hrd.base.mvp.BaseFragment) module.getFragment()).dataManagerUtils = new com.talsazo.hrd.util.DataManagerHolder(dataManager);
        }
        return new FragmentComponentImpl(dataManager);
    }

    /**
     * Plain mutable builder with one required dependency; calling applicationComponent again
     * replaces the earlier value.
     */
    public static final class Builder {
        private DataManagerProvider applicationComponent;

        private Builder() {}

        public Builder applicationComponent(DataManagerProvider applicationComponent) {
            // checkNotNull throws NullPointerException on a null argument, so the field is never
            // set to null here; returning this keeps the calls chainable.
            this.applicationComponent = dagger.internal.Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        @androidx.annotation.NonNull
        public AppComponent build() {
            // Throws IllegalStateException when applicationComponent was never called, so build()
            // fails at once instead of producing a component whose sub-components would
            // dereference null.
            dagger.internal.Preconditions.checkBuilderRequirement(applicationComponent, DataManagerProvider.class);
            return new AppComponent2(applicationComponent);
        }
    }

    /**
     * Holds only the DataManager. Every inject method constructs new collaborators for the given
     * activity, and each one that takes dataManager gets this same reference. The target fields
     * are assigned from another package, so they must stay public, or these assignments stop
     * compiling.
     */
    private static final class ActivityComponentImpl implements ActivityComponent {
        private final DataManager dataManager;

        ActivityComponentImpl(DataManager dataManager) {
            this.dataManager = dataManager;
        }

        /**
         * Presenter and question adapter are built independently; the adapter's constructor takes
         * no DataManager, so only the presenter reaches data.
         */
        @Override
        public void injectRegister(com.talsazo.hrd.ui.login.register.RegisterActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.login.register.RegisterPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.login.register.RegisterQuestionAdapter();
        }

        /**
         * Uses the same presenter class as injectNewForgotPassword, but with a separate instance
         * per injection, so the two screens never share presenter state.
         */
        @Override
        public void injectForgotPassword(com.talsazo.hrd.ui.login.forgot.ForgotPasswordActivity activity) {
            activity.presenter = new app.forgotpassword.ForgotPasswordPresenter(dataManager);
        }

        /**
         * Shares ForgotPasswordOTPPresenter with injectNewForgotPasswordOtp; each call still
         * constructs its own instance.
         */
        @Override
        public void injectForgotPasswordOtp(com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPPresenter(dataManager);
        }

        /**
         * contract2.ForgotPasswordPresenter is a different class from
         * app.forgotpassword.ForgotPasswordPresenter despite the shared simple name; the fully
         * qualified name decides which one is built, so a changed import would not affect this
         * line.
         */
        @Override
        public void injectForgotPasswordResult(com.talsazo.hrd.ui.login.forgot.result.ForgotPasswordResultActivity activity) {
            activity.presenter = new contract2.ForgotPasswordPresenter(dataManager);
        }

        @Override
        public void injectNewForgotPassword(com.talsazo.hrd.ui.login.forgot.NewForgotPasswordActivity activity) {
            activity.presenter = new app.forgotpassword.ForgotPasswordPresenter(dataManager);
        }

        /**
         * LoginActivity receives LoginPresenter2, while NewLoginActivity below receives
         * LoginPresenter; the two classes are not interchangeable here, so changing one screen's
         * presenter does not touch the other.
         */
        @Override
        public void injectLogin(com.talsazo.hrd.ui.login.LoginActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.login.LoginPresenter2(dataManager);
        }

        @Override
        public void injectNewForgotPasswordOtp(com.talsazo.hrd.ui.login.forgot.otp.NewForgotPasswordOTPActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPPresenter(dataManager);
        }

        @Override
        public void injectNewForgotPasswordResult(com.talsazo.hrd.ui.login.forgot.result.NewForgotPasswordResultActivity activity) {
            activity.presenter = new contract2.ForgotPasswordPresenter(dataManager);
        }

        @Override
        public void injectNewLogin(com.talsazo.hrd.ui.login.NewLoginActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.login.LoginPresenter(dataManager);
        }

        /**
         * Both reset-password screens receive app.resetpassword.ResetPasswordPresenter, each as
         * its own instance built on this component's DataManager.
         */
        @Override
        public void injectNewResetPassword(com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity activity) {
            activity.presenter = new app.resetpassword.ResetPasswordPresenter(dataManager);
        }

        @Override
        public void injectLoginResetPassword(com.talsazo.hrd.ui.login.reset.ResetPasswordActivity activity) {
            activity.presenter = new app.resetpassword.ResetPasswordPresenter(dataManager);
        }

        /**
         * A third class with the simple name ForgotPasswordPresenter, this one from the
         * forgotpassword package, is assigned to the lock screen.
         */
        @Override
        public void injectAccountLock(com.talsazo.hrd.ui.login.lock.AccountLockActivity activity) {
            activity.presenter = new forgotpassword.ForgotPasswordPresenter(dataManager);
        }

        /**
         * The main activity gets app.profile.presenter.ProfilePresenter, which is distinct from
         * app.dashboard.presenter.ProfilePresenter used for the team dashboard library.
         */
        @Override
        public void injectMain(com.talsazo.hrd.ui.main.MainActivity activity) {
            activity.presenter = new app.profile.presenter.ProfilePresenter(dataManager);
        }

        /**
         * The dependency adapter is built without a DataManager; only the LearningPathPresenter
         * receives it.
         */
        @Override
        public void injectPrerequisite(com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity activity) {
            activity.presenter = new app.learningpath5.LearningPathPresenter(dataManager);
            activity.adapter = new app.learningpath5.DependencyAdapter();
        }

        /**
         * Presenter and adapter both come from app.publicrequest3; the adapter takes no
         * constructor arguments.
         */
        @Override
        public void injectApprovalResult(com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity activity) {
            activity.presenter = new app.publicrequest3.ApprovalResultPresenter(dataManager);
            activity.adapter = new app.publicrequest3.ApprovalResultAdapter();
        }

        /**
         * The approve-flow screen reuses ContentRequestPresenter and the public request approval
         * adapter from app.request rather than a presenter of its own package.
         */
        @Override
        public void injectApproveFlow(com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity activity) {
            activity.presenter = new app.request.ContentRequestPresenter(dataManager);
            activity.adapter = new app.request.PublicRequestApprovalAdapter();
        }

        /**
         * The day adapter is created fresh with each injection, so any day selection it holds
         * starts empty after re-injection.
         */
        @Override
        public void injectCalendar(com.talsazo.hrd.ui.main.calendar.CalendarActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.calendar.CalendarPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.calendar.CalendarDayAdapter();
        }

        @Override
        public void injectClassListCloudemy(com.talsazo.hrd.ui.main.cloudemy.CloudemyActivity activity) {
            activity.presenter = new app.domain.CloudemyPresenter(dataManager);
        }

        @Override
        public void injectCollaborator(com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorActivity activity) {
            activity.presenter = new ui.collaborate.CollaborateGroupPresenter(dataManager);
        }

        /**
         * The detail screen gets ContentDetailPresenter from app.learningcenter, constructed on
         * the shared DataManager.
         */
        @Override
        public void injectContentProviderDetail(com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity activity) {
            activity.presenter = new app.learningcenter.ContentDetailPresenter(dataManager);
        }

        /**
         * Three collaborators are set. The file listener comes from the attachment.download
         * package and is a different class from the attachment.DownloadFileListener used by other
         * screens; both wrap the same DataManager.
         */
        @Override
        public void injectCheckListDetail(com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity activity) {
            activity.presenter = new app.checklist.ActivityChecklistPresenter(dataManager);
            activity.adapter = new app.checklist.CheckListAdapter();
            activity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener(dataManager);
        }

        /**
         * The criteria adapter has no DataManager, so any data it shows must be passed in by the
         * activity or presenter.
         */
        @Override
        public void injectCriteriaDetail(com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.criteria.CriteriaDetailPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.criteria.CriteriaDetailAdapter();
        }

        @Override
        public void injectDiscussion(com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActivity activity) {
            // DiscussionPresenter is also used by the learning-material discussion fragment, but
            // each injection creates its own instance.
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionPresenter(dataManager);
        }

        /**
         * The certificate screen's presenter and adapter are both new for each call, so
         * re-injecting resets the adapter's contents.
         */
        @Override
        public void injectECertificate(com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.ecertificate.ECertificateActivity activity) {
            activity.presenter = new app.ecertificate.ECertificatePresenter(dataManager);
            activity.adapter = new app.ecertificate.ECertificateAdapter();
        }

        @Override
        public void injectExamDetail(com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity activity) {
            activity.presenter = new app.exam.detail.ExamDetailPresenter(dataManager);
        }

        /**
         * The adapter is assigned before the presenter; both are new objects, and only the
         * presenter gets the DataManager.
         */
        @Override
        public void injectExploreFilter(com.talsazo.hrd.ui.main.filter.FilterActivity activity) {
            activity.adapter = new filter.FilterAdapter();
            activity.presenter = new filter.FilterPresenter(dataManager);
        }

        /**
         * The inspector list reuses the instructor.checklist presenter and adapter classes.
         */
        @Override
        public void injectInspectorList(com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity activity) {
            activity.presenter = new instructor.checklist.InstructorChecklistPresenter(dataManager);
            activity.adapter = new instructor.checklist.InstructorListAdapter();
        }

        /**
         * InstructorDetailActivity gets app.instructor2.InstructorProfilePresenter, a different
         * class from instructor.InstructorProfilePresenter used in injectInstructorProfile.
         */
        @Override
        public void injectInstructorDetail(com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity activity) {
            activity.presenter = new app.instructor2.InstructorProfilePresenter(dataManager);
        }

        /**
         * The only activity here that receives the DataManager itself in a field; the presenter
         * wraps the same reference, so both see the same data source.
         */
        @Override
        public void injectInstructorProfile(com.talsazo.hrd.ui.main.instructor.profile.InstructorProfileActivity activity) {
            activity.mDataManager = dataManager;
            activity.presenter = new instructor.InstructorProfilePresenter(dataManager);
        }

        /**
         * The export screen receives ui.home.HomePresenter plus the attachment.download file
         * listener, both built on this component's DataManager.
         */
        @Override
        public void injectLearningHistoryReport(com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity activity) {
            activity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener(dataManager);
            activity.presenter = new ui.home.HomePresenter(dataManager);
        }

        /**
         * Four collaborators: the navigator and player controller take no arguments, while the
         * presenter and attachment.DownloadFileListener each wrap the DataManager.
         */
        @Override
        public void injectMaterialDetailActivity(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailPresenter(dataManager);
            activity.navigator = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailNavigator();
            activity.livePlayerController = new com.talsazo.hrd.base.LivePlayerController();
            activity.downloadListener = new com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener(dataManager);
        }

        /**
         * The presenter comes from the course package, and MaterialFileListener handles files; the
         * MaterialAdapter from course.detail needs no DataManager.
         */
        @Override
        public void injectMaterialListActivity(com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity activity) {
            activity.presenter = new course.CourseSectionPresenter(dataManager);
            activity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(dataManager);
            activity.adapter = new course.detail.MaterialAdapter();
        }

        @Override
        public void injectPublicLearningDetail(com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity activity) {
            activity.presenter = new publiclearning.PublicLearningPresenter(dataManager);
            activity.adapter = new publiclearning.PublicLearningAdapter();
        }

        /**
         * The QR scan screen uses app.checkin.CheckInPresenter, which is not the app.checkin4
         * class given to CheckInActivity.
         */
        @Override
        public void injectQrScan(com.talsazo.hrd.ui.main.qrcode.QRCodeActivity activity) {
            activity.presenter = new app.checkin.CheckInPresenter(dataManager);
        }

        @Override
        public void injectSurveyDetail(com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity activity) {
            // The adapter field receives SurveyDetailHelper, so the field's declared type must
            // accept that class.
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailHelper();
        }

        /**
         * ChooseMaterialTypeActivity gets LearningMaterialListPresenter3 and the cover list
         * adapter; the same adapter class is used as the helper of MaterialListFragment, each as
         * its own instance.
         */
        @Override
        public void injectChooseMaterial(com.talsazo.hrd.ui.main.content.main.learningmaterial.list.ChooseMaterialTypeActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListPresenter3(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningCoverListAdapter();
        }

        @Override
        public void injectCourseList(com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity activity) {
            activity.presenter = new app.course2.CourseDetailPresenter(dataManager);
        }

        /**
         * The webview screen gets app.webview.WebViewPresenter; only the presenter is injected.
         */
        @Override
        public void injectVideoPreview(com.talsazo.hrd.ui.main.webview.WebviewActivity activity) {
            activity.presenter = new app.webview.WebViewPresenter(dataManager);
        }

        /**
         * Uses ResetPasswordForcePresenter from the myprofile package, separate from the
         * login-flow ResetPasswordPresenter above.
         */
        @Override
        public void injectResetPassword(com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordForcePresenter(dataManager);
        }

        /**
         * The article screen gets LearningMaterialDetailPresenter3; the numbered detail presenters
         * are distinct classes, each used by a different screen here.
         */
        @Override
        public void injectLearningMaterialArticleDetail(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailPresenter3(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ArticleDetailAdapter();
        }

        /**
         * The adapter field receives ReviewActivityListener, while the MaterialFileListener and
         * presenter each wrap the DataManager.
         */
        @Override
        public void injectReview(com.talsazo.hrd.ui.main.content.minor.review.ReviewActivity activity) {
            activity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(dataManager);
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.review.ReviewPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.minor.review.ReviewActivityListener();
        }

        /**
         * The exoPlayer field takes a new LivePlayerController with no DataManager; the section
         * list adapter is likewise standalone.
         */
        @Override
        public void injectTesting(com.talsazo.hrd.ui.main.content.main.exam.testing.TestingActivity activity) {
            activity.exoPlayer = new com.talsazo.hrd.base.LivePlayerController();
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.exam.testing.ExamTestingPresenter(dataManager);
            activity.sectionListAdapter = new com.talsazo.hrd.ui.main.content.main.exam.testing.SectionListAdapter();
        }

        @Override
        public void injectSurveyForm(com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity activity) {
            activity.presenter = new survey.SurveyPresenter(dataManager);
        }

        /**
         * The flash card list uses LearningMaterialDetailPresenter4 with FlashCardAdapter; each
         * call replaces both.
         */
        @Override
        public void injectFlashCardList(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.FlashCardListActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailPresenter4(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.FlashCardAdapter();
        }

        /**
         * The chat screen receives messenger.MessengerPresenter and MessageAdapter, which are not
         * the app.messaging classes used for the instructor messages.
         */
        @Override
        public void injectMessageChat(com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity activity) {
            activity.presenter = new messenger.MessengerPresenter(dataManager);
            activity.adapter = new messenger.MessageAdapter();
        }

        @Override
        public void injectLearningMaterialFlashCardPreview(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialFlashCardPreviewActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.FlashCardPresenter(dataManager);
        }

        /**
         * The request form is backed by formsection.FormSectionPresenter, the only collaborator
         * set.
         */
        @Override
        public void injectRequestForm(com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity activity) {
            activity.presenter = new formsection.FormSectionPresenter(dataManager);
        }

        /**
         * Two adapters of different classes serve the two account lists; the
         * PlaylistAccountAdapter class is also used by CreatePlaylistActivity, each as its own
         * instance.
         */
        @Override
        public void injectShareToLearn(com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareToLearnActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.SharePlaylistPresenter(dataManager);
            activity.playlistSelectAccountToShareAdapter = new com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.PlaylistAccountAdapter();
            activity.selectedAccountToShareAdapter = new com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareToLearnAdapter();
        }

        @Override
        public void injectMyProfile(com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfilePresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileAdapter();
        }

        /**
         * The presenter is AddToPlaylistPresenter, and the adapter is a fresh
         * PlaylistSelectAdapter with no DataManager.
         */
        @Override
        public void injectSelectPlaylist(com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.AddToPlaylistPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.PlaylistSelectAdapter();
        }

        @Override
        public void injectLearnerResult(com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultAdapter();
        }

        @Override
        public void injectPhotoDisplay(com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity activity) {
            activity.presenter = new photoview.PhotoDisplayPresenter(dataManager);
        }

        /**
         * The preview player controller is created per injection, so a re-injected activity gets a
         * new controller rather than the previous one.
         */
        @Override
        public void injectPreviewMaterial(com.talsazo.hrd.ui.main.videopreview.PreviewMaterialActivity activity) {
            activity.exoPlayer = new com.talsazo.hrd.base.LivePlayerController();
            activity.presenter = new preview.PreviewPresenter(dataManager);
        }

        /**
         * The image adapter and player controller take no DataManager; only UgcMaterialPresenter
         * receives it.
         */
        @Override
        public void injectUgcMaterialCreate(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc.UGCMaterialCreateActivity activity) {
            activity.adapter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc.UgcImageAdapter();
            activity.exoPlayer = new com.talsazo.hrd.base.LivePlayerController();
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc.UgcMaterialPresenter(dataManager);
        }

        /**
         * The identification photo screen and its camera screen both use
         * IdentificationPhotoPresenter, each with its own instance.
         */
        @Override
        public void injectIdentificationPhoto(com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoPresenter(dataManager);
        }

        @Override
        public void injectNewsUpdateList(com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListAdapter();
        }

        /**
         * The SCORM screen is given courseslot.SlotDetailPresenter, a different class from the
         * doc-package SlotDetailPresenter used by NewMaterialDocActivity.
         */
        @Override
        public void injectMaterialScorm(com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm.MaterialScormActivity activity) {
            activity.presenter = new courseslot.SlotDetailPresenter(dataManager);
        }

        @Override
        public void injectSelectTag(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selecttag.SelectTagActivity activity) {
            activity.presenter = new app.ui.tag.TagListPresenter(dataManager);
        }

        /**
         * FlashCardDetailPresenter pairs with QuizFlashCardAdapter; both are replaced on every
         * call.
         */
        @Override
        public void injectLearningMaterialFlashCardDetail(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialFlashCardDetailActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.FlashCardDetailPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.QuizFlashCardAdapter();
        }

        /**
         * Three collaborators: survey2.SurveyAdapter, app.survey2.SurveyPresenter and a
         * MaterialFileListener, the last two sharing the DataManager.
         */
        @Override
        public void injectSurvey(com.talsazo.hrd.ui.main.content.minor.survey.classes.SurveyActivity activity) {
            activity.adapter = new survey2.SurveyAdapter();
            activity.presenter = new app.survey2.SurveyPresenter(dataManager);
            activity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(dataManager);
        }

        /**
         * NewReviewActivity takes review.ui.ReviewAdapter rather than the listener class that
         * ReviewActivity uses.
         */
        @Override
        public void injectNewReview(com.talsazo.hrd.ui.main.content.minor.review.NewReviewActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.review.NewReviewPresenter(dataManager);
            activity.adapter = new review.ui.ReviewAdapter();
        }

        @Override
        public void injectLearningPathScheduleDetail(com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity activity) {
        }

        /**
         * Fills the base activity fields with a DataManagerHolder and a ScreenCaptureGuard, both
         * wrapping this DataManager. In this component only this method sets those two fields, so
         * a screen that needs them must also be passed through here.
         */
        @Override
        public void injectBaseMvp(com.talsazo.hrd.base.mvp.BaseMvpActivity activity) {
            activity.dataManagerUtils = new com.talsazo.hrd.util.DataManagerHolder(dataManager);
            activity.capture = new com.talsazo.hrd.util.ScreenCaptureGuard(dataManager);
        }

        /**
         * The public request list activity uses app.presenter.inquiry.InquiryPresenter, not the
         * inquiry presenter given to InquiryListFragment.
         */
        @Override
        public void injectPublicRequestList(com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity activity) {
            activity.presenter = new app.presenter.inquiry.InquiryPresenter(dataManager);
        }

        /**
         * Presenter and adapter both come from app.newsupdate; each injection creates a new pair.
         */
        @Override
        public void injectNewsUpdateDetail(com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity activity) {
            activity.presenter = new app.newsupdate.NewsUpdatePresenter(dataManager);
            activity.adapter = new app.newsupdate.NewsUpdateAdapter();
        }

        @Override
        public void injectActivityDetail(com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity activity) {
            activity.presenter = new app.activity.ActivityPresenter(dataManager);
        }

        @Override
        public void injectInbox(com.talsazo.hrd.ui.main.content.minor.inbox.InboxActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.inbox.InboxPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.minor.inbox.InboxAdapter();
        }

        @Override
        public void injectClassesProgramDetail(com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity activity) {
            activity.presenter = new classprogram.BasePresenter(dataManager);
        }

        /**
         * LiveSessionPresenter is assigned before the player controller; the controller gets no
         * DataManager.
         */
        @Override
        public void injectLive(com.talsazo.hrd.ui.main.content.minor.live.LiveActivity activity) {
            activity.presenter = new app.live.LiveSessionPresenter(dataManager);
            activity.exoPlayer = new com.talsazo.hrd.base.LivePlayerController();
        }

        @Override
        public void injectEnrollForm(com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity activity) {
            activity.presenter = new form.FormPresenter(dataManager);
        }

        /**
         * The onboarding adapter is stateless at construction, so pages shown after re-injection
         * depend on what the presenter loads again.
         */
        @Override
        public void injectOnboard(com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity activity) {
            activity.presenter = new onboard.OnboardPresenter(dataManager);
            activity.adapter = new onboard.OnboardAdapter();
        }

        @Override
        public void injectLearningPlaylist(com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.PlaylistPresenter(dataManager);
        }

        /**
         * The presenter field takes MaterialSlotDispatcher from the vdo package, and the screen
         * also receives a file listener, an activity adapter and a player controller.
         */
        @Override
        public void injectMaterialVdoAudio(com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialSlotDispatcher(dataManager);
            activity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(dataManager);
            activity.adapter = new app.activitydetail.ActivityAdapter();
            activity.exoPlayer = new com.talsazo.hrd.base.LivePlayerController();
        }

        @Override
        public void injectPage(com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page.PageActivity activity) {
            activity.presenter = new app.home.informative.PagePresenter(dataManager);
        }

        @Override
        public void injectMessageList(com.talsazo.hrd.ui.main.menu.notificationmessage.message.list.MessageListActivity activity) {
            activity.presenter = new app.messages.MessageListPresenter(dataManager);
            activity.adapter = new app.messages.MessageListAdapter();
        }

        /**
         * app.checkin4.CheckInPresenter is paired with a new checkin.BottomHelper that has no
         * DataManager.
         */
        @Override
        public void injectCheckIn(com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.checkin.CheckInActivity activity) {
            activity.presenter = new app.checkin4.CheckInPresenter(dataManager);
            activity.bottomHelper = new checkin.BottomHelper();
        }

        @Override
        public void injectSearchSuggestion(com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity activity) {
            activity.presenter = new searchsuggestion.SearchPresenter(dataManager);
        }

        /**
         * The doc screen uses attachment.DownloadFileListener as its file presenter, the same
         * class as NewMaterialDocActivity but a separate instance.
         */
        @Override
        public void injectMaterialDoc(com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocPresenter(dataManager);
            activity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener(dataManager);
        }

        @Override
        public void injectSessionDetail(com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity activity) {
            activity.presenter = new app.classes.session.SessionPresenter(dataManager);
            activity.adapter = new app.classes.session.SessionAdapter();
        }

        /**
         * The weblink screen's presenter comes from course2.CourseSlotPresenter.
         */
        @Override
        public void injectMaterialWeblink(com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity activity) {
            activity.presenter = new course2.CourseSlotPresenter(dataManager);
        }

        /**
         * filter2.FilterPresenter is distinct from filter.FilterPresenter used by FilterActivity,
         * despite the shared simple name.
         */
        @Override
        public void injectFilterSubcategory(com.talsazo.hrd.ui.main.filter.subcategory.FilterSubcategoryActivity activity) {
            activity.presenter = new filter2.FilterPresenter(dataManager);
            activity.adapter = new filter2.SubCategoryFilterAdapter();
        }

        @Override
        public void injectRelatedMaterial(com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.relatematerial.RelateMaterialPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.relatematerial.RelateMaterialAdapter();
        }

        /**
         * The information screen uses the coursereview presenter and adapter plus a
         * MaterialFileListener for attachments.
         */
        @Override
        public void injectInformation(com.talsazo.hrd.ui.main.content.minor.information.InformationActivity activity) {
            activity.presenter = new app.coursereview.ReviewPresenter(dataManager);
            activity.adapter = new app.coursereview.InformationAdapter();
            activity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(dataManager);
        }

        @Override
        public void injectEnrollSession(com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity activity) {
            activity.presenter = new app.curriculum.EnrollSessionPresenter(dataManager);
            activity.adapter = new app.curriculum.CurriculumAdapter();
        }

        /**
         * The location list uses the room presenter and adapter from app.classes.location.
         */
        @Override
        public void injectLocationList(com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list.LocationListActivity activity) {
            activity.presenter = new app.classes.location.RoomPresenter(dataManager);
            activity.adapter = new app.classes.location.RoomAdapter();
        }

        @Override
        public void injectSuperAdmin(com.talsazo.hrd.ui.main.menu.home.SuperAdminActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.menu.home.SuperAdminPresenter(dataManager);
        }

        /**
         * The language adapter takes no DataManager; only LanguagePresenter can read data.
         */
        @Override
        public void injectLanguage(com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language.LanguageActivity activity) {
            activity.presenter = new ui.language.LanguagePresenter(dataManager);
            activity.adapter = new ui.language.LanguageAdapter();
        }

        @Override
        public void injectSplashScreen(com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.landing.splashscreen.SplashScreenPresenter(dataManager);
        }

        /**
         * app.presenter.HomePresenter drives this list, and its adapter class is the same
         * InstructorListAdapter used by InstructorListFragment, with a separate instance each
         * time.
         */
        @Override
        public void injectInstructorList(com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list.InstructorListActivity activity) {
            activity.presenter = new app.presenter.HomePresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.instructor.list.InstructorListAdapter();
        }

        @Override
        public void injectRequestApproval(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.RequestApprovalActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailPresenter2(dataManager);
        }

        /**
         * SelectCategoryActivity is backed by contract.FilterSubcategoryPresenter.
         */
        @Override
        public void injectSelectCategory(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selectcategory.SelectCategoryActivity activity) {
            activity.presenter = new contract.FilterSubcategoryPresenter(dataManager);
        }

        /**
         * NewFilterActivity gets FilterItemPresenter and FilterAdapter2, both from the filter
         * package, rather than the FilterActivity pair.
         */
        @Override
        public void injectNewFilter(com.talsazo.hrd.ui.main.filter.NewFilterActivity activity) {
            activity.presenter = new filter.FilterItemPresenter(dataManager);
            activity.adapter = new filter.FilterAdapter2();
        }

        @Override
        public void injectLiveDetail(com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity activity) {
            activity.presenter = new app.live.presenter.LivePresenter(dataManager);
            activity.adapter = new app.live.presenter.DetailAdapter();
        }

        @Override
        public void injectFormSummary(com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.FormSummaryActivity activity) {
            activity.presenter = new publicrequest.PublicRequestSummaryPresenter(dataManager);
            activity.adapter = new publicrequest.ExpenseSummaryAdapter();
        }

        @Override
        public void injectNewCategoryDetail(com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.category.detail.CategoryDetailPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.category.detail.CategoryDetailAdapter();
        }

        /**
         * The adapter, player controller and presenter are each new; only LiveChatPresenter
         * receives the DataManager.
         */
        @Override
        public void injectLiveChat(com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivity activity) {
            activity.adapter = new com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatAdapter();
            activity.exoPlayer = new com.talsazo.hrd.base.LivePlayerController();
            activity.presenter = new com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatPresenter(dataManager);
        }

        @Override
        public void injectClassesDetail(com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity activity) {
        }

        @Override
        public void injectScheduleConflict(com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity activity) {
            activity.presenter = new scheduleconflict.ContentConflictPresenter(dataManager);
        }

        /**
         * The presenter goes into the field programPlaylistPresenter, not presenter, so renaming
         * that field means updating this assignment.
         */
        @Override
        public void injectSelectClassInClassProgramPlaylist(com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.SelectClassInClassProgramPlaylistActivity activity) {
            activity.programPlaylistPresenter = new com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.SelectClassPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.SelectClassAdapter();
        }

        @Override
        public void injectNewMaterialDoc(com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.NewMaterialDocActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.SlotDetailPresenter(dataManager);
            activity.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener(dataManager);
        }

        /**
         * app.messaging.MessengerPresenter is a different class from messenger.MessengerPresenter
         * used by MessageChatActivity.
         */
        @Override
        public void injectMessageInstructor(com.talsazo.hrd.ui.main.menu.notificationmessage.message.instructor.MessageInstructorActivity activity) {
            activity.presenter = new app.messaging.MessengerPresenter(dataManager);
            activity.adapter = new app.messaging.InstructorAdapter();
        }

        @Override
        public void injectLearner(com.talsazo.hrd.ui.main.content.main.publicrequest.form.question.learner.LearnerActivity activity) {
            activity.presenter = new app.learner2.LearnerListPresenter(dataManager);
            activity.adapter = new app.learner2.LearnerAdapter();
        }

        /**
         * The field is named mPresenter; it receives ProgramDetailPresenter built on this
         * DataManager.
         */
        @Override
        public void injectContentProgramDetail(com.talsazo.hrd.ui.main.contentprogram.detail.ContentProgramDetailActivity activity) {
            activity.mPresenter = new app.program.ProgramDetailPresenter(dataManager);
        }

        @Override
        public void injectPublicRequest(com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity activity) {
        }

        /**
         * The presenter comes from app.classes.schedule and the adapter from app.schedule2; both
         * are new on every injection.
         */
        @Override
        public void injectSchedule(com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.schedule.ScheduleActivity activity) {
            activity.presenter = new app.classes.schedule.SchedulePresenter(dataManager);
            activity.adapter = new app.schedule2.ScheduleAdapter();
        }

        @Override
        public void injectSyncProgress(com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity activity) {
            activity.presenter = new syncprogress.SyncProgressPresenter(dataManager);
            activity.adapter = new syncprogress.SyncProgressAdapter();
        }

        @Override
        public void injectLearningPlaylistShare(com.talsazo.hrd.ui.main.content.minor.playlist.share.LearningPlaylistShareActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.share.CollaborateSharePresenter(dataManager);
        }

        @Override
        public void injectProgressLogDetail(com.talsazo.hrd.ui.main.progresslog.ProgressLogDetailActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.progresslog.ProgressLogPresenter(dataManager);
            activity.adapter = new com.talsazo.hrd.ui.main.progresslog.ProgressLogAdapter();
        }

        @Override
        public void injectIdentificationPhotoCamera(com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoPresenter(dataManager);
        }

        /**
         * The library team dashboard gets app.dashboard.presenter.ProfilePresenter, distinct from
         * the main activity's presenter class.
         */
        @Override
        public void injectTeamDashboardLibrary(com.talsazo.hrd.ui.main.menu.mylibrary.TeamDashboardLibraryActivity activity) {
            activity.presenter = new app.dashboard.presenter.ProfilePresenter(dataManager);
        }

        /**
         * Creates one template adapter and one account adapter as separate objects, so the two
         * lists keep independent state.
         */
        @Override
        public void injectCreatePlaylist(com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity activity) {
            activity.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistPresenter(dataManager);
            activity.playlistTemplateAdapter = new com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.PlaylistTemplateAdapter();
            activity.playlistSelectAccountToShareAdapter = new com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.PlaylistAccountAdapter();
        }
    }

    /**
     * Counterpart of ActivityComponentImpl for fragments, holding only the DataManager. Several
     * interface methods forward to an overloaded inject method, and Java chooses that overload
     * from the argument's static type at compile time.
     */
    private static final class FragmentComponentImpl implements FragmentComponent {
        private final DataManager dataManager;

        FragmentComponentImpl(DataManager dataManager) {
            this.dataManager = dataManager;
        }

        /**
         * The explore adapter is set before the presenter; only the presenter wraps the
         * DataManager.
         */
        @Override
        public void injectExploreFragment(explore.ExploreFragment fragment) {
            fragment.adapter = new explore.ExploreAdapter();
            fragment.presenter = new explore.ExplorePresenter(dataManager);
        }

        @Override
        public void injectCategoryList(com.talsazo.hrd.ui.main.category.list.CategoryListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.category.list.CategoryListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.category.list.CategoryListAdapter();
        }

        @Override
        public void injectPlaylistList(com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistAdapter();
        }

        @Override
        public void injectCourseList(com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.course.list.CourseListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.course.list.CourseListAdapter();
        }

        @Override
        public void injectClassProgram(com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramAdapter();
        }

        @Override
        public void injectClassesList(com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassesListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassListAdapter();
        }

        /**
         * The adapter goes into listAdapter, not adapter, so that field name must match on the
         * fragment.
         */
        @Override
        public void injectContentProviderList(com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListPresenter(dataManager);
            fragment.listAdapter = new com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderAdapter();
        }

        @Override
        public void injectActivityList(com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment fragment) {
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListAdapter();
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListPresenter(dataManager);
        }

        @Override
        public void injectExamList(com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.exam.list.ExamListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.exam.list.ExamListAdapter();
        }

        @Override
        public void injectSurveyStandalone(com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyStandalonePresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.minor.survey.standalone.StandaloneSurveyAdapter();
        }

        @Override
        public void injectCourseDetailOverview(coursedetail.CourseDetailOverviewFragment fragment) {
        }

        @Override
        public void injectClassesTypeEnroll(classesenroll.ClassesTypeEnrollFragment fragment) {
        }

        /**
         * Forwards to the inject overload whose parameter is ExamPreActivity, so both entry points
         * give the same presenter and navigator pair.
         */
        @Override
        public void injectExamPreDetail(com.talsazo.hrd.ui.main.content.main.exam.detail.pre.ExamPreActivity fragment) {
            inject(fragment);
        }

        @Override
        public void injectScheduleConflictCancel(app.schedule.conflict.ScheduleConflictCancelFragment fragment) {
        }

        @Override
        public void injectQrCode(qrcode.QRCodeDetailFragment fragment) {
        }

        @Override
        public void injectActivityDetail(app.activitydetail.ActivityDetailFragment fragment) {
            fragment.presenter = new app.activitydetail.ActivityDetailPresenter(dataManager);
            fragment.adapter = new app.activitydetail.ActivityAdapter();
        }

        @Override
        public void injectProgramOverview(programoverview.ProgramOverviewListFragment fragment) {
        }

        /**
         * Delegates to inject(CourseEnrollActivity), which assigns a presenter, a navigator and a
         * file listener.
         */
        @Override
        public void injectCourseEnroll(com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollActivity fragment) {
            inject(fragment);
        }

        @Override
        public void injectPublicLearningList(com.talsazo.hrd.ui.main.content.main.publiclearning.list.PublicLearningListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.publiclearning.list.PublicLearningListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.publiclearning.list.PublicLearningListAdapter();
        }

        /**
         * The contentsource PublicLearningListFragment is a different class from the one in
         * injectPublicLearningList; this call forwards to its inject overload.
         */
        @Override
        public void injectPublicLearningList2(com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource.PublicLearningListFragment fragment) {
            inject(fragment);
        }

        @Override
        public void injectLearningMaterialList(com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListPresenter2(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListAdapter();
        }

        /**
         * Goes through ProfileMembersInjector.injectPresenter instead of assigning a field
         * directly, so how the presenter is stored is decided by that helper.
         */
        @Override
        public void injectProfileOverview(com.talsazo.hrd.ui.main.menu.mylibrary.profile.ProfileMyLibraryFragment fragment) {
            com.talsazo.hrd.ui.main.menu.mylibrary.profile.ProfileMembersInjector.injectPresenter(fragment, new com.talsazo.hrd.ui.main.menu.mylibrary.profile.MyLibraryProfilePresenter(dataManager));
        }

        @Override
        public void injectLearningPathList(com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListAdapter();
        }

        @Override
        public void injectContentProgramList(com.talsazo.hrd.ui.main.contentprogram.list.ContentProgramListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.contentprogram.list.ContentProgramListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.contentprogram.list.ContentProgramAdapter();
        }

        @Override
        public void injectHomeMenu(com.talsazo.hrd.ui.main.menu.home.HomeFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.menu.home.HomePresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.menu.home.HomeAdapter();
        }

        @Override
        public void injectLearningMaterialDetailFragment(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailFragment fragment) {
        }

        @Override
        public void injectMoreMenu(com.talsazo.hrd.ui.main.menu.more.MoreFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.menu.more.MorePresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.menu.more.MoreMenuAdapter();
        }

        @Override
        public void injectActivity(activity.ActivityFragment fragment) {
        }

        @Override
        public void injectInspector(inspector.InspectorListFragment fragment) {
        }

        /**
         * Forwards to inject(ClassProgramTypeActivity), which sets a presenter and a navigator in
         * the adapter field.
         */
        @Override
        public void injectClassProgramType(com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramTypeActivity fragment) {
            inject(fragment);
        }

        @Override
        public void injectSessionDetail(session.SessionDetailFragment fragment) {
        }

        /**
         * Delegates to the overload for the post ExamDetailFragment, not to
         * inject(app.exam.ExamDetailFragment); the argument's static type selects which one runs.
         */
        @Override
        public void injectExamPostDetail(com.talsazo.hrd.ui.main.content.main.exam.detail.post.ExamDetailFragment fragment) {
            inject(fragment);
        }

        @Override
        public void injectSearchSuggestion(search.SearchFragment fragment) {
        }

        /**
         * The search result presenter and adapter are new per call, so a re-injected page starts
         * with an empty adapter.
         */
        @Override
        public void injectSearchViewPager(com.talsazo.hrd.ui.main.search.viewpager.SearchResultFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.search.viewpager.SearchContentPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.search.viewpager.SearchResultAdapter();
        }

        @Override
        public void injectLearningMaterialFlashCardDetail(flashcarddetail.FlashCardDetailFragment fragment) {
        }

        @Override
        public void injectLearningMaterialFlashCardPreview(flashcardpreview.FlashCardPreviewFragment fragment) {
        }

        @Override
        public void injectTeamDashboard(app.teamdashboard.TeamDashboardFragment fragment) {
        }

        @Override
        public void injectLibraryDashboard(com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.DashboardMyLibraryFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.MyLibraryDashboardPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.DashboardAdapter();
        }

        @Override
        public void injectClassesCourseAddToLibrary(courseexplore.CourseExploreDialog fragment) {
        }

        @Override
        public void injectClassesAddToLibrary(classesexplore.ClassesExploreDialog fragment) {
        }

        /**
         * The same presenter and adapter classes are also injected into the notificationmessage
         * NotificationFragment through its inject overload, each time as separate instances.
         */
        @Override
        public void injectNotification(com.talsazo.hrd.ui.main.menu.notification.NotificationFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.menu.notification.NotificationPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.menu.notification.NotificationAdapter();
        }

        /**
         * Forwards to inject for the notificationmessage NotificationFragment, which reuses the
         * menu.notification presenter and adapter classes.
         */
        @Override
        public void injectNotificationList(com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment fragment) {
            inject(fragment);
        }

        @Override
        public void injectTeamList(com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamListAdapter();
        }

        @Override
        public void injectMessageNotification(com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessageFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessagePresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessageAdapter();
        }

        @Override
        public void injectPlaylistAskToAdd(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.PlaylistAskAdapter();
        }

        @Override
        public void injectLearningMaterialOverview(com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialOverviewFragment fragment) {
        }

        @Override
        public void injectInstructorList(com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.instructor.list.InstructorListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.instructor.list.InstructorListAdapter();
        }

        @Override
        public void injectMessageList(messagelist.MessageListFragment fragment) {
        }

        @Override
        public void injectLive(com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.live.list.LiveListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.live.list.LiveListAdapter();
        }

        @Override
        public void injectPhotoDisplay(photodisplay.PhotoDisplayFragment fragment) {
        }

        /**
         * Two PlaylistManageAdapter objects are created, so the content list and the second list
         * never share items or selection state.
         */
        @Override
        public void injectPlaylistManagement(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManagementFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManagementPresenter(dataManager);
            fragment.adapterContentPlaylistManagement = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManageAdapter();
            fragment.adapterSecondListManagement = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManageAdapter();
        }

        @Override
        public void injectSurveyActivity(survey.SurveyFragment fragment) {
        }

        /**
         * The question fragment's adapter is app.exam.matching.MatchingQuestionAdapter, from
         * another package than the presenter.
         */
        @Override
        public void injectExamQuestion(app.examquestion.QuestionFragment fragment) {
            fragment.presenter = new app.examquestion.QuestionPresenter(dataManager);
            fragment.adapter = new app.exam.matching.MatchingQuestionAdapter();
        }

        @Override
        public void injectExamAttempt(attempt.AttemptFragment fragment) {
        }

        @Override
        public void injectNewsUpdateList(newsupdate.NewsUpdateListFragment fragment) {
        }

        /**
         * Besides the main adapter, four separate ContentAdapter instances are created, one per
         * filter field, so each filtered list keeps its own items.
         */
        @Override
        public void injectLibraryContent(com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.menu.mylibrary.content.ContentFilterPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryContentAdapter();
            fragment.adapterFilterTodo = new com.talsazo.hrd.ui.main.menu.mylibrary.content.ContentAdapter();
            fragment.adapterFilterDoing = new com.talsazo.hrd.ui.main.menu.mylibrary.content.ContentAdapter();
            fragment.adapterFilterDone = new com.talsazo.hrd.ui.main.menu.mylibrary.content.ContentAdapter();
            fragment.adapterFilterSuggestion = new com.talsazo.hrd.ui.main.menu.mylibrary.content.ContentAdapter();
        }

        @Override
        public void injectLibraryHistory(com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryAdapter();
        }

        /**
         * The presenter comes from ContentProviderSummaryPresenterFactory.newInstance, and both
         * values are set through ContentProviderSummaryInjector instead of direct field writes.
         */
        @Override
        public void injectContentProviderSummary(com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryListFragment fragment) {
            com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryInjector.injectPresenter(fragment, com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryPresenterFactory.newInstance(dataManager));
            com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryInjector.injectAdapter(fragment, new com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryAdapter());
        }

        @Override
        public void injectScheduleContent(app.classes.content.ScheduleContentFragment fragment) {
            fragment.presenter = new app.classes.content.ClassDetailPresenter(dataManager);
            fragment.adapter = new app.classes.content.ContentAdapter();
        }

        /**
         * Reuses DiscussionPresenter from content.minor.discussion, the class the discussion
         * activity gets, as a separate instance for this fragment.
         */
        @Override
        public void injectLearningMaterialDiscussion(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.discussion.DiscussionFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionPresenter(dataManager);
        }

        @Override
        public void injectSelectPlaylist(selectplaylist.SelectPlaylistFragment fragment) {
        }

        @Override
        public void injectFlashCardList(flashcard.FlashCardListFragment fragment) {
        }

        @Override
        public void injectLiveChat(livechat.LiveChatFragment fragment) {
        }

        @Override
        public void injectTeamPerformance(teamperformance.TeamPerformanceFragment fragment) {
        }

        @Override
        public void injectTeamPerformanceRequest(teamrequest.TeamRequestFragment fragment) {
        }

        /**
         * learningpath.LearningPathPresenter differs from the app.learningpath and
         * app.learningpath4 presenters injected further down.
         */
        @Override
        public void injectLearningPathDetail(learningpath.LearningPathDetailFragment fragment) {
            fragment.presenter = new learningpath.LearningPathPresenter(dataManager);
            fragment.adapter = new learningpath.LearningPathAdapter();
        }

        @Override
        public void injectPlaylistRecommend(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.PlaylistRecommendAdapter();
        }

        @Override
        public void injectPlaylistProgressCurriculum(com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.PlaylistProgressCurriculumFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.PlaylistProgressPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.PlaylistProgressAdapter();
        }

        /**
         * The inquiry fragment's presenter is the publicrequest.list.inquiry InquiryPresenter, not
         * the app.presenter.inquiry one used by the activity.
         */
        @Override
        public void injectPublicRequestInquiry(com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.PublicRequestInquiryAdapter();
        }

        @Override
        public void injectPublicRequestRequest(com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.PublicRequestListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.RequestListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.PublicRequestAdapter();
        }

        /**
         * Overload for activity.detail.ActivityDetailFragment; the interface method
         * injectActivityDetail targets app.activitydetail.ActivityDetailFragment, so both fragment
         * classes are covered by different methods.
         */
        @Override
        public void inject(activity.detail.ActivityDetailFragment fragment) {
            fragment.presenter = new activity.detail.ActivityDetailPresenter(dataManager);
            fragment.adapter = new activity.detail.SlotAdapter();
        }

        @Override
        public void inject(app.classdetail.ClassDetailFragment fragment) {
            fragment.presenter = new app.classdetail.ClassesPresenter(dataManager);
            fragment.adapter = new app.classdetail.ClassDetailAdapter();
        }

        @Override
        public void inject(app.classes4.LiveMessengerFragment fragment) {
            fragment.presenter = new app.classes4.ClassMessengerPresenter(dataManager);
            fragment.adapter = new app.classes4.MessengerAdapter();
        }

        @Override
        public void inject(app.dashboard.presenter.DashboardFragment fragment) {
            fragment.presenter = new app.dashboard.presenter.TransactionTypePresenter(dataManager);
        }

        @Override
        public void inject(app.learningcenter.LearningCenterFragment fragment) {
        }

        /**
         * Three collaborators: a DownloadFileListener for attachments, app.enroll.UploadPresenter
         * and EnrollAdapter, the first two on the same DataManager.
         */
        @Override
        public void inject(app.enroll.QuestionFormFragment fragment) {
            fragment.presenterFile = new com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener(dataManager);
            fragment.presenter = new app.enroll.UploadPresenter(dataManager);
            fragment.adapter = new app.enroll.EnrollAdapter();
        }

        /**
         * app.exam.ExamPresenter and ExamAdapter serve this fragment; exam.ExamPresenter below is
         * a different class.
         */
        @Override
        public void inject(app.exam.ExamDetailFragment fragment) {
            fragment.presenter = new app.exam.ExamPresenter(dataManager);
            fragment.adapter = new app.exam.ExamAdapter();
        }

        /**
         * Only the adapter field is set, and it receives LearningMaterialDetailNavigator, so its
         * declared type must accept that class.
         */
        @Override
        public void inject(app.flashcard.LearningMaterialFragment fragment) {
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailNavigator();
        }

        /**
         * app.form.UploadPresenter is distinct from app.enroll.UploadPresenter; the adapter comes
         * from app.survey.
         */
        @Override
        public void inject(app.form.SectionFormFragment fragment) {
            fragment.presenter = new app.form.UploadPresenter(dataManager);
            fragment.adapter = new app.survey.SurveyQuestionAdapter();
        }

        @Override
        public void inject(app.home.HomeFragment fragment) {
            fragment.presenter = new app.home.ContentPresenter(dataManager);
            fragment.adapter = new app.home.HomeAdapter();
        }

        /**
         * Only a presenter is set here, whereas the app.learningpath4 variant below also gets an
         * adapter.
         */
        @Override
        public void inject(app.learningpath.LearningPathFragment fragment) {
            fragment.presenter = new app.learningpath.LearningPathPresenter(dataManager);
        }

        @Override
        public void inject(app.learningpath4.LearningPathFragment fragment) {
            fragment.presenter = new app.learningpath4.LearningPathPresenter(dataManager);
            fragment.adapter = new app.learningpath4.LearningPathAdapter();
        }

        @Override
        public void inject(app.coursetab.CourseTabFragment fragment) {
            fragment.presenter = new app.coursetab.CourseTabPresenter(dataManager);
        }

        @Override
        public void inject(app.webview.WebViewFragment fragment) {
        }

        @Override
        public void inject(classlist.ClassListFragment fragment) {
            fragment.presenter = new classlist.ClassListPresenter(dataManager);
        }

        /**
         * Target of injectClassProgramType; the adapter field receives ClassProgramTypeNavigator.
         */
        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramTypeActivity fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramTypePresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramTypeNavigator();
        }

        /**
         * Target of injectCourseEnroll; the navigator goes into the adapter field, and
         * MaterialFileListener goes into presenterFile.
         */
        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollActivity fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollNavigator();
            fragment.presenterFile = new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(dataManager);
        }

        /**
         * All three values pass through CourseActivityInjector, and the presenter is produced by
         * CoursePresenterFactory.provideCoursePresenter from the DataManager.
         */
        @Override
        public void inject(app.course.detail.CourseDetailFragment fragment) {
            app.course.detail.CourseActivityInjector.injectPresenter(fragment, app.course.detail.CoursePresenterFactory.provideCoursePresenter(dataManager));
            app.course.detail.CourseActivityInjector.injectAdapter(fragment, new app.course.detail.ContentAdapter());
            app.course.detail.CourseActivityInjector.injectFileListener(fragment, new com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener(dataManager));
        }

        /**
         * Target of injectExamPostDetail; the presenter field receives the post-package
         * MaterialSlotDispatcher, a different class from the vdo one.
         */
        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.exam.detail.post.ExamDetailFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.exam.detail.post.MaterialSlotDispatcher(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.exam.detail.post.ExamDetailAdapter();
        }

        /**
         * Target of injectExamPreDetail; the adapter field receives ExamPreNavigator.
         */
        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.exam.detail.pre.ExamPreActivity fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.exam.detail.pre.ExamDetailPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.exam.detail.pre.ExamPreNavigator();
        }

        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.FlashCardFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.FlashCardPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.CardAdapter();
        }

        /**
         * Sets a third field, helper, with a LearningCoverListAdapter alongside the list adapter.
         */
        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.learningmaterial.list.MaterialListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.learningmaterial.list.MyMaterialListAdapter();
            fragment.helper = new com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningCoverListAdapter();
        }

        /**
         * Target of injectPublicLearningList2; uses the contentsource presenter and adapter
         * classes.
         */
        @Override
        public void inject(com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource.PublicLearningListFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource.PublicLearningListPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource.PublicLearningAdapter();
        }

        /**
         * Target of injectNotificationList; it builds presenter and adapter from menu.notification
         * even though the fragment lives in notificationmessage.
         */
        @Override
        public void inject(com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment fragment) {
            fragment.presenter = new com.talsazo.hrd.ui.main.menu.notification.NotificationPresenter(dataManager);
            fragment.adapter = new com.talsazo.hrd.ui.main.menu.notification.NotificationAdapter();
        }

        /**
         * exam.ExamPresenter and ExamQuestionAdapter are both fresh per call.
         */
        @Override
        public void inject(exam.ExamQuestionFragment fragment) {
            fragment.presenter = new exam.ExamPresenter(dataManager);
            fragment.adapter = new exam.ExamQuestionAdapter();
        }

        /**
         * Only a presenter is injected, and notification.NotificationPresenter is a different
         * class from the menu.notification one.
         */
        @Override
        public void inject(notification.NotificationTabsFragment fragment) {
            fragment.presenter = new notification.NotificationPresenter(dataManager);
        }

        /**
         * The about fragment receives provider.ContentProviderPresenter built on this DataManager.
         */
        @Override
        public void inject(provider.ContentProviderAboutFragment fragment) {
            fragment.presenter = new provider.ContentProviderPresenter(dataManager);
        }
    }
}
