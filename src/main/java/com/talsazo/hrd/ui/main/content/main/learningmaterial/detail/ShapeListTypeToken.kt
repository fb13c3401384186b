/*
 * Declares the same Collection<ShapeList?> type as ShapeListCollectionTypeToken, for Gson.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList
import com.google.gson.reflect.TypeToken

class ShapeListTypeToken : TypeToken<Collection<ShapeList?>>()
