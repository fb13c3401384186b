/*
 * Supplies Gson with the generic type for parsing a collection of ReviewMessage.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.google.gson.reflect.TypeToken

internal class ReviewMessageListType : TypeToken<Collection<ReviewMessage>>()
