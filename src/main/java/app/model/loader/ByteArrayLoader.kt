/*
 * Wraps a byte array in a ByteBuffer that shares the array's storage instead of copying it.
 */
package app.model.loader

import coil.request.Options as n_2
import java.nio.ByteBuffer

/**
 * [ByteArray] to [ByteBuffer] loader.
 */
class ByteArrayLoader: ModelLoader<ByteArray, ByteBuffer> {
    override fun convert(data: ByteArray, options: n_2): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
