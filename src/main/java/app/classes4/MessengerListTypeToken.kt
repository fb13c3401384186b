/*
 * Gson type token used to parse messenger lists into a Collection<Messenger>.
 */
package app.classes4

import com.talsazo.hrd.data.model.response.success.live.Messenger
import com.google.gson.reflect.TypeToken

class MessengerListTypeToken : TypeToken<Collection<Messenger>>()
