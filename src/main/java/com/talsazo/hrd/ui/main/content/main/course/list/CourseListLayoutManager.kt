/*
 * A vertical linear layout manager for the course list that turns off predictive item animations.
 */
package com.talsazo.hrd.ui.main.content.main.course.list

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager

class CourseListLayoutManager(activity: Activity) : LinearLayoutManager(activity) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
