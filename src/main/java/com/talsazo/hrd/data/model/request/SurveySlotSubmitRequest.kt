/*
 * Carries answers keyed by string, with values of any type, for one slot.
 */
package com.talsazo.hrd.data.model.request

import java.util.HashMap

data class SurveySlotSubmitRequest(
    val answer_list: HashMap<String, Any>,
    val slot_id: Int
)
