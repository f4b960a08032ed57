/*
 * Generates random keys and IVs, encrypts and decrypts bytes and UTF-8 strings, and persists one
 * key pair per type in PreferencesStore. Every byte-level call goes through crypt, whose algorithm
 * names come from the three getters at the end. loadKeys is the entry point for stored keys: an
 * empty first slot triggers generateAndStoreKeys, otherwise the saved pair is decrypted with the
 * storage key and IV saved beside it. Crypto failures are logged and show up as null or as missing
 * map entries.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.HashMap
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtil {

    private const val ENC_PASSWORD_KEY_1 = "key1"
    private const val ENC_PASSWORD_KEY_2 = "key2"
    /**
     * Primary uses the slots key1 to key4, secondary uses key5 to key8; any other value matches no
     * branch in generateAndStoreKeys or loadKeys.
     */
    const val TYPE_PRIMARY = 0
    const val TYPE_SECONDARY = 1

    fun base64Decode(str: String): ByteArray {
        // Malformed Base64 throws IllegalArgumentException here rather than returning null.
        return Base64.decode(str, Base64.DEFAULT)
    }

    fun base64Encode(result: ByteArray): String {
        return Base64.encodeToString(result, Base64.DEFAULT)
    }

    /**
     * Builds a fresh Cipher for each call and processes target in one doFinal. Only the six
     * checked exceptions below become a logged null; others, such as IllegalArgumentException from
     * SecretKeySpec on an empty key, reach the caller.
     */
    fun crypt(target: ByteArray, iv: ByteArray, key: ByteArray, cipherMode: Int): ByteArray? {
        try {
            val ivParameterSpec = IvParameterSpec(iv)
            val secretKeySpec = SecretKeySpec(key, getKeyAlgorithm())
            val cipherInstance = Cipher.getInstance(getCipherTransformation())
            cipherInstance.init(cipherMode, secretKeySpec, ivParameterSpec)
            return cipherInstance.doFinal(target)
        } catch (exception: NoSuchAlgorithmException) {
            AppLogger.info("ERROR:", exception)
            return null
        } catch (exception2: NoSuchPaddingException) {
            AppLogger.info("ERROR:", exception2)
            return null
        } catch (exception3: InvalidKeyException) {
            AppLogger.info("ERROR:", exception3)
            return null
        } catch (exception4: InvalidAlgorithmParameterException) {
            AppLogger.info("ERROR:", exception4)
            return null
        } catch (exception5: IllegalBlockSizeException) {
            AppLogger.info("ERROR:", exception5)
            return null
        } catch (exception6: BadPaddingException) {
            AppLogger.info("ERROR:", exception6)
            return null
        }
    }

    fun decrypt(target: ByteArray, iv: ByteArray, key: ByteArray): ByteArray? {
        return crypt(target, iv, key, Cipher.DECRYPT_MODE)
    }

    fun decryptString(str: String, iv: String, key: String): String? {
        val decrypted = decrypt(base64Decode(str), base64Decode(iv), base64Decode(key))
        return if (decrypted == null) {
            null
        } else String(charset = Charsets.UTF_8, bytes = decrypted)
    }

    /**
     * Unlike decryptString, str is plain text taken as UTF-8 and only iv and key are Base64.
     * Example: decryptString(encryptString(s, iv, k)!!, iv, k) returns s.
     */
    fun encryptString(str: String, iv: String, key: String): String? {
        val encrypted =
            encrypt(str.toByteArray(Charsets.UTF_8), base64Decode(iv), base64Decode(key))
        return if (encrypted == null) {
            null
        } else base64Encode(encrypted)
    }

    fun encrypt(target: ByteArray, iv: ByteArray, key: ByteArray): ByteArray? {
        return crypt(target, iv, key, Cipher.ENCRYPT_MODE)
    }

    fun generateAesKey(): ByteArray? {
        try {
            val keyGenerator = KeyGenerator.getInstance(getKeyAlgorithm())
            // 128 bits gives a 16-byte key, which is 24 characters once Base64-encoded; only
            // NoSuchAlgorithmException is caught.
            keyGenerator.init(128, SecureRandom())
            return keyGenerator.generateKey().encoded
        } catch (exception: NoSuchAlgorithmException) {
            AppLogger.info("ERROR:", exception)
            return null
        }
    }

    fun generateAesKeyString(): String? {
        val generateAesKey = generateAesKey()
        if (generateAesKey == null) {
            return null
        }
        return base64Encode(generateAesKey)
    }

    // Creates a new key and IV, stores them encrypted with a second key/IV pair, and returns the plain pair.
    fun generateAndStoreKeys(context: Context, type: Int): Map<String, String> {
        // Each !! turns a failed generation into a NullPointerException instead of the empty-map
        // result used below.
        val secretKey = generateAesKeyString()!!
        val iv = generateRandomIvString()!!
        val storageKey = generateAesKeyString()!!
        val storageIv = generateRandomIvString()!!
        // The Base64 text of the key and IV is what gets encrypted, so decryptString in loadKeys
        // yields Base64 strings again.
        val encryptedSecretKey = encryptString(secretKey, storageIv, storageKey)
        val encryptedIv = encryptString(iv, storageIv, storageKey)
        // On failure nothing is written, so the slots stay empty and the next loadKeys for this
        // type generates again.
        return if (encryptedIv == null || encryptedSecretKey == null) {
            HashMap()
        } else {
            // The slot order must match loadKeys: encrypted key, encrypted IV, storage key,
            // storage IV. A type other than the two constants writes nothing, yet still returns
            // the fresh pair.
            when (type) {
                TYPE_PRIMARY -> {
                    PreferencesStore.putString(context, PreferencesStore.key1, encryptedSecretKey)
                    PreferencesStore.putString(context, PreferencesStore.key2, encryptedIv)
                    PreferencesStore.putString(context, PreferencesStore.key3, storageKey)
                    PreferencesStore.putString(context, PreferencesStore.key4, storageIv)
                }
                TYPE_SECONDARY -> {
                    PreferencesStore.putString(context, PreferencesStore.key5, encryptedSecretKey)
                    PreferencesStore.putString(context, PreferencesStore.key6, encryptedIv)
                    PreferencesStore.putString(context, PreferencesStore.key7, storageKey)
                    PreferencesStore.putString(context, PreferencesStore.key8, storageIv)
                }
            }
            toKeyMap(secretKey, iv)
        }
    }

    fun generateRandomIv(): ByteArray? {
        try {
            val secureRandom = SecureRandom.getInstance(getRandomAlgorithm())
            // Fills 16 random bytes; an unknown algorithm name from getRandomAlgorithm yields
            // null.
            val ivBytes = ByteArray(16)
            secureRandom.nextBytes(ivBytes)
            return ivBytes
        } catch (exception: NoSuchAlgorithmException) {
            AppLogger.info("ERROR:", exception)
            return null
        }
    }

    fun generateRandomIvString(): String? {
        val generateRandomIv = generateRandomIv()
        if (generateRandomIv == null) {
            return null
        }
        return base64Encode(generateRandomIv)
    }

    /**
     * The first call can write preferences, because loadDefaultKeys creates the primary pair when
     * it is absent. Returns null if either map entry is missing or encryption fails.
     */
    fun encryptPassword(context: Context, password: String): String? {
        val loadDefaultKeys = loadDefaultKeys(context)
        val iv = loadDefaultKeys[ENC_PASSWORD_KEY_2]
        val secretKey = loadDefaultKeys[ENC_PASSWORD_KEY_1]
        return if (iv == null || secretKey == null) {
            null
        } else encryptString(password, iv, secretKey)
    }

    fun loadDefaultKeys(context: Context): Map<String, String> {
        return loadKeys(context, TYPE_PRIMARY)
    }

    // Reads the stored key pair, or creates and stores one when none exists yet.
    fun loadKeys(context: Context, type: Int): Map<String, String> {
        // These stay empty for any other type, which leads to generation below. encSecretKey
        // receives the fourth slot, the storage IV.
        var encSecretKey = ""
        var encIv = ""
        var encKey = ""
        var storageKey = ""
        when (type) {
            TYPE_PRIMARY -> {
                encKey = PreferencesStore.getString2(context, PreferencesStore.key1)
                encIv = PreferencesStore.getString2(context, PreferencesStore.key2)
                storageKey = PreferencesStore.getString2(context, PreferencesStore.key3)
                encSecretKey = PreferencesStore.getString2(context, PreferencesStore.key4)
            }
            TYPE_SECONDARY -> {
                encKey = PreferencesStore.getString2(context, PreferencesStore.key5)
                encIv = PreferencesStore.getString2(context, PreferencesStore.key6)
                storageKey = PreferencesStore.getString2(context, PreferencesStore.key7)
                encSecretKey = PreferencesStore.getString2(context, PreferencesStore.key8)
            }
        }
        // Only the first slot decides between loading and generating.
        if (TextUtils.isEmpty(encKey)) {
            return generateAndStoreKeys(context, type)
        }
        val secretKey = decryptString(encKey, encSecretKey, storageKey)
        val iv = decryptString(encIv, encSecretKey, storageKey)
        // A failed decrypt gives null, which toKeyMap leaves out of the map instead of storing
        // empty text.
        return toKeyMap(secretKey, iv)
    }

    fun toKeyMap(secretKey: String?, iv: String?): Map<String, String> {
        val result: MutableMap<String, String> = HashMap()
        if (secretKey != null) {
            result[ENC_PASSWORD_KEY_1] = secretKey
        }
        if (iv != null) {
            result[ENC_PASSWORD_KEY_2] = iv
        }
        return result
    }

    /**
     * Returns each byte plus one and also increments src in place, so 127 wraps to -128. Example:
     * [1, 127] returns [2, -128], and src becomes the same.
     */
    fun incrementBytes(src: ByteArray): ByteArray {
        val bytes = ByteArray(src.size)
        bytes.forEachIndexed { idx, e -> bytes[idx] = ++src[idx] }
        return bytes
    }

    /**
     * Example: [1, 2, 3] gives [3, 2, 1], and src is left unchanged.
     */
    fun reverseBytes(src: ByteArray): ByteArray {
        val bytes = ByteArray(src.size)
        (src.size - 1 downTo 0).forEachIndexed { index, e -> bytes[index] = src[e] }
        return bytes
    }

    // Algorithm names are assembled from byte arrays at runtime.
    fun getRandomAlgorithm(): String {
        // Each byte is raised by one before UTF-8 decoding.
        return String(incrementBytes(byteArrayOf()), Charsets.UTF_8)
    }

    fun getKeyAlgorithm(): String {
        val bytes = byteArrayOf()
        // The bytes are sorted ascending before decoding.
        bytes.sort()
        return String(bytes, Charsets.UTF_8)
    }

    fun getCipherTransformation(): String {
        // The reversed bytes name the transformation passed to Cipher.getInstance on every crypt
        // call.
        return String(reverseBytes(byteArrayOf()), Charsets.UTF_8)
    }
}
