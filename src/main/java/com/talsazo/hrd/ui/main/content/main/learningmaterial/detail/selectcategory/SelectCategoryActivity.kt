/*
 * Shows a tree of subcategories, lets the user tick one, and returns that choice to the caller.
 * Launcher.start opens the screen for a result and passes in the current id. onCreate then reads
 * that id, styles the views and, if the network check passes, asks the presenter to load filters.
 * The presenter calls showCategories, which adds a total header and one row per subcategory,
 * recursing into child lists so nested rows sit inside expandable sections. Every checkbox is kept
 * in checkBoxes so a click can clear the others, and Done sends the chosen name and id back with
 * RESULT_OK.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selectcategory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils

import con.conicle.aia.betogether.R

import contract.FilterSubcategoryPresenter
import contract.SelectCategoryView

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_select_category.*

import net.cachapa.expandablelayout.ExpandableLayout

import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintRes

import app.ui.ChoiceFormatter

import logging.Logger

class SelectCategoryActivity : BaseMvpActivity(), SelectCategoryView {

    @Inject
    lateinit var presenter: FilterSubcategoryPresenter

    private lateinit var dataManager: DataManager

    /**
     * Id to show as checked when rows are built; 0 means nothing is selected, both from a missing
     * extra and after unchecking.
     */
    private var selectedCategoryId: Int = 0
    private var subCategories: ArrayList<SubCategory> = arrayListOf()
    private var selectedCategoryName: String = ""
    /**
     * Every row checkbox at every nesting level, parents before their children, as createChildView
     * adds them.
     */
    private var checkBoxes = arrayListOf<CheckBox>()

    override fun getLayoutId(): Int {
        return R.layout.activity_select_category
    }

    /**
     * Injection has to run before attachView and before dataManager is read. readIntentExtras has
     * to run before loadCategories because createChildView checks each row against
     * selectedCategoryId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSelectCategory(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.dataManager
        readIntentExtras()
        setupViews()
        loadCategories()
    }

    @SuppressLint("SetTextI18n")
    fun setupViews() {
        val toolbar: Toolbar = findViewById(R.id.toolBar)
        setupToolbar(toolbar, dataManager.getDict("category.category"), dataManager)
        toolbar.setBackgroundColorHex(dataManager.getHeaderBackgroundColor())

        imgSearch.setImageDrawableRes(R.drawable.ic_v2_unable_file_result)
        imgSearch.setImageTintRes(R.color.gray_medium)
        tv_empty_state_suggest.text = dataManager.getDict("no_results_suggest")
        btnDone.text = dataManager.getDict("done")
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun loadCategories() {
        // If the check returns false, the presenter is never asked and the list stays unfilled.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadFilters()
        }
    }

    @SuppressLint("InflateParams")
    override fun showCategories(subCats: ArrayList<SubCategory>?) {
        // A null or empty result only shows the empty-state layout; ll_content is made visible
        // only when there is data.
        if (subCats == null || subCats.isEmpty()) {
            ll_empty_state.visibility = View.VISIBLE
        } else {
            ll_empty_state.visibility = View.GONE
            ll_content.visibility = View.VISIBLE

            subCategories.addAll(subCats)

            // The header counts only the top-level items in subCats, not nested children. With
            // three items it shows the "total" text, a space, then ChoiceFormatter's output for
            // the lowercased unit and 3.
            val decor = LayoutInflater.from(this).inflate(R.layout.view_total, null)
            decor.findViewById<TextViewCustom>(R.id.tv_total).text = "%s %s".format(
                dataManager.getDict("total"),
                ChoiceFormatter
                    .formatChoice(dataManager.getDict("category_unit").toLowerCase(), subCats.size)
            )
            ll_list.addView(decor)

            addSubCategoryViews()
        }
    }

    fun addSubCategoryViews() {
        subCategories.forEach {
            ll_list.addView(createChildView(it))
        }
    }

    @SuppressLint("InflateParams")
    fun createChildView(subCategory: SubCategory): View {
        val view = LayoutInflater.from(this).inflate(R.layout.view_child_list_select, null)
        view?.let {
            it.findViewById<TextViewCustom>(R.id.tv_title).text = subCategory.getName()
            it.findViewById<CheckBox>(R.id.cb_select).let { check ->
                check.tag = subCategory.getId()
                check.buttonTintList = buildCheckTint()
                // A row, nested or not, starts checked only when its id equals the id passed in.
                check.isChecked = (subCategory.getId() == selectedCategoryId)
                check.setOnClickListener { view ->
                    onChildCheckClicked(check, this, subCategory, view)
                }
                checkBoxes.add(it.findViewById(R.id.cb_select))
            }
            subCategory.getChild_list().let { childs ->
                if (childs == null || childs.isEmpty()) {
                    it.findViewById<ImageView>(R.id.iv_arrow).visibility = View.INVISIBLE
                } else {
                    it.findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
                    it.findViewById<LinearLayout>(R.id.ll_title).setOnClickListener { view ->
                        expandChildList(it, view)
                    }
                    it.findViewById<ExpandableLayout>(R.id.el_list)
                        .setOnExpansionUpdateListener { expansionFraction, state ->
                            rotateArrowIcon(it, expansionFraction, state)
                        }
                    subCategory.getChild_list().forEach { child ->
                        it.findViewById<LinearLayout>(R.id.ll_content_child).addView(createChildView(child))
                    }
                }
            }
        }
        return view
    }

    /**
     * A checked box is tinted with the primary color from dataManager and an unchecked box with
     * the gray resource; the second state matches anything not checked.
     */
    private fun buildCheckTint(): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        val color = intArrayOf(
            Color.parseColor(dataManager.getPrimaryColor()),
            ContextCompat.getColor(
                this,
                R.color.gray
            )
        )

        return ColorStateList(states, color)
    }

    private fun expandChildList(childView: View, titleLayout: View) {
        childView.findViewById<ExpandableLayout>(R.id.el_list).toggle(true)
    }

    /**
     * The arrow angle follows the expansion fraction: 0 gives 0°, 0.5 gives 45° and fully open
     * gives 90°.
     */
    private fun rotateArrowIcon(childView: View, expansionFraction: Float, state: Int) {
        val angle = 90 * expansionFraction
        childView.findViewById<ImageView>(R.id.iv_arrow).rotation = angle
    }

    private fun onChildCheckClicked(
        check: CheckBox,
        activity: SelectCategoryActivity,
        subCategory: SubCategory,
        titleLayout: View
    ) {
        // Checking a box records both its name and its id. Unchecking resets only the id to 0 and
        // keeps the previous name.
        if (check.isChecked) {
            activity.updateDoneButton(true)
            activity.selectedCategoryName = subCategory.getName()
            activity.selectedCategoryId = subCategory.getId()
        } else {
            activity.updateDoneButton(false)
            activity.selectedCategoryId = 0
        }

        // Keep a single selection: reset every other checked box
        activity.checkBoxes.filter {
            it.isChecked && it.tag as Int != activity.selectedCategoryId
        }.forEach {
            it.isChecked = !(check.isChecked)
        }
    }

    override fun showError(e: Throwable) {
        Logger.log(e.message.toString())
        showToast(e.message.toString())
        ServiceResult.onThrowableException(this, e)
    }

    override fun showEmptyState() {
        emptyView.showEmpty()
    }

    override fun hideEmptyState() {
        emptyView.showContent()
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /**
     * btnDone gets its click listener only here, so Done does nothing until a checkbox has been
     * clicked at least once.
     */
    fun updateDoneButton(enable: Boolean) {
        //Set button
        btnDone.setBackgroundTintHex(dataManager.getPrimaryColor())
        btnDone.setOnClickListener { view -> onDoneClicked(this, view) }
    }

    private fun onDoneClicked(activity: SelectCategoryActivity, view: View) {
        // The caller reads the result through these two extra keys.
        val intent = Intent()
        intent.putExtra("KEY_SELECTED_CATEGORY_NAME", activity.selectedCategoryName)
        intent.putExtra("KEY_SELECTED_CATEGORY_ID", activity.selectedCategoryId)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    fun readIntentExtras() {
        val bundle = intent.extras
        bundle?.let {
            // getInt gives 0 when the extra is absent, which is the same value used for no
            // selection.
            selectedCategoryId = bundle.getInt("EXTRAS_SELECTED_CATE_ID")
        }
    }

    companion object Launcher {
        fun start(activity: Activity, selectedCategoryId: Int) {
            val intent = Intent(activity, SelectCategoryActivity::class.java)
            intent.putExtra("EXTRAS_SELECTED_CATE_ID", selectedCategoryId)
            // The caller's onActivityResult gets request code 17 along with the two result extras
            // set in onDoneClicked.
            activity.startActivityForResult(intent, 17)
        }
    }
}
