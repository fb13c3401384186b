package com.talsazo.hrd.ui.main.content.main.exam.testing

import com.talsazo.hrd.data.model.response.success.exam.Section
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for [Section.Question.ChoiceGroup].
 */
class ChoiceGroupType : TypeToken<Section.Question.ChoiceGroup>()
