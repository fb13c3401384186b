/*
 * Gson type token capturing Collection<ShapeList?>, so the element type survives erasure.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList
import com.google.gson.reflect.TypeToken

class ShapeListCollectionTypeToken : TypeToken<Collection<ShapeList?>>()
