/*
 * Builds the URLs that a web viewer loads: it appends device, locale, screen, token and issue
 * query parameters to rich-media links that opt in, and assembles a slash-separated content URL
 * for a named web page. The OS version, package name, default locale and app version are read once
 * at construction and shared by both methods. Both methods format issue dates as yyyyMMdd with
 * Locale.US and fall back to the display size in dp from getDimension.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Context
import android.net.Uri
import android.os.Build
import app.auth.AppToken
import app.core.ServiceRepository
import app.richmedia.RichMediaLinkExtender
import app.theme.ViewStateUtils
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.view.WebPageName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KymWebLinkExtender(
    private val context: Context,
    private val appToken: AppToken,
    private val serviceManager: ServiceRepository
) : RichMediaLinkExtender {
    private val androidVersion = Build.VERSION.RELEASE
    private val packageName = context.packageName
    private val locale = Locale.getDefault().toString()
    /**
     * versionName of this app's own package; only webContentUrl uses it.
     */
    private val appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName


    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        // This is a plain substring test on the whole URL, not a parsed query parameter; any URL
        // without it is returned unchanged.
        return if (url.contains("param=1")) {
            // appendQueryParameter encodes each value and keeps the existing query, so a name
            // already present in the URL appears twice.
            Uri.parse(url).buildUpon()
                .apply {
                    appendQueryParameter("OS", OS_ANDROID)
                    appendQueryParameter("OSVersion", androidVersion)
                    appendQueryParameter("appID", packageName)
                    appendQueryParameter("webviewName", "reading")
                    appendQueryParameter("locale", locale)
                    appendQueryParameter("dimension", getDimension(context))
                    // A WEBVIEW token is fetched on every call rather than cached with the other
                    // fields.
                    appendQueryParameter("appToken", appToken.getToken(AppToken.TokenType.WEBVIEW))

                    // Locale.US keeps the eight digits ASCII whatever the device locale is.
                    val simpleDataFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                    appendQueryParameter("issueDate", simpleDataFormat.format(issueDate))
                    appendQueryParameter("cid", cid)
                }
                .build()
                .run { toString() }
        } else {
            url
        }
    }

    /**
     * Produces
     * base/page/locale/size/os/androidVersion/package/appVersion/serviceId/date/publicationId/urlName/
     * with a trailing slash; with a null newspaper the last three segments are empty, so the URL
     * ends in "///".
     */
    fun webContentUrl(pageName: WebPageName, newspaper: CatalogItem?, width: Int? = null): String {
        val service = serviceManager.getDefault()

        val baseUrl = "https://www.newsstand.example/apphtml/htmlview/"
        // A given width is in pixels and becomes a single dp number, e.g. 1080 at density 3.0
        // gives "360"; without it the segment is the full WIDTHxHEIGHT string.
        val size = width?.let { (width / ViewStateUtils.density).toInt().toString() } ?: run { getDimension(context) }
        val os = "1"

        // An anonymous service gives an empty segment; otherwise the id is converted to text.
        val serviceId = if (service?.isAnonymous() == true) "" else service?.id.toString()
        val date = newspaper?.issueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: ""
        // publicationId is preferred, cid is the fallback, then empty.
        val publicationId = newspaper?.publicationId ?: newspaper?.cid ?: ""
        val urlName = newspaper?.urlName ?: ""


        val url = StringBuilder()
            .append(baseUrl)
            .append(pageName.value)
            .append('/')
            .append(locale)
            .append('/')
            .append(size)
            .append('/')
            .append(os)
            .append('/')
            .append(androidVersion)
            .append('/')
            .append(packageName)
            .append('/')
            .append(appVersionName)
            .append('/')
            .append(serviceId)
            .append('/')
            .append(date)
            .append('/')
            .append(publicationId)
            .append('/')
            .append(urlName)
            .append('/')

        return url.toString()

    }

    // Screen size in density-independent pixels, formatted as WIDTHxHEIGHT.
    private fun getDimension(context: Context): String {
        // Example: 1080x2340 px at density 3.0 gives "360x780"; toInt truncates any fraction.
        val point = ViewStateUtils.getRealDisplaySize(context)
        return "${(point.x / ViewStateUtils.density).toInt()}x${(point.y / ViewStateUtils.density).toInt()}"
    }

    companion object {
        /**
         * Same value webContentUrl writes as its literal os segment.
         */
        const val OS_ANDROID = "1"
    }
}
