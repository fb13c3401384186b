package com.talsazo.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Base for view-binding screens backed by view models: onCreate inflates the binding, then calls
 * initialize and observeViewModel. Errors of every view model from getViewModels reach onError.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Set in onCreate before initialize. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    abstract fun createBinding(): VB

    abstract fun getViewModels(): List<BaseViewModel>

    open fun initialize() {}

    open fun observeViewModel() {
        // Observed with the activity as lifecycle owner, so errors arrive only while it is
        // started, and observation ends on destroy.
        getViewModels().forEach { viewModel -> viewModel.error.observe(this) { onError(it) } }
    }

    open fun onError(error: Throwable?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        initialize()
        observeViewModel()
    }
}
