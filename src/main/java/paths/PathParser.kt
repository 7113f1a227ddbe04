package paths

import bytes.FilePath
import bytes.WriteBuffer
import okio.Path
import okio.Path.Companion.toPath

object PathParser {
    @JvmField
    val separator: String = Path.DIRECTORY_SEPARATOR

    /** Reads the buffer's text as a path; normalize folds '.' and '..'. */
    @JvmStatic
    fun parse(buffer: WriteBuffer, normalize: Boolean): FilePath {
        return buffer.buffer.readUtf8().toPath(normalize)
    }
}
