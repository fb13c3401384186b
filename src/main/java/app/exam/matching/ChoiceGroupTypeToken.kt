/*
 * Gson type token that lets choice_list JSON deserialize into Section.Question.ChoiceGroup.
 */
package app.exam.matching

import com.talsazo.hrd.data.model.response.success.exam.Section
import com.google.gson.reflect.TypeToken

class ChoiceGroupTypeToken : TypeToken<Section.Question.ChoiceGroup>()
