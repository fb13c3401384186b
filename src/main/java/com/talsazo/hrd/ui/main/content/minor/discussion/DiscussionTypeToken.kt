/*
 * Carries the generic Collection<Discussion> type that Gson needs to parse discussion lists.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion

import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.google.gson.reflect.TypeToken

class DiscussionTypeToken : TypeToken<Collection<Discussion>>() {
}
