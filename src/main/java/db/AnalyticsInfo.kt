package db

import com.google.gson.JsonObject

/**
 * Descriptions of the device, operating system, client and session that go with every analytics
 * report. AppConfig.initDeviceInfo fills them at start; they stay null until then.
 */
object AnalyticsInfo {

    @JvmStatic
    var device: JsonObject? = null

    @JvmStatic
    var os: JsonObject? = null

    @JvmStatic
    var client: JsonObject? = null

    @JvmStatic
    var session: JsonObject? = null
}
