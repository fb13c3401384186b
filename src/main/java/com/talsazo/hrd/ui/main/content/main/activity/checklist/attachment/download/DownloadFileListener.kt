/*
 * Ties a download presenter to a lifecycle: when the observed owner is destroyed, onDestroy
 * disposes the presenter's subscriptions, so presenter must be assigned before that event.
 */
package com.talsazo.hrd.ui.main.content.main.activity.checklist.attachment.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.talsazo.hrd.base.BaseFileListener

import ui.base.DownloadFilePresenter

class DownloadFileListener protected constructor() :
        BaseFileListener(null) {

    lateinit var presenter: DownloadFilePresenter

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        presenter.disposeSubscriptions()
    }
}
