/*
 * Captures the generic type Collection<FlashResponseCardIdResponse?> for Gson, because a plain
 * class literal loses its type arguments.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.google.gson.reflect.TypeToken

class ApprovalCardIdListTypeToken : TypeToken<Collection<UgcMainResponse.FlashResponseCardIdResponse?>>()
