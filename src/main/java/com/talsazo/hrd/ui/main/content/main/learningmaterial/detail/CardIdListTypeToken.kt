/*
 * Gson type token for Collection<FlashResponseCardIdResponse?>, with the same type argument as
 * ApprovalCardIdListTypeToken.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.google.gson.reflect.TypeToken

class CardIdListTypeToken : TypeToken<Collection<UgcMainResponse.FlashResponseCardIdResponse?>>()
