package com.talsazo.hrd.ui.login

import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for deserializing a [ConfigResponse].
 */
class ConfigTypeToken : TypeToken<ConfigResponse>() {}
