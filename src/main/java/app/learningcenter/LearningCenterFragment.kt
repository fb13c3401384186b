/*
 * Shows a content provider's items as swipeable pages, one per known content type, each with a
 * custom tab holding an icon, a title, an item count and a primary-colour highlight when selected.
 * The provider id and content type list arrive in the arguments Bundle written by create. onCreate
 * injects the DataManager, then onViewCreated reads the arguments and builds the pager and then
 * the tabs, which are made from the pager's adapter. mPagedContentTypes records, in page order,
 * the entries that actually got a page, and setupTabs and selectContentTab rely on it so that a
 * list index equals a page and tab index. An empty list shows a no-content message instead.
 */
package app.learningcenter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment
import com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassListFragment
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment
import com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.PublicLearningListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyListFragment
import com.talsazo.hrd.util.DisplayHelper
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.tablayout_custom.view.*
import kotlinx.android.synthetic.main.view_viewpager_learning_center.*
import app.ui.ChoiceFormatter
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorHex
import style.setTextColorRes

/**
 * create stores the arguments in the form that readArguments reads back.
 */
class LearningCenterFragment : BaseFragment() {

  /**
   * Holds every content type passed in, including ones that get no page. The tab and selection
   * code use mPagedContentTypes instead.
   */
  private lateinit var mBaseContentTypeList: ArrayList<BaseContentType>
  /**
   * Kept as a field rather than rebuilt in setupTabs, because only setupViewPager knows which
   * entries produced a page.
   */
  private val mPagedContentTypes = ArrayList<BaseContentType>()
  /**
   * Bundle.getInt returns 0 for a missing key, so a Bundle without the id leaves this at 0, and
   * that value is passed to every page.
   */
  private var providerId: Int = 0
  private lateinit var mDataManager: DataManager

  /**
   * The layout supplies tabs, viewpager and tvNoContent, which the synthetic imports reach
   * directly.
   */
  override fun getLayoutId(): Int = R.layout.view_viewpager_learning_center

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must happen before dataManagerUtils is used on the next line.
    fragmentComponent.inject(this)
    // Cached here so later code reads dictionary text and colours without going back to
    // dataManagerUtils.
    mDataManager = dataManagerUtils.dataManager
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Arguments must be read before loadContent, which reads mBaseContentTypeList.
    readArguments()
    loadContent()
  }

  fun loadContent() {
    // loadContent only forwards to refreshContent, so both build the same pager and tabs from the
    // current list.
    refreshContent()
  }

  fun readArguments() {
    arguments?.let { bundle ->
      providerId = bundle.getInt(ARGS_PROVIDER_ID)
      // A missing list falls back to an empty one, which leads to the no-content state. If there
      // are no arguments at all, the lateinit list stays unset and refreshContent throws.
      mBaseContentTypeList = bundle.getParcelableArrayList(ARGS_CONTENT_LIST) ?: ArrayList()
    }
  }

  fun refreshContent() {
    // An empty list shows the "no_contents" message and hides both the tabs and the pager, so
    // setupTabs never runs on an empty adapter.
    if (mBaseContentTypeList.isEmpty()) {
      // Only the message text is set here. The visibility of tvNoContent is left as the layout
      // defines it.
      tvNoContent.text = mDataManager.getDict("no_contents")
      tabs.visibility = View.GONE
      viewpager.visibility = View.GONE
    } else {
      setupViewPager()
      setupTabs()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  fun setupViewPager() {
    // childFragmentManager ties the page fragments to this fragment's lifecycle.
    val adapter = FragmentTitlePagerAdapter(childFragmentManager)
    // Cleared first so that calling this again leaves no entries from an earlier build, which
    // would shift every tab position.
    mPagedContentTypes.clear()

    for (contentType in mBaseContentTypeList) {
      // pageCount is taken before the when, so the check after it can tell whether this entry
      // added a page.
      val pageCount = adapter.count
      // Entries with a null code, or a code not listed below, get no page.
      contentType.code?.let {fileType ->
        when (fileType) {
          "learning_content.learningcontent" -> {
            // Every page is created with this provider id, its own content type id and the
            // "contentprovider" source tag; the page title is the dictionary entry for the code.
            val fragment = LearningMaterialListFragment.newInstance(providerId, contentType.id, "contentprovider")
            // The page title is the dictionary text for the code, the same text later shown on the
            // custom tab.
            adapter.addFragment(fragment, mDataManager.getDict(fileType))
          }
          "event.event" -> {
            val fragment = ClassListFragment.newInstance(providerId, contentType.id, "contentprovider")
            adapter.addFragment(fragment, mDataManager.getDict(fileType))
          }
          "exam.exam" -> {
            val fragment = ExamListFragment.newInstanceById(providerId, contentType.id, "contentprovider")
            adapter.addFragment(fragment, mDataManager.getDict(fileType))
          }
          "course.course" -> {
            val fragment = CourseListFragment.newInstance(providerId, contentType.id, "contentprovider")
            adapter.addFragment(fragment, mDataManager.getDict(fileType))
          }
          "live.live" -> {
            val fragment = LiveListFragment.newInstance(providerId, contentType.id, "contentprovider")
            adapter.addFragment(fragment, mDataManager.getDict(fileType))
          }
          "public_learning.solvofen" -> {
            val fragment = PublicLearningListFragment.newInstance(providerId, contentType.id, "contentprovider")
            adapter.addFragment(fragment, mDataManager.getDict(fileType))
          }
          "learning_path.learningpath" -> {
            // The learning path list takes two extra flags, both false here.
            val fragment = LearningPathListFragment.newInstanceById(providerId, contentType.id, "contentprovider", false, false)
            adapter.addFragment(fragment, mDataManager.getDict(fileType))
          }
          "activity.activity" -> {
            val fragment = ActivityListFragment.newInstance(providerId, contentType.id, "contentprovider")
            adapter.addFragment(fragment, mDataManager.getDict(fileType))
          }
      "survey.survey" -> {
        val fragment = SurveyListFragment.newInstanceByType(providerId, contentType.id, "contentprovider")
        adapter.addFragment(fragment, mDataManager.getDict(fileType))
      }
          else -> {
          }
        }
      }
      // Example: for codes "exam.exam", an unknown code, then "live.live", the count goes from 0
      // to 1, stays at 1, then goes from 1 to 2. Only the first and third entries are recorded,
      // and they become pages 0 and 1.
      if (adapter.count > pageCount) mPagedContentTypes.add(contentType)
    }

    // The adapter is attached only after every page has been added, so the pager sees the full
    // page count at once.
    viewpager.adapter = adapter
  }

  fun setupTabs() {
    // A zero-height indicator hides the underline, so selection is shown only by the tint and text
    // colours applied in the listener below.
    tabs.setSelectedTabIndicatorHeight(0)
    // This must run after setupViewPager has set the adapter, because the tabs are built from the
    // adapter's pages and titles; the custom views below replace those default tab views.
    tabs.setupWithViewPager(viewpager)
    // The tab strip is given full width and a fixed height of 100 dp, converted to pixels for the
    // current screen.
    tabs.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayHelper(requireBaseActivity()).dpToPx(100))

    // Tab positions are taken from the index among entries that got a page, so the custom view for
    // entry N goes on the tab that setupWithViewPager created for adapter page N.
    for ((index, contentType) in mPagedContentTypes.withIndex()) {

      // Each tab gets its own inflated view, and with a null root the layout file's root layout
      // params are not applied.
      val sliderTab = LayoutInflater.from(requireBaseActivity()).inflate(R.layout.tablayout_custom, null) as LinearLayout

      // The count is formatted through the "items" dictionary pattern, so its wording can follow
      // the number.
      sliderTab.tvCount.text = ChoiceFormatter.formatChoice(mDataManager.getDict("items"), contentType.count)
      // Only entries that got a page are listed here, so the code is never null.
      sliderTab.tab_tv.text = mDataManager.getDict(contentType.code!!)

      // The codes handled here are the same as in setupViewPager, so every paged entry gets a
      // custom view, each starting with a white icon on a grey background tint.
      when (contentType.code) {
        "learning_content.learningcontent" -> {
          sliderTab.ivTabIcon.setImageResource(R.drawable.ic_v2_learning_material)
          sliderTab.ivTabIcon.setColorFilter(Color.WHITE)
          sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
          // getTabAt returns null for an index with no tab, and then the custom view is not
          // attached.
          tabs.getTabAt(index)?.customView = sliderTab
        }
        "event.event" -> {
          sliderTab.ivTabIcon.setImageResource(R.drawable.ic_v2_class)
          sliderTab.ivTabIcon.setColorFilter(Color.WHITE)
          sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
          tabs.getTabAt(index)?.customView = sliderTab
        }
        "exam.exam" -> {
          sliderTab.ivTabIcon.setImageResource(R.drawable.ic_v2_test)
          sliderTab.ivTabIcon.setColorFilter(Color.WHITE)
          sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
          tabs.getTabAt(index)?.customView = sliderTab
        }
        "course.course" -> {
          sliderTab.ivTabIcon.setImageResource(R.drawable.ic_v2_course)
          sliderTab.ivTabIcon.setColorFilter(Color.WHITE)
          sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
          tabs.getTabAt(index)?.customView = sliderTab
        }
        "live.live" -> {
          sliderTab.ivTabIcon.setImageResource(R.drawable.ic_new_live)
          sliderTab.ivTabIcon.setColorFilter(Color.WHITE)
          sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
          tabs.getTabAt(index)?.customView = sliderTab
        }
        "public_learning.solvofen" -> {
          sliderTab.ivTabIcon.setImageResource(R.drawable.ic_v2_public_learning)
          // The public learning, learning path and survey icons get an extra 4 px inset that the
          // other types do not.
          sliderTab.ivTabIcon.setPadding(4, 4, 4, 4)
          sliderTab.ivTabIcon.setColorFilter(Color.WHITE)
          sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
          tabs.getTabAt(index)?.customView = sliderTab
        }
        "learning_path.learningpath" -> {
          sliderTab.ivTabIcon.setImageResource(R.drawable.ic_v2_learning_path)
          sliderTab.ivTabIcon.setColorFilter(Color.WHITE)
          sliderTab.ivTabIcon.setPadding(4, 4, 4, 4)
          sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
          tabs.getTabAt(index)?.customView = sliderTab
        }
        "activity.activity" -> {
          sliderTab.ivTabIcon.setImageResource(R.drawable.ic_v2_activity)
          sliderTab.ivTabIcon.setColorFilter(Color.WHITE)
          sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
          tabs.getTabAt(index)?.customView = sliderTab
        }
    "survey.survey" -> {
      sliderTab.ivTabIcon.setImageResource(R.drawable.ic_v2_survey)
      sliderTab.ivTabIcon.setColorFilter(Color.WHITE)
      sliderTab.ivTabIcon.setPadding(4, 4, 4, 4)
      sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
      tabs.getTabAt(index)?.customView = sliderTab
    }
      }

      // First tab
      if (index == 0) {
        // The selection listener is only added after this loop, so the first tab, which the pager
        // shows first, gets the primary colour here directly instead of through onTabSelected.
        sliderTab.tab_tv.setTextColorHex(mDataManager.getPrimaryColor())
        sliderTab.tvCount.setTextColorHex(mDataManager.getPrimaryColor())
        sliderTab.tab_bg.setBackgroundTintHex(mDataManager.getPrimaryColor())
      }
    }

    // Each tap recolours both the newly selected tab and the one just left, so only one tab
    // carries the primary colour at a time.
    tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab) {
        // Keeps the pager in step when a tab is tapped; setupWithViewPager also links the two.
        viewpager.currentItem = tab.position

        // Tabs without a custom view are left with their default look.
        val sliderTab = tab.customView
        sliderTab?.let {
          sliderTab.tab_tv.setTextColorHex(mDataManager.getPrimaryColor())
          sliderTab.tvCount.setTextColorHex(mDataManager.getPrimaryColor())
          sliderTab.tab_bg.setBackgroundTintHex(mDataManager.getPrimaryColor())
        }


      }

      // Deselected tabs go back to the grey used when the tab was first built.
      override fun onTabUnselected(tab: TabLayout.Tab?) {
        // A null tab is ignored, so nothing is recoloured.
        if (tab != null) {
          val sliderTab = tab.customView
          sliderTab?.let {
            sliderTab.tab_tv.setTextColorRes(R.color.gray_medium)
            sliderTab.tvCount.setTextColorRes(R.color.gray_medium)
            sliderTab.tab_bg.setBackgroundTintRes(R.color.gray_medium)
          }
        }

      }
      // Tapping the current tab again changes nothing.
      override fun onTabReselected(tab: TabLayout.Tab?) {
      }
    })
  }







  // Selects every tab whose content type code matches the given code
  fun selectContentTab(contentCode: String) {
    // When several entries share a code, each matching tab is selected in turn, so the last match
    // is the one left selected.
    for ((position, content) in mPagedContentTypes.withIndex()) {
      // contentCode is non-null, so an entry with a null code never matches.
      if (content.code == contentCode) {
        // Selecting a tab runs onTabSelected, which moves the pager and applies the primary
        // colour. A position with no tab is skipped through getTabAt's null.
        tabs.getTabAt(position)?.select()
      }
    }
  }

  companion object {
    /**
     * The keys under which create stores, and readArguments reads, the provider id and the content
     * list.
     */
    const val ARGS_PROVIDER_ID = "ARGS_PROVIDER_ID"
    const val ARGS_CONTENT_LIST = "ARGS_CONTENT_LIST"

    /**
     * Builds the fragment with its provider id and content list stored in the arguments Bundle, so
     * the fragment can be recreated later from those arguments.
     */
    fun create(providerId: Int, mBaseContentTypeList: ArrayList<BaseContentType>): LearningCenterFragment =
        LearningCenterFragment().apply {
          val bundle = Bundle()
          bundle.putInt(ARGS_PROVIDER_ID, providerId)
          // Stored as a parcelable list under ARGS_CONTENT_LIST, and read back by readArguments
          // with getParcelableArrayList under the same key.
          bundle.putParcelableArrayList(ARGS_CONTENT_LIST, mBaseContentTypeList)
          arguments = bundle
        }
  }
}
