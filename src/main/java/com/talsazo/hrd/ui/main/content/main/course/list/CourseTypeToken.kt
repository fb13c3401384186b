/*
 * Carries the Collection<Course> type so Gson can parse course arrays.
 */
package com.talsazo.hrd.ui.main.content.main.course.list

import com.talsazo.hrd.data.model.response.success.course.Course
import com.google.gson.reflect.TypeToken

class CourseTypeToken : TypeToken<Collection<Course>>()
