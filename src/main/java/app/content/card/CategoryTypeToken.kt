/*
 * Gson type token used to read a JSON object as a Category.
 */
package app.content.card

import com.talsazo.hrd.data.model.response.success.category.Category
import com.google.gson.reflect.TypeToken

class CategoryTypeToken internal constructor() : TypeToken<Category>()
