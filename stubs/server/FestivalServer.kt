// Stand-in for the festival's web API and the Firebase database's REST endpoint: an HTTPS server
// on 127.0.0.1:443 with its own key (the system property festival.keystore, made by
// scripts/android-build.sh). GET <path> answers the file <festival.data>/<path>, or
// <festival.data>/<path>.json; a missing <node>.json answers null, as a database does for an
// empty node. stubs/hosts points api.festival.example at it.
package server

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.BindException
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object FestivalServer {

    private var server: HttpsServer? = null

    /** Starts the server unless this JVM already runs one. */
    @Synchronized
    fun start() {
        if (server != null) return
        val password = "changeit".toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("festival.keystore")).use { keyStore.load(it, password) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, password)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(keys.keyManagers, null, null)
        try {
            server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
                httpsConfigurator = HttpsConfigurator(ssl)
                createContext("/") { exchange ->
                    val path = exchange.requestURI.path.trimEnd('/')
                    var file = File(System.getProperty("festival.data"), path)
                    if (!file.isFile) file = File(file.path + ".json")
                    val body = when {
                        file.isFile -> file.readBytes()
                        path.endsWith(".json") -> "null".toByteArray()
                        else -> null
                    }
                    if (body == null) {
                        exchange.sendResponseHeaders(404, -1)
                    } else {
                        exchange.sendResponseHeaders(200, body.size.toLong())
                        exchange.responseBody.write(body)
                    }
                    exchange.close()
                }
                start()
            }
        } catch (e: BindException) {
            // Another class loader of this JVM (a second Robolectric sandbox) runs it already.
        }
    }
}
