/*
 * Gson TypeToken carrying the generic Collection<Category> type for parsing.
 */
package com.talsazo.hrd.ui.main.category.list

import com.talsazo.hrd.data.model.response.success.category.Category
import com.google.gson.reflect.TypeToken

class CategoryListType : TypeToken<Collection<Category>>()
