/*
 * Exposes one shared AppRun instance for reading and saving run data.
 */
package com.renvodor.exp.data.data

val APP_RUN_DATA = AppRun()
