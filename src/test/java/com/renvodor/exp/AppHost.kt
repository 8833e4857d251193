package com.renvodor.exp

import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host (see README): starts the backend stand-in, optionally from a state file
 * (-Dbackend.state), launches the app's launcher activity, then follows a steps file (-Dsteps):
 *   tap <id name | text>     type <id name> <text>     back     wait <ms>
 *   admin <call> [json body] (the stand-in's /admin/ path)     shot <name>
 * In a type step, $last stands for the data of the last admin answer (e.g. an SMS code from admin sms?mobile=…&type=…).
 * After each step it prints the top activity and the texts on screen and writes target/screens/NN.png.
 * Not part of the test run (surefire leaves it out unless named with -Dtest=AppHost).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun run() {
        Backend.start()
        System.getProperty("backend.state")?.let { Backend.admin("reset", File(it).readText()) }
        val app = AppDriver().launch()
        var n = 0
        fun report(step: String) {
            val file = File("target/screens/%02d.png".format(n++))
            app.screenshot(file)
            println("[$step] ${app.topName()} | ${app.texts().joinToString(" | ")}" + (app.lastToast()?.let { " | toast: $it" } ?: "") + " -> $file")
        }
        report("start")
        var last = ""
        val steps = System.getProperty("steps")?.let { File(it).readLines() } ?: emptyList()
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = line.split(" ", limit = 3)
            when (words[0]) {
                "tap" -> app.tap(line.substringAfter(" ").trim('"'))
                "type" -> app.type(words[1], words.getOrElse(2) { "" }.replace("\$last", last))
                "back" -> app.back()
                "wait" -> app.settle(words[1].toLong())
                "admin" -> Backend.admin(words[1], words.getOrNull(2)).let {
                    println("admin ${words[1]}: $it")
                    last = JsonParser().parse(it).asJsonObject["data"]?.takeIf { d -> d.isJsonPrimitive }?.asString ?: ""
                }
                "shot" -> app.screenshot(File("target/screens/${words[1]}.png"))
                else -> throw IllegalArgumentException("unknown step: $line")
            }
            report(line)
        }
    }
}
