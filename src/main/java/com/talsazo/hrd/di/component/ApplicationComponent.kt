package com.talsazo.hrd.di.component

import app.di2.DataManagerProvider

/**
 * The application's component is the data component: it hands out the one DataManager.
 */
typealias ApplicationComponent = DataManagerProvider
