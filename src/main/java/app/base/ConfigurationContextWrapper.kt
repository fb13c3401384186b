/*
 * Wraps a context in a new one that createConfigurationContext builds from that context's own
 * current configuration. wrap(context) returns a ConfigurationContextWrapper around that derived
 * context, not around the original.
 */
package app.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

class ConfigurationContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        private fun createLocalizedContext(config: Configuration?, context: Context): Context {
            val context2 = context
            return context2.createConfigurationContext(config)
        }

        fun wrap(context: Context): ContextWrapper {
            val config = context.resources.configuration
            val localizedContext = createLocalizedContext(config, context)
            return ConfigurationContextWrapper(localizedContext)
        }
    }
}
