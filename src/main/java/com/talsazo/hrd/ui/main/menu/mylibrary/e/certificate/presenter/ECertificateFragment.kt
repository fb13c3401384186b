/*
 * Shows certificate counts on two header tiles and routes tile taps and swipes to a two-page
 * pager. The presenter loads counts into showCertificates or showEmpty, and the activity-scoped
 * EventViewModel pushes notice and upload text. Both sources write ECertificateViewModel's status
 * and count, which the layout binds. Tab styling happens only in the tile click handlers, which
 * initViews and swipes trigger through performClick. The accent colour is the appearance settings'
 * primary colour, stored in viewModel.label.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.databinding.CertificatePagerBinding
import com.talsazo.hrd.base.BaseBindingFragment
import com.talsazo.hrd.util.ColorShadeUtils
import con.conicle.aia.betogether.R
import certificatemodel.ECertificateResponse
import certificatemodel.EventViewModel
import localization.LocalizedStrings
import org.koin.android.ext.android.inject
import preferences.AppearanceManager
import app.mylibrary.MyLibraryPagerAdapter
import style.setImageTintHex
import style.setImageTintRes
import style.setDebouncedClickListener
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes
import javax.inject.Inject

/**
 * Two-tab certificate screen: a topic header of internal and external tiles kept in step with a
 * two-page pager, plus count texts fed by the presenter and by an activity-scoped event model.
 */
class ECertificateFragment : BaseBindingFragment<CertificatePagerBinding>(R.layout.fragment_e_certificate),
    CertificateListView {
    /**
     * Supplies primaryColor for the accent. Koin resolves it lazily on first use, which is
     * initViews.
     */
    private val certificateService: AppearanceManager by inject()
    /**
     * The LocalizedStrings source for the words in the count texts.
     */
    private val settings: LocalizedStrings by inject()
    private lateinit var eventViewModel: EventViewModel
    /**
     * Must be assigned before loadData and onResume, which register it and ask it to load.
     */
    lateinit var presenter: CertificatePresenter

    @Inject
    lateinit var viewModel: ECertificateViewModel

    /**
     * Created in setupViewPager and replaced on every call to it.
     */
    lateinit var viewPagerAdapter: MyLibraryPagerAdapter

    companion object {
        fun create(): ECertificateFragment {
            return ECertificateFragment()
        }
    }

    /**
     * These private overloads are chosen by receiver type: ImageView tints the drawable, TextView
     * the text, and View the border and background.
     */
    private fun ImageView.setColor(color: String) {
        this.setImageTintHex(color)
    }

    private fun ImageView.grayColor() {
        this.setImageTintRes(R.color.gray_A9A9A9)
    }

    private fun TextView.setColor(color: String) {
        this.setTextColorHex(color)
    }

    private fun TextView.grayColor() {
        this.setTextColorRes(R.color.gray_A9A9A9)
    }

    private fun View.setColor(color: String, borderWidth: Int) {
        // The tile background is the accent colour at opacity 10, with a solid border of the same
        // colour.
        val opacityColor = ColorShadeUtils.withOpacity(color, 10)
        this.setStrokeHexAndColor(borderWidth, color, colorHex = opacityColor)
    }

    private fun View.grayColor(borderWidth: Int) {
        // The hex literal mirrors R.color.gray_A9A9A9 so the faded background matches the
        // resource-coloured border.
        val grayColor = "#A9A9A9"
        val opacityColor = ColorShadeUtils.withOpacity(grayColor, 10)
        this.setStrokeResAndColor(borderWidth, R.color.gray_A9A9A9, colorHex = opacityColor)
    }

    // In the header binding the internal tile is containerLayout (icon imageIcon, check box
    // imageEnd, indicator imageStart, count subtitleText) and the external tile is rootLayout
    // (imageTop, imageRight, imageLeft, titleText).
    private fun bindTopicLayout() {
        binding.apply {
            // Each tile click restyles both tiles so exactly one is accented, then moves the
            // pager. Tab styling lives only here; the pager callback reuses it through
            // performClick.
            this.toolbarLayout.containerLayout.setDebouncedClickListener{
                this.toolbarLayout.containerLayout.setColor(viewModel.label, 2)
                this.toolbarLayout.rootLayout.grayColor(2)
                this.toolbarLayout.subtitleText.setColor(viewModel.label)
                this.toolbarLayout.titleText.grayColor()
                this.toolbarLayout.imageIcon.setColor(viewModel.label)
                this.toolbarLayout.imageEnd.setColor(viewModel.label)
                this.toolbarLayout.imageTop.grayColor()
                this.toolbarLayout.imageRight.grayColor()
                // Exactly one of imageStart and imageLeft is visible; GONE hides the other without
                // reserving its space.
                this.toolbarLayout.imageStart.visibility = View.VISIBLE
                this.toolbarLayout.imageLeft.visibility = View.GONE
                // If the pager is already on page 0, onPageSelected does not fire again, so the
                // click and page callback do not loop.
                this.viewPager.currentItem = 0
            }
            this.toolbarLayout.rootLayout.setDebouncedClickListener{
                this.toolbarLayout.rootLayout.setColor(viewModel.label, 2)
                this.toolbarLayout.containerLayout.grayColor(2)
                this.toolbarLayout.subtitleText.grayColor()
                this.toolbarLayout.titleText.setColor(viewModel.label)
                this.toolbarLayout.imageIcon.grayColor()
                this.toolbarLayout.imageEnd.grayColor()
                this.toolbarLayout.imageTop.setColor(viewModel.label)
                this.toolbarLayout.imageRight.setColor(viewModel.label)
                this.toolbarLayout.imageStart.visibility = View.GONE
                this.toolbarLayout.imageLeft.visibility = View.VISIBLE
                this.viewPager.currentItem = 1
            }
        }
    }

    /**
     * Event values and presenter results write the same fields, so whichever arrives last is what
     * the tiles show.
     */
    private fun onNoticeChanged(value: String) {
        viewModel.count = value
    }

    private fun onUploadChanged(value: String) {
        viewModel.status = value
    }

    private fun setupViewPager() {
        // Pages are child fragments owned by this fragment and tied to its lifecycle.
        viewPagerAdapter = MyLibraryPagerAdapter(childFragmentManager, lifecycle)
        binding.viewPager.apply {
            this.adapter = viewPagerAdapter
            this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // A swipe fires performClick on the matching tile so the header follows the page.
                // Any position other than 0 is treated as the external tab.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position == 0) {
                        binding.toolbarLayout.containerLayout.performClick()
                    } else {
                        binding.toolbarLayout.rootLayout.performClick()
                    }
                }
            })
        }
    }

    // Reloads the counts shown in the tiles.
    override fun onRefresh() {
        presenter.loadCertificates()
    }

    // No load is held open here, so there is nothing to cancel.
    override fun onCancel() {}

    override fun showEmpty() {
        // Uses the same word order as showCertificates with both totals at 0: status is the number
        // followed by the e_certification word, and count puts the upload word between them.
        viewModel.status = "0 ${settings.get("e_certification")}"
        viewModel.count =
            "0 ${settings.get("upload")} ${settings.get("e_certification")}"
    }

    override fun loadData() {
        // The presenter observes this lifecycle, so it is registered before anything that may call
        // back into this view.
        lifecycle.addObserver(presenter)
        // The layout's presenter variable receives the view model, whose status, count and label
        // drive the tiles.
        binding.setPresenter(viewModel)
        // The tile handlers move this pager, so its adapter is installed before they are bound.
        setupViewPager()
        bindTopicLayout()
        // The model is scoped to the activity, so notice and upload values posted elsewhere in the
        // activity reach this fragment.
        ViewModelProvider(requireActivity()).get(EventViewModel::class.java).apply {
            eventViewModel = this
            // Notice updates land in count and upload updates land in status, not the reverse.
            notice.observe(this@ECertificateFragment) { onNoticeChanged(it) }
            upload.observe(this@ECertificateFragment) { onUploadChanged(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The loaded flag keeps certificates from reloading on every resume. Certificates load
        // only once per view-model instance.
        if (!viewModel.loaded) {
            viewModel.loaded = true
            presenter.loadCertificates()
        }
    }

    override fun showCertificates(results: ECertificateResponse) {
        viewModel.status =
            "${results.eCertification} ${settings.get("e_certification")}"
        viewModel.count =
            "${results.uploadECertification} ${settings.get("upload")} ${settings.get(
                "e_certification"
            )}"
        // The setters already notify; this extra call also refreshes bindings that read other
        // fields.
        viewModel.notifyChange()
    }

    override fun initViews() {
        // The label must be set before the simulated click, which paints the internal tile with
        // it.
        viewModel.label = certificateService.primaryColor
        binding.toolbarLayout.containerLayout.performClick()
    }
}
