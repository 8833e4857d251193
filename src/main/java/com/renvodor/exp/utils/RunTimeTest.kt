/*
 * Measures elapsed wall-clock milliseconds between put and a later getTime with the same key,
 * through one shared map.
 */
package com.renvodor.exp.utils

/**
 * 获取某段代码的运行时间
 * RunTimeTest.put("code1")
 * RunTimeTest.getTime("code1")
 */
class RunTimeTest {
    companion object {
        val timeMap = HashMap<String, Long>()

        fun put(key: String) {
            timeMap[key] = System.currentTimeMillis()
        }

        fun getTime(key: String): Long {
            timeMap[key]?.let {
                return System.currentTimeMillis() - it
            }
            // Returns -1 when put was never called for the key; a found key stays stored, so each
            // later call measures from the same start.
            return -1
        }
    }
}
