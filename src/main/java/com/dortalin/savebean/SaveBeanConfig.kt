package com.dortalin.savebean

import android.os.Environment
import java.io.File

object SaveBeanConfig{
    var PATH = File(Environment.getExternalStorageDirectory(), "saveBean")
}
