/*
 * Gson type token used to read a JSON object as a ContentProvider.
 */
package app.content.card

import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.google.gson.reflect.TypeToken

class ProviderTypeToken internal constructor() : TypeToken<ContentProvider>()
