/*
 * Shows a searchable, filterable, paged list of certificate items: the presenter does the loading,
 * and this fragment draws the state held in the shared view model. loadData registers the
 * presenter as a lifecycle observer, wires the list and the listeners, binds the view model, and
 * then asks the presenter for the first page. Search, clear, pull-to-refresh and a returned filter
 * result each write into the view model and then call presenter.onRefresh. The presenter reports
 * back through hideProgress, showEmpty and showError, and hideProgress reads the isLoadingMore
 * flag that the adapter's load-more callback sets.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import app.databinding.InternalCertificateBinding
import com.talsazo.hrd.base.BaseBindingFragment
import com.talsazo.hrd.custom.dialog.custom.NameCertificateDialog
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.certificate.presenter.viewpager.internal.presenter.adapter.CertificateAdapter
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.KeyboardUtil
import con.conicle.aia.betogether.R
import org.koin.android.ext.android.inject
import preferences.AppearanceManager
import style.setDebouncedClickListener
import style.setStrokeResAndColor

class CertificateInternalFragment : BaseBindingFragment<InternalCertificateBinding>(R.layout.fragment_e_certificate_internal),
    InternalPagerView {
    /**
     * Must be set before loadData runs, because loadData reads it and an unset lateinit throws.
     */
    lateinit var presenter: InternalPagerPresenter
    lateinit var viewModel: CertificateViewModel
    private val settings: AppearanceManager by inject()
    /**
     * Built on first access, so requireContext runs only then and throws if the fragment is not
     * attached at that moment.
     */
    private val dialog by lazy {
        NameCertificateDialog(context = requireContext())
    }

    private val adapter by lazy {
        CertificateAdapter(
            pref = settings
        )
    }

    /**
     * Set by the adapter's load-more callback and cleared in hideProgress, so each completed load
     * knows whether it appended a page.
     */
    private var isLoadingMore = false

    override fun initViews() {

    }

    override fun loadData() {

        // Registered before onPageSelected, so the presenter already follows this fragment's
        // lifecycle when loading starts.
        lifecycle.addObserver(presenter)
        setupRecyclerView()
        setupListeners()
        binding.searchEditText.applyOutline()
        binding.btnFilterEcer.applyOutline()
        binding.setPresenter(viewModel)
        presenter.onPageSelected()
    }

    private fun setupListeners() {
        // On the search action the typed text goes into viewModel.ordering and the list reloads;
        // returning false also leaves the default editor action handling in place.
        binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.ordering = binding.searchEditText.text.toString()
                KeyboardUtil.hideKeyboard(binding.searchEditText)
                presenter.onRefresh()
            }
            false
        }
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button is shown only while the field has text; an empty field hides
                // it.
                if (s.toString().isNotEmpty()) {
                    binding.clearEditText.visibility = View.VISIBLE
                } else {
                    binding.clearEditText.visibility = View.GONE
                }
            }

        })
        binding.clearEditText.setDebouncedClickListener {
            binding.searchEditText.setText("")
            // Ordering is reset along with the field, so the refresh no longer uses the previous
            // search text.
            viewModel.ordering = ""
            presenter.onRefresh()
        }
        binding.btnFilterEcer.setDebouncedClickListener {
            openFilter()
        }
        binding.refreshLayout.setOnRefreshListener {
            // Set explicitly so the spinner stays visible until hideProgress turns it off.
            binding.refreshLayout.isRefreshing = true
            presenter.onRefresh()
        }
    }

    override fun onRefresh() {
        presenter.onRefresh()
    }

    override fun onCancel() {
    }

    override fun openFilter() {
        // Throws ClassCastException if the fragment's context is not an Activity.
        val activity = context as Activity
        NewFilterActivity.startFromFragment(
            9,
            activity,
            this@CertificateInternalFragment,
            viewModel.filters,
            viewModel.filterData,
            viewModel.contentTypes
        )
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
        // Flags the next completed load as an append, so hideProgress keeps the current scroll
        // position.
        adapter.loadMoreListener = {
            isLoadingMore = true
            presenter.showProgress()
        }
        adapter.onItemClick = {
            activity?.let { context ->
                if (settings.isCertificateEnabled()) {
                    ContentTypeHelper.openECertificate(
                        context,
                        it.contentType.code,
                        it.content.id,
                        0,
                        0,
                        0,
                        0
                    )
                } else
                    ContentTypeHelper.openContentDetail(
                        context,
                        false,
                        it.contentType.code,
                        it.content.id
                    )
            }
        }
        // Fills the name dialog, using the view model's footer as the header and its subtitle as
        // the close text.
        adapter.onClickSeeDetail = {
            val name = it.name
            dialog.setContent(
                headerText = viewModel.footer,
                closeText = viewModel.subtitle,
                contentStr = name
            )
        }
    }

    private fun View.applyOutline() {
        setStrokeResAndColor(2, R.color.gray68)
    }

    override fun hideProgress() {
        binding.refreshLayout.isRefreshing = false
        // Copied to a local before the reset, so the check below sees this load's value while the
        // next load starts as false.
        val isLoadingMore = this.isLoadingMore
        this.isLoadingMore = false
        if (viewModel.items.isNotEmpty()) {
            // Appended pages keep the scroll position; any other load starts at the first item.
            if (!isLoadingMore) binding.recyclerView.smoothScrollToPosition(0)
            binding.recyclerView.visibility = View.VISIBLE
            binding.headerBinding.root.visibility = View.GONE
            adapter.submitList(viewModel.items)
            adapter.notifyDataSetChanged()
        } else {
            // INVISIBLE keeps the list's layout space while the header shows the empty state.
            binding.recyclerView.visibility = View.INVISIBLE
            binding.headerBinding.root.visibility = View.VISIBLE
        }
    }

    override fun showEmpty() {
        binding.headerBinding.noContentText.text = viewModel.title
    }

    override fun showError() {
        adapter.markEndReached()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Stores the returned filter map, resets the adapter's load-more state and reloads
            // from the start.
            data?.getSerializableExtra("filter_data").let { filter ->
                viewModel.filterData = filter as HashMap<String, Any>
                adapter.resetLoadMore()
                presenter.onRefresh()
            }
        }
    }

    companion object {
        fun create(): CertificateInternalFragment {
            return CertificateInternalFragment()
        }
    }
}
