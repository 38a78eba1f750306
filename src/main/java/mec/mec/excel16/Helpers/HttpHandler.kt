package mec.mec.excel16.Helpers

import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs on the loaders' background thread. A failed request throws, as a non-array body would in
 * the JSONArray parse that follows.
 */
class HttpHandler {

    fun makeServiceCall(reqUrl: String): String {
        val connection = URL(reqUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        try {
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
