/*
 * Gives Gson the generic collection type it needs to parse a list of PublicRequest.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request

import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.google.gson.reflect.TypeToken

class PublicRequestListType : TypeToken<Collection<PublicRequest>>()
