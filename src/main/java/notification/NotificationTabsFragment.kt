/*
 * Shows a toolbar above a two-tab pager, notifications at position 0 and messages at position 1,
 * with custom tab headers whose selected title takes the primary color. onCreate injects the
 * presenter, then onViewCreated attaches this view and runs setupViews. The presenter's loadTheme
 * calls back into applyTheme, which is the only place mDataManager is set, so it must run before
 * anything reads titles or colors. A result with request code 999 and RESULT_OK reloads the
 * message tab.
 */
package notification

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.MessageFragment
import com.talsazo.hrd.ui.main.menu.notificationmessage.notification.NotificationFragment
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_viewpager_toolbar.*
import style.setBackgroundColorHex
import style.setTextColorHex
import style.setTextColorRes

class NotificationTabsFragment : BaseFragment(), NotificationView {

    override fun getLayoutId(): Int = R.layout.view_viewpager_toolbar

    @Inject
    lateinit var presenter: NotificationPresenter

    /**
     * Assigned only in applyTheme; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var adapter: FragmentTitlePagerAdapter

    private lateinit var mMessageFragment: MessageFragment

    private lateinit var tabTitleNoti: TextView
    private lateinit var tabTitleMessage: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attach before setupViews, because the presenter forwards through mvpView?. and would
        // silently drop calls made before it, leaving mDataManager unset.
        presenter.attachView(this)

        setupViews()
    }

    /**
     * Adding order fixes the tab positions that setupTabs and the listener rely on: index 0 for
     * notifications, index 1 for messages.
     */
    fun initAdapter() {
        adapter = FragmentTitlePagerAdapter(childFragmentManager)
        mMessageFragment = MessageFragment.newInstance()
        adapter.addFragment(NotificationFragment.create(), mDataManager.getDict("notification"))
        adapter.addFragment(mMessageFragment, mDataManager.getDict("message"))
    }

    override fun setupViews() {
        // Order matters: loadTheme sets mDataManager for the title and adapter, and the pager
        // needs its adapter before setupTabs binds the tabs to it.
        presenter.loadTheme()
        presenter.loadToolbarTitle()
        initAdapter()
        setupViewPager()
        setupTabs()
    }

    fun setupTabs() {
        // This creates one tab per adapter page. The custom views set below replace the default
        // labels, so their titles are copied in by hand.
        tabs.setupWithViewPager(viewpager)

        val tabNoti = tabs.getTabAt(0)
        tabNoti?.setCustomView(R.layout.tablayout_notification_item)
        // If tab 0 is absent, the !! throws; after this line tabNoti is treated as non-null, so
        // later calls on it skip ?.
        tabTitleNoti =
                tabNoti?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
        val tabNotiIcon =
                tabNoti.customView!!.findViewById<View>(R.id.iv_tab_red) as TextView
        tabTitleNoti.text = adapter.getPageTitle(0)

        val tabMessage = tabs.getTabAt(1)
        tabMessage?.setCustomView(R.layout.tablayout_notification_item)
        tabTitleMessage =
                tabMessage?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
        val tabMessageIcon =
                tabMessage.customView!!.findViewById<View>(R.id.iv_tab_red) as TextView
        tabTitleMessage.text = adapter.getPageTitle(1)

        // Position 0 maps to tabTitleNoti and any other position to tabTitleMessage. Selected and
        // reselected tabs get the primary hex color, unselected ones get black.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewpager.currentItem = tab.position

                if (tab.position == 0) {
                    tabTitleNoti.setTextColorHex(mDataManager.getPrimaryColor())
                } else {
                    tabTitleMessage.setTextColorHex(mDataManager.getPrimaryColor())
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (tab.position == 0) {
                        tabTitleNoti.setTextColorRes(R.color.black)
                    } else {
                        tabTitleMessage.setTextColorRes(R.color.black)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (tab.position == 0) {
                        tabTitleNoti.setTextColorHex(mDataManager.getPrimaryColor())
                    } else {
                        tabTitleMessage.setTextColorHex(mDataManager.getPrimaryColor())
                    }
                }
            }
        })
        // Whether this counts as a new selection or a reselection of tab 0, both callbacks paint
        // its title in the primary color, so the first tab starts highlighted.
        tabNoti.select()
    }

    fun setupViewPager() {
        viewpager.adapter = adapter
    }

    override fun showError(throwable: Throwable) {
        ServiceResult.onThrowableException(requireBaseActivity(), throwable)
    }

    override fun showProgress(stringResource: Int) {
        // Needs mDataManager, so it must not be called before applyTheme has run.
        ServiceResult.onAlertError(requireBaseActivity(), stringResource, mDataManager)
    }

    override fun hideProgress() {
        emptyview.showEmpty()
    }

    override fun showContent() {
        emptyview.showContent()
    }

    override fun updateToolbarTitle() {
        // The toolbar title reuses the same "notification" dictionary entry as the first tab.
        val title = mDataManager.getDict("notification")
        setupToolbar(toolBar, title, mDataManager)
    }

    /**
     * The parameter shadows the field, so this. is needed to store it. Color.parseColor throws
     * IllegalArgumentException when the primary color string cannot be parsed.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())

        tabs.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.getPrimaryColor()))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A screen opened from the message list reported success: refresh the messages
        if (requestCode == 999 &&
                resultCode == Activity.RESULT_OK) {
            // The guard covers a result that arrives before initAdapter has created the message
            // fragment.
            if (::mMessageFragment.isInitialized) {
                mMessageFragment.reload()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so the presenter exists before onViewCreated uses it.
        getFragmentComponent().inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attachView in onViewCreated, so the presenter stops calling into a view
        // whose widgets are gone.
        presenter.detachView()
    }

    companion object {
        /**
         * The arguments bundle is empty and nothing shown here reads it.
         */
        fun newInstance(): NotificationTabsFragment {
            val fragment = NotificationTabsFragment()

            val bundle = Bundle()
            fragment.arguments = bundle

            return fragment
        }
    }
}
