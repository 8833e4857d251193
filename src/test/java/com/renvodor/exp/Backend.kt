package com.renvodor.exp

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renvodor.stub.backend.BackendServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The backend stand-in, started once per test JVM; the app's base URL settings point at it.
 */
object Backend {

    /**
     * Built on first use and shared after that. Every start() and call() in this JVM talks to this
     * one server.
     */
    private val server: BackendServer by lazy {
        // backend.port picks the port, and 0 is passed when it is unset. The URL properties are
        // set only after the server has started, so they carry its real port.
        BackendServer.start(System.getProperty("backend.port", "0").toInt()).also {
            val url = "http://127.0.0.1:${it.port()}"
            listOf("exp.api.url", "exp.upload.url", "exp.amap.url", "exp.wechat.url").forEach { key -> System.setProperty(key, url) }
        }
    }

    /**
     * Repeat calls do no harm. They return the port of the server that is already running.
     */
    fun start(): Int = server.port()

    /** Calls the stand-in (the admin path, or the API as another client would) and returns the body. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): String {
        val connection = URL("http://127.0.0.1:${start()}$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        // The token is sent as the Authorization header exactly as given, with no scheme in front
        // of it.
        token?.let { connection.setRequestProperty("Authorization", it) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // HttpURLConnection's inputStream throws on an error status. A failed call therefore
        // throws instead of returning the error body.
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** An admin call; a reset starts a new run, so the app that the run before left ends first. */
    fun admin(path: String, body: String? = null): String {
        // Ends the running app before its state is replaced, so no request from it lands on the
        // new state.
        if (path == "reset") AppDriver.endLast()
        return call("POST", "/admin/$path", body)
    }

    /** The example state: an approved courier 13800000000 / 123456 and three hall orders. */
    fun example(): JsonObject = JsonParser().parse(File("../stubs/backend/example-state.json").readText()).asJsonObject

    /** Starts over from the example state. */
    fun resetToExample() = admin("reset", example().toString())

    /** The stand-in's whole state. */
    fun state(): JsonObject = JsonParser().parse(admin("state")).asJsonObject

    /** The code the stand-in sent to this phone (it is the phone). */
    fun sms(mobile: String, type: Int): String = JsonParser().parse(admin("sms?mobile=$mobile&type=$type")).asJsonObject["data"].asString

    /** A courier logs in through the API, as on their own phone (another client), and gets a token. */
    fun token(login: String, password: String = "123456"): String = JsonParser().parse(call("POST", "/app/courier/login",
            """{"loginName":"$login","password":"$password"}""")).asJsonObject["data"].asJsonObject["token"].asString
}
