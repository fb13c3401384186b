package ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Picks the browser that opens a link in a Custom Tab: the default browser when it supports
 * Custom Tabs, else the first one that does; null when none does (the link then opens in any
 * browser).
 */
class CustomTabsHelper {
    fun getPackageNameToUse(context: Context, url: String): String? {
        val pm = context.packageManager
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url.ifEmpty { "http://" }))
        // When no default is set, this resolves to the system chooser, which never appears in the
        // supporting list.
        val defaultPackage = pm.resolveActivity(viewIntent, 0)?.activityInfo?.packageName
        // MATCH_ALL lists every handler, not only defaults. Each one is kept only if it also
        // offers the Custom Tabs service.
        val supporting = pm.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
            .map { it.activityInfo.packageName }
            .filter { pkg ->
                val service = Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(pkg)
                pm.resolveService(service, 0) != null
            }
        // Without a supporting default, the order of queryIntentActivities decides.
        return if (defaultPackage != null && defaultPackage in supporting) defaultPackage else supporting.firstOrNull()
    }

    companion object {
        private const val ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService"
    }
}
