/*
 * Captures the generic type List of Choice so that Gson can deserialize a JSON array into typed
 * choices.
 */
package app.question2

import com.talsazo.hrd.data.model.response.success.exam.Section
import com.google.gson.reflect.TypeToken

class ChoiceListToken : TypeToken<List<Section.Question.Choice>>()
