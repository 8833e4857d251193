/*
 * Holds the directory where SaveBean keeps its files, inside the app's files directory.
 */
package com.dortalin.savebean

import com.blankj.utilcode.util.Utils
import java.io.File

object SaveBeanConfig{
    var PATH = File(Utils.getApp().filesDir, "saveBean")
}
