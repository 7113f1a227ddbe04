/*
 * Turns text held in an okio Buffer into an okio Path; reading it consumes the buffer's bytes.
 */
package paths

import okio.Buffer
import okio.Path
import okio.Path.Companion.toPath

object PathParser {
    /** Reads the buffer's text as a path; normalize folds '.' and '..'. */
    @JvmStatic
    fun parse(buffer: Buffer, normalize: Boolean): Path {
        return buffer.readUtf8().toPath(normalize)
    }
}
