package bytes

import okio.Buffer

class WriteBuffer {
    @JvmField
    val buffer = Buffer()

    fun writeText(text: String) {
        buffer.writeUtf8(text)
    }
}
