package checksum

import java.io.File
import java.security.MessageDigest

/**
 * Checksum of a file's contents, used in the resumable upload identifier ("<length>-<checksum>").
 */
object FileChecksum {

    /** MD5 of the whole file, as lowercase hex. */
    @JvmStatic
    fun compute(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                // read returns -1 only at end of file.
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each of MD5's 16 bytes becomes two hex digits, so the result is always 32 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
