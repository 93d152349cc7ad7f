package com.altenor.apps.xuefeng

import java.io.File

class CommonUtil {
    companion object {
        /**
         * Deletes the file at path; a folder (such as the OkHttp cache folder) is deleted with
         * everything in it. Returns true when nothing is left at path.
         */
        fun deleteFile(path: String): Boolean {
            val file = File(path)
            if (!file.exists()) {
                return true
            }
            return file.deleteRecursively()
        }
    }
}
