package app.webbridge

import android.content.Context
import java.io.File
import logging.Logger2

fun wipeCache(context: Context) {
    Logger2.info("wiping cache")
    try {
        val dir: File? = context.cacheDir
        deleteRecursively(dir)
    } catch (e: Exception) {
        Logger2.error(e)
    }
}

/**
 * Deletes a file, or a directory together with everything below it
 * @param root   the file or directory to delete
 * @return true if every deletion succeeded, otherwise false
 */
fun deleteRecursively(root: File?): Boolean {
    if (root != null && root.isDirectory) {
        for (child in root.list()!!) {
            val success = deleteRecursively(File(root, child))
            if (!success) {
                return false
            }
        }
        return root.delete()
    } else {
        return if (root != null && root.isFile) {
            root.delete()
        } else false
    }
}
