/*
 * Supplies Gson with the full Onboard type for parsing transaction content.
 */
package app.ui.transaction

import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.google.gson.reflect.TypeToken

class OnboardTypeToken : TypeToken<Onboard>()
