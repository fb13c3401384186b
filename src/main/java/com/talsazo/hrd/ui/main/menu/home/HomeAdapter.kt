/*
 * Builds the home screen list, where each HomeResponse section becomes one row whose holder type
 * is chosen from the section's code. setData filters the sections and stores the DataManager, and
 * setClickListeners stores the three listeners; both must run before RecyclerView asks for rows,
 * because these fields are lateinit. getItemViewType maps a code to a view type number, and
 * onCreateViewHolder builds the matching holder on one of two layouts, picked by the DataManager's
 * dynamic card flag. onBindViewHolder parses the section's result into a typed list with Gson and
 * hands it over with a resolved title and the editorPickEnabled flag, which resolveTitle sets just
 * before each read, so the two calls must stay paired.
 */
package com.talsazo.hrd.ui.main.menu.home

import app.activity2.ActivityViewHolder as AddActivityViewHolder
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.banner.BannerViewHolder as HomeBannerViewHolder
import app.home.category.CategoryViewHolder as LearningCategoryViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity as ActivityModel
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.home.HomeResponse
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.AnalyticsTracker as OnSeeMoreClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import app.home.continuelearning.ContinueLearningSection
import ui.course.CourseViewHolder
import app.learningmaterial.LearningContentViewHolder as HomeEContentViewHolder
import empty.EmptyViewHolder
import app.classes.list.EventViewHolder as LearningEventViewHolder
import ui.classes.EventProgramViewHolder
import app.exam2.ExamViewHolder as HomeExamViewHolder
import ui.highlight.HighlightBannerAdapter.OnHighlightClickListener
import ui.highlight.HighlightViewHolder as HomeHighlightViewHolder
import instructor.ui.InstructorViewHolder
import learningpath2.LearningPathViewHolder as HomeLearningPathViewHolder
import contentprogram.ContentProgramSectionViewHolder
import app.publiclearning.SectionViewHolder
import app.publiclearning.SectionViewHolder.SectionListener as SourceClickListener
import live.LiveViewHolder
import app.ui.newsupdate.NewsSectionViewHolder as HomeNewsUpdateViewHolder
import org.json.JSONArray
import playlist.PlaylistSectionViewHolder as HomePlaylistViewHolder
import app.contentprovider.ProviderViewHolder
import publiclearning.cards.PublicLearningSectionHolder
import style.ViewInflater
import app.survey.ui.SurveyViewHolder

class HomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Cached size of the filtered list. It stays 0 until setData runs, so RecyclerView has no
     * positions to ask getItemViewType or onBindViewHolder about while mHomeResponse is still
     * uninitialized.
     */
    private var itemCount = 0
    /**
     * Holds only sections with a non-null code and a non-empty result, as filtered in setData.
     * That is why the bind branches can use result!! and getItemViewType can read code without a
     * null check; positions always refer to this filtered list.
     */
    private lateinit var mHomeResponse : List<HomeResponse>
    /**
     * Set only by setData. It supplies the dynamic card flag read in onCreateViewHolder and the
     * text lookups in resolveTitle, and it is passed into most holders.
     */
    private lateinit var mDataManager : DataManager
    /**
     * These three listeners reach holders only through their constructors in onCreateViewHolder.
     * setClickListeners must have run before the first holder is created, or reading the needed
     * listener throws UninitializedPropertyAccessException.
     */
    private lateinit var highlightClickListener : OnHighlightClickListener
    private lateinit var publicLearningSourceClickListener : SourceClickListener
    /**
     * Written by resolveTitle and read by the bind branch straight after it, so it carries no
     * meaning between binds. The highlight and banner branches never call resolveTitle and never
     * pass this flag.
     */
    private var editorPickEnabled = false
    private lateinit var homeSeeMoreClickListener : OnSeeMoreClickListener

    /**
     * Turns a section title key into display text and, as a side effect, sets editorPickEnabled.
     * For a prefixed key, the text for the prefix's template key is used as a format string, with
     * the text for the rest of the key as its one argument. For example, "editor_pick_course"
     * splits into ["", "course"], so the result is String.format(getDict("editor_pick_xx"),
     * getDict("course")) and the flag becomes true.
     */
    private fun resolveTitle(title: String): String {
        // The prefixes are tested in this order and the first match wins. None of the three starts
        // with another, so the order only matters if a new prefix is added that overlaps one of
        // them.
        return when {
            title.startsWith("latest_") -> {
                // Because the title starts with the prefix, splitting on it leaves an empty first
                // element, and index 1 holds the remainder. split cuts at every occurrence, so for
                // "latest_a_latest_b" index 1 is "a_", only the text before the second occurrence.
                val strSplit = title.split("latest_")
                editorPickEnabled = false
                // String.format receives exactly one argument here. A template text holding two
                // argument specifiers would throw MissingFormatArgumentException, so each template
                // key must expect at most one.
                String.format(mDataManager.getDict("latest_xx"), mDataManager.getDict(strSplit[1]))
            }
            title.startsWith("popular_") -> {
                val strSplit = title.split("popular_")
                editorPickEnabled = false
                String.format(mDataManager.getDict("popular_xx"), mDataManager.getDict(strSplit[1]))
            }
            title.startsWith("editor_pick_") -> {
                val strSplit = title.split("editor_pick_")
                // Only this prefix turns the flag on. Every other branch resets it to false, so a
                // true left by an editor's pick row never carries into the next section's bind.
                editorPickEnabled = true
                String.format(mDataManager.getDict("editor_pick_xx"), mDataManager.getDict(strSplit[1]))
            }
            else -> {
                editorPickEnabled = false
                // Unprefixed keys are looked up as they are, with no format step; for example,
                // "category" becomes getDict("category").
                mDataManager.getDict(title)
            }
        }
    }

    /**
     * Dispatches on the holder's runtime class rather than on the view type, so each branch must
     * match a class built in onCreateViewHolder, and the first matching branch wins. Each branch
     * reads the section at position, wraps its result in a JSONArray, writes that back to JSON
     * text and has Gson parse it into a typed list. The anonymous TypeToken subclass keeps the
     * element type, which erasure would otherwise drop. A holder that matches no branch, such as
     * EmptyViewHolder, is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HomeNewsUpdateViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                // result!! cannot throw here, because setData dropped every section whose result
                // is null or empty.
                val newsUpdateList =  Gson().fromJson<List<NewsUpdate>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<NewsUpdate>>() {}.type)
                holder.bind(title, newsUpdateList)
            }
            is CourseViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val filter = homeResponse.filter
                val listCourse =  Gson().fromJson<List<Course>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Course>>() {}.type)
                // editorPickEnabled is read here after the resolveTitle call for this same section
                // has set it. Swapping the two calls would pass the previous row's value.
                holder.bind(title, filter, listCourse, editorPickEnabled)
            }
            is SurveyViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val listSurvey =  Gson().fromJson<List<Survey>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Survey>>() {}.type)
                // The survey holder receives a mutable copy of the parsed list rather than the
                // list Gson returned.
                holder.bind(title, listSurvey.toMutableList(), homeResponse.filter, editorPickEnabled)
            }
            is HomeLearningPathViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                // header is the raw title key from before resolveTitle, so this holder gets both
                // the key and its display text. The learning event branch below does the same.
                val header = homeResponse.title
                val listLearningPath =  Gson().fromJson<List<LearningPath>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<LearningPath>>() {}.type)
                holder.bind(title, header, listLearningPath, homeResponse.filter, editorPickEnabled)
            }
            is HomeExamViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val list =  Gson().fromJson<List<Exam>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Exam>>() {}.type)
                holder.setData(title, list, homeResponse.filter, editorPickEnabled)
            }
            is LearningEventViewHolder-> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val header = homeResponse.title
                val listClasses =  Gson().fromJson<List<Classes>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Classes>>() {}.type)
                holder.bind(title, header, homeResponse.filter, listClasses,editorPickEnabled)
            }
            is PublicLearningSectionHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val listPublicLearning =  Gson().fromJson<List<PublicLearning>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<PublicLearning>>() {}.type)
                holder.setData(title, listPublicLearning, homeResponse.filter, editorPickEnabled)
            }
            is SectionViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                // Parses into the same PublicLearning type as the public learning branch above,
                // but this holder is given neither the raw key nor the filter.
                val listSection =  Gson().fromJson<List<PublicLearning>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<PublicLearning>>() {}.type)
                holder.bind(title, listSection, editorPickEnabled)
            }
            is AddActivityViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val list =  Gson().fromJson<List<ActivityModel>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<ActivityModel>>() {}.type)
                holder.bind(title, list, homeResponse.filter, editorPickEnabled)
            }
            is ContentProgramSectionViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val listProgram =  Gson().fromJson<List<ContentProgram>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<ContentProgram>>() {}.type)
                holder.bind(title, listProgram, editorPickEnabled)
            }
            is EventProgramViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                // Classes items are parsed here as in the learning event branch, but this holder
                // gets only the resolved title, the list and the flag.
                val listClasses =  Gson().fromJson<List<Classes>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Classes>>() {}.type)
                holder.bind(title, listClasses, editorPickEnabled)
            }
            is LearningCategoryViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val listCategory =  Gson().fromJson<List<Category>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Category>>() {}.type)
                holder.bind(title, listCategory, editorPickEnabled)
            }
            is HomeHighlightViewHolder -> {
                val homeResponse = mHomeResponse[position]
                // Highlight rows have no title to resolve. Both this branch and the banner branch
                // parse into Highlight items and pass nothing else.
                val listHighlight =  Gson().fromJson<List<Highlight>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Highlight>>() {}.type)
                holder.setHighlights(listHighlight)
            }
            is HomeBannerViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val listBanner =  Gson().fromJson<List<Highlight>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Highlight>>() {}.type)
                holder.bind(listBanner)
            }
            is InstructorViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val listInstructor =  Gson().fromJson<List<Instructor>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Instructor>>() {}.type)
                holder.bindSection(title, listInstructor, editorPickEnabled)
            }
            is ProviderViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val listProvider =  Gson().fromJson<List<ContentProvider>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<ContentProvider>>() {}.type)
                holder.bind(title, listProvider, editorPickEnabled)
            }
            is LiveViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val list =  Gson().fromJson<List<Live>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<Live>>() {}.type)
                holder.bind(title, list, homeResponse.filter, editorPickEnabled)
            }
            is ContinueLearningSection -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                // Parsed into an ArrayList rather than a List and bound without a filter or
                // editorPickEnabled.
                val list =  Gson().fromJson<ArrayList<ContinueLearning>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<ArrayList<ContinueLearning>>() {}.type)
                holder.setData(title, list)
            }

            is HomeEContentViewHolder -> {
                val homeResponse = mHomeResponse[position]
                val title = resolveTitle(homeResponse.title)
                val list =  Gson().fromJson<List<LearningMaterial>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<List<LearningMaterial>>() {}.type)
                holder.bind(title, list, homeResponse.filter, editorPickEnabled)
            }
            is HomePlaylistViewHolder -> {
                val homeResponse = mHomeResponse[position]
                // The key is rewritten before resolution. For example, "popular_playlist" becomes
                // "popular_learning_playlist", which resolves to the popular_xx template with
                // getDict("learning_playlist") as its argument. replace rewrites every occurrence
                // of "playlist" in the key.
                val title = resolveTitle(homeResponse.title.replace("playlist", "learning_playlist"))
                val playlist =  Gson().fromJson<ArrayList<Playlist>>(JSONArray(homeResponse.result!!).toString(), object : TypeToken<ArrayList<Playlist>>() {}.type)
                holder.bind(title, playlist, homeResponse.filter, editorPickEnabled)
            }
        }
    }


    /**
     * Builds the holder for a view type returned by getItemViewType, so the numbers here and there
     * must be changed together. Section rows pass either view_recyclerview_seemore_new or
     * view_recyclerview_seemore to the holder, depending on the dynamic card flag. Most section
     * holders get the see-more listener, the public learning source holder gets the source
     * listener, and the continue learning holder gets none.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Read once for each holder created, so a holder keeps the layout it was built with even
        // if the flag changes later.
        val isDynamicCardEnable = mDataManager.dynamicCardIsEnable

        return when (viewType) {
            2 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    HomeNewsUpdateViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    HomeNewsUpdateViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            3 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    CourseViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    CourseViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            4 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    LearningEventViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    LearningEventViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            5 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    SurveyViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    SurveyViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            6 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    HomeLearningPathViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    HomeLearningPathViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            7 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    HomeExamViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    HomeExamViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }
            }
            8 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    AddActivityViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    AddActivityViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            9 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    PublicLearningSectionHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    PublicLearningSectionHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            11 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    // Public learning source rows are built with publicLearningSourceClickListener
                    // instead of the see-more listener.
                    SectionViewHolder(parent.context, newHolder, mDataManager, publicLearningSourceClickListener)
                }else{
                    SectionViewHolder(parent.context, holder, mDataManager, publicLearningSourceClickListener)
                }

            }
            10 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    ContentProgramSectionViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    ContentProgramSectionViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            12 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    EventProgramViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    EventProgramViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            13 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    LearningCategoryViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    LearningCategoryViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            1 -> {
                // Highlight rows use the view_banner layout and the highlight listener, and the
                // dynamic card flag plays no part.
                val holder = ViewInflater.inflate(parent, R.layout.view_banner)
                HomeHighlightViewHolder(parent.context, holder, highlightClickListener)
            }
            14 -> {
                // Banner rows use view_new_banner and get neither the DataManager nor a listener.
                val holder = ViewInflater.inflate(parent, R.layout.view_new_banner)
                HomeBannerViewHolder(parent.context, holder)
            }
            16 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    InstructorViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    InstructorViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            17 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    ProviderViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    ProviderViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            18 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    LiveViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    LiveViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            0 -> {
                // Type 0 covers both progress_account codes and any code that getItemViewType does
                // not list. EmptyViewHolder has no bind branch, so these rows only ever show
                // view_no_view.
                val holder = ViewInflater.inflate(parent, R.layout.view_no_view)
                EmptyViewHolder(holder)
            }
            20 ->{
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    // Unlike the other section holders, the continue learning holder takes no
                    // click listener.
                    ContinueLearningSection(parent.context, newHolder, mDataManager)
                }else{
                    ContinueLearningSection(parent.context, holder, mDataManager)
                }

            }
            15 ->{
                // content_type rows get the same empty holder as type 0, through their own type
                // number.
                val holder = ViewInflater.inflate(parent, R.layout.view_no_view)
                EmptyViewHolder(holder)
            }
            19 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    HomeEContentViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    HomeEContentViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }
            21 -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    HomePlaylistViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    HomePlaylistViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }

            else -> {
                val holder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
                val newHolder = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
                if (isDynamicCardEnable){
                    ContentProgramSectionViewHolder(parent.context, newHolder, mDataManager, homeSeeMoreClickListener)
                }else{
                    ContentProgramSectionViewHolder(parent.context, holder, mDataManager, homeSeeMoreClickListener)
                }

            }

        }
    }

    /**
     * Initializes mDataManager and mHomeResponse, which every other method reads, so this must run
     * before the adapter has rows to show. context must be an Activity, because the cast throws
     * ClassCastException otherwise.
     */
    fun setData(context: Context, mDataManager : DataManager, mHomeResponse : List<HomeResponse>) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        // Drops sections with no code or with a null or empty result. For example, from
        // [news_update with two items, course with an empty result, a section with a null code],
        // only news_update is kept, at position 0.
        this.mHomeResponse =  mHomeResponse.filter { it.code != null && !it.result.isNullOrEmpty() }
        // The count comes from the filtered list, not from the list passed in.
        itemCount = this.mHomeResponse.size
    }

    /**
     * Must run before RecyclerView creates its first holder. The listeners are handed to holders
     * in their constructors, so replacing them later reaches only holders created afterwards.
     */
    fun setClickListeners(highlightClickListener : OnHighlightClickListener, publicLearningSourceClickListener: SourceClickListener, homeSeeMoreClickListener : OnSeeMoreClickListener) {
        this.highlightClickListener = highlightClickListener
        this.publicLearningSourceClickListener = publicLearningSourceClickListener
        this.homeSeeMoreClickListener = homeSeeMoreClickListener
    }

    override fun getItemCount(): Int {
        // Returns the cached count, which is 0 before setData.
        return itemCount
    }

    // Section codes map to the view types built in onCreateViewHolder
    override fun getItemViewType(position: Int): Int {
        // Codes that share a holder share a type: learning_path and schedule_learning_path both
        // give 6, and the two learning_content codes give 19. progress_account codes and unknown
        // codes fall to 0, while content_type gets 15, which builds the same empty holder.
        return when (mHomeResponse[position].code) {
            "news_update" -> 2
            "course" -> 3
            "event" -> 4
            "survey" -> 5
            "learning_path", "schedule_learning_path" -> 6
            "exam" -> 7
            "activity" -> 8
            "public_learning" -> 9
            "public_learning_source" -> 11
            "content_program" -> 10
            "event_program" -> 12
            "category" -> 13
            "highlight" -> 1
            "instructor" -> 16
            "provider" -> 17
            "live" -> 18
            "learning_content_coniclex", "learning_content" -> 19
            "continue_learning" -> 20
            "banner" -> 14
            "content_type" -> 15
            "playlist" -> 21
            "progress_account_content_type" -> 0
            "progress_account"-> 0
            else -> 0
        }
    }

    /**
     * Has an empty body, so the Activity that setData passes here is not kept anywhere.
     */
    fun setActivity(activity: Activity) {
    }

    /**
     * Has an empty body, so the context is not stored. Holders get their context from the parent
     * view in onCreateViewHolder instead.
     */
    fun setContext(context: Context) {
    }
}
