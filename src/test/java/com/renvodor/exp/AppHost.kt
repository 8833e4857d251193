package com.renvodor.exp

import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host (see README): starts the backend stand-in, optionally from a state file
 * (-Dbackend.state), launches the app's launcher activity on a phone's screen, then follows a steps file (-Dsteps):
 *   tap <id name | text | link text>     type <id name> <text>     scroll <id name>     back     wait <ms>
 *   admin <call> [json body] (the stand-in's /admin/ path)     shot <name>
 * and the answers that come from outside the app:
 *   grant (allow the permission request on screen)     pick <image file> (the camera's or the picker's image)
 *   scan <text> (what the scanner reads)     push <kind> <extras json> (a push, see README)     wechat <code> (WeChat's sign-in)
 * In a step, $last stands for the data of the last admin answer (e.g. an SMS code from admin sms?mobile=…&type=…, or the
 * id of the order placed) and $last[i] for its i-th character, \n for a line break and $now for the time in ms.
 * After each step it prints the top activity and the texts on screen and writes target/screens/NN.png.
 * Not part of the test run (surefire leaves it out unless named with -Dtest=AppHost).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppHost {

    @Test
    fun run() {
        Backend.start()
        // The reset goes through admin, so any app left by an earlier run is ended before the new
        // state goes in, and before this run's app launches.
        System.getProperty("backend.state")?.let { Backend.admin("reset", File(it).readText()) }
        val app = AppDriver().launch()
        var n = 0
        fun report(step: String) {
            // n is read and then raised, so the start screen is 00.png and step k is k.png. %02d
            // pads only to two digits, so from step 100 the names have three.
            val file = File("target/screens/%02d.png".format(n++))
            app.screenshot(file)
            println("[$step] ${app.topName()} | ${app.texts().joinToString(" | ")}" + (app.lastToast()?.let { " | toast: $it" } ?: "") + " -> $file")
        }
        report("start")
        var last = ""
        val steps = System.getProperty("steps")?.let { File(it).readLines() } ?: emptyList()
        // Each line is trimmed. Blank lines and lines starting with # are skipped and get no
        // report.
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            // $last[i] is replaced before the bare $last, or the bare form would eat its prefix.
            // With last = "4821", "$last[2]" becomes "2". An index past the end throws. The split
            // comes after the replacement, and limit 3 keeps the third word whole: "type edt a b"
            // gives ["type", "edt", "a b"].
            val words = line.replace("\\n", "\n").replace("\$now", System.currentTimeMillis().toString())
                    .replace(Regex("""\${'$'}last\[(\d+)]""")) { last[it.groupValues[1].toInt()].toString() }.replace("\$last", last).split(" ", limit = 3)
            // Puts words 1 and 2 back together with one space, so tap, pick and scan get their
            // whole argument.
            val rest = words.drop(1).joinToString(" ")
            when (words[0]) {
                "tap" -> app.tap(rest.trim('"'))
                "type" -> app.type(words[1], words.getOrElse(2) { "" })
                "scroll" -> app.scroll(words[1])
                "back" -> app.back()
                "wait" -> app.settle(words[1].toLong())
                "grant" -> app.grant()
                "pick" -> app.pick(File(rest))
                "scan" -> app.scan(rest)
                "push" -> app.push(words[1], words.getOrElse(2) { "{}" })
                "wechat" -> app.wechat(words[1])
                "admin" -> Backend.admin(words[1], words.getOrNull(2)).let {
                    println("admin ${words[1]}: $it")
                    // last becomes the answer's data. For an array it is the first element, and
                    // for an object its id. Anything that is not a primitive leaves "". So
                    // {"data":{"id":7}} gives "7" and {"data":[]} gives "".
                    last = JsonParser().parse(it).asJsonObject["data"]?.let { d -> if (d.isJsonArray) d.asJsonArray.firstOrNull() else d }
                            ?.let { d -> if (d.isJsonObject) d.asJsonObject["id"] else d }?.takeIf { d -> d.isJsonPrimitive }?.asString ?: ""
                }
                "shot" -> app.screenshot(File("target/screens/${words[1]}.png"))
                else -> throw IllegalArgumentException("unknown step: $line")
            }
            // Every step is reported, admin and shot included, so the screenshot numbers follow
            // the step count.
            report(line)
        }
    }
}
