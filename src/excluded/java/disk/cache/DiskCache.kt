/*
 * Adapts a Journal store to the Cache interface: each string key is hashed into an entry name,
 * lookups wrap the journal's snapshot in a Snapshot, and edits wrap its editor in an Editor. In
 * both wrappers, index 0 of an entry is the metadata path and index 1 is the data path. A Snapshot
 * can open an Editor, and an Editor can read back its current Snapshot, so callers can switch
 * between reading and writing one entry.
 */
package disk.cache

import concurrent.Dispatcher
import storage.DiskPath
import storage.FileSystemPort
import storage.KeyHasher

class DiskCache(
    val maxSize: Long,
    val directory: DiskPath,
    override val fileSystem: FileSystemPort,
    cleanupDispatcher: Dispatcher
) : Cache {
    companion object {}
    /**
     * The journal is created once per cache and is shared by every editor and snapshot this cache
     * hands out.
     */
    private val journal: Journal = Journal((fileSystem), directory, (cleanupDispatcher), (maxSize), 1, 2)

    // Hashes the cache key into the hex name of its journal entry.
    fun keyToFileName(key: String): String {
        return KeyHasher.encoder.encode(key).md5().hex()
    }

    override fun openEditor(key: String): Cache.Editor? {
        // When the journal gives no editor for this name, the caller gets null rather than an
        // exception.
        val journalEditor: Journal.Editor = journal.edit(keyToFileName(key)) ?: return null
        return Editor(journalEditor)
    }

    override fun openSnapshot(key: String): Cache.Snapshot? {
        // An entry the journal cannot return gives null, so callers must treat a miss as null.
        val journalSnapshot: Journal.Snapshot = journal.get(keyToFileName(key)) ?: return null
        return Snapshot(journalSnapshot)
    }

    class Snapshot(private val snapshot: Journal.Snapshot) : Cache.Snapshot {
        override val data: DiskPath
            get() {
                return snapshot.source(1)
            }
        override val metadata: DiskPath
            get() {
                return snapshot.source(0)
            }

        override fun openEditor(): Editor? {
            val editor: Journal.Editor = snapshot.editor() ?: return null
            return Editor(editor)
        }

        /**
         * Closing releases only the wrapped journal snapshot; the returned paths are not touched.
         */
        override fun close() {
            snapshot.close()
        }

    }

    class Editor(private val editor: Journal.Editor) : Cache.Editor {
        override fun abort() {
            editor.abort()
        }

        override fun openSnapshot(): Snapshot? {
            val snapshot: Journal.Snapshot = editor.currentSnapshot() ?: return null
            return Snapshot(snapshot)
        }

        override val data: DiskPath
            get() {
                return editor.source(1)
            }
        override val metadata: DiskPath
            get() {
                return editor.source(0)
            }

    }

}
