/*
 * Carries the generic Collection<LearningPath?> type so Gson in bindResponse can parse a typed
 * list.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list

import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.google.gson.reflect.TypeToken

class LearningPathListTypeToken : TypeToken<Collection<LearningPath?>?>()
