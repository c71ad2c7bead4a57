/*
 * Uploads a batch of read-article statistics for the current service with an access token and
 * reports whether the server accepted it. Each failed precondition returns false before any
 * connection is opened: an empty payload, no or an unreachable service, a token error or empty
 * token, or no URL. Version 4 posts to the stats collector's v1/collect/batch endpoint and expects
 * 200; any other version posts to the API's ReadArticles/Add and expects 204. The call blocks on
 * network I/O, so it belongs off the main thread.
 */
package app.stats

import android.net.Uri
import app.core.ServiceReachabilityChecker
import app.core.StringFormatter
import app.di.AppServices
import app.net.ServiceUrls
import app.util.ServiceAccess
import com.evsanor.pressreader.android.core.net.AcceptLanguage
import com.evsanor.pressreader.android.core.net.AuthService
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class ReadStatisticsUploader(private val reachability: ServiceReachabilityChecker) {

    fun sendStatistics(version: Int, statistics: String): Boolean {
        if (statistics.isEmpty()) {
            return false
        }

        val service = ServiceAccess.currentService()
        if (service == null || !reachability.isReachable(service)) {
            return false
        }

        // Only TokenRetrievalException is turned into false; any other exception from the token
        // request propagates.
        val accessToken: String? = try {
            AuthService.requestAccessToken(service)
        } catch (e: AuthService.TokenRetrievalException) {
            return false
        }

        if (accessToken.isNullOrEmpty()) {
            return false
        }

        var urlString: String? = null
        if (version == 4) {
            val domain = ServiceUrls.statsCollector.baseUrl()
            // An empty or null collector base URL leaves urlString null, which returns false
            // below.
            if (!domain.isNullOrEmpty()) {
                // The token is URI-encoded so its reserved characters cannot break the query
                // string.
                urlString = StringFormatter.appendFormatted("%s?accessToken=%s", arrayOf<Any?>("v1/collect/batch", Uri.encode(accessToken)), StringBuilder(domain))
            }
        } else {
            urlString = ServiceUrls.api.buildUrl(service, accessToken, "ReadArticles/Add")
        }

        if (urlString.isNullOrEmpty()) {
            return false
        }
        
        var urlConnection: HttpURLConnection? = null
        try {
            urlConnection = openPostConnection(urlString)
            // use closes the writer, so the whole body is flushed before responseCode sends the
            // request and waits for a reply.
            OutputStreamWriter(urlConnection.outputStream, "UTF-8").use { outputStreamWriter ->
                outputStreamWriter.write(statistics)
            }
            val statusCode = urlConnection.responseCode
            val successCode = if (version == 4) 200 else 204
            // Any other status, including another 2xx code, counts as failure.
            return statusCode == successCode
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            // Runs on success, on an IOException and on an early return, so the connection is
            // released in every case.
            if (urlConnection != null) {
                urlConnection.disconnect()
            }
        }
    }

    @Throws(IOException::class)
    private fun openPostConnection(urlString: String): HttpURLConnection {
        val connection = URL(urlString).openConnection() as HttpURLConnection
        connection.useCaches = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Accept-Encoding", "gzip, deflate")
        connection.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01")
        connection.setRequestProperty("Accept-Language", AcceptLanguage.headerValue(Locale.getDefault()))
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("User-Agent", AppServices.instance.preferences.userAgent)
        // Timeouts are in milliseconds, so connect and read each wait up to 30 seconds.
        connection.connectTimeout = 30000
        connection.readTimeout = 30000
        return connection
    }
}
