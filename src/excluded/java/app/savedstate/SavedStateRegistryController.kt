/*
 * Hooks one owner's SavedStateRegistry into that owner's Lifecycle and passes restore and save
 * calls on to the registry. performAttach must run while the lifecycle is still INITIALIZED. It
 * registers a RestoreOnStartObserver for the owner and attaches the registry. performRestore
 * attaches first if that has not happened yet, then refuses to run once the owner is STARTED or
 * later. Instances come only from create.
 */
package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle

/**
 * SavedStateRegistry用Controllerクラス。
 * LifecycleOwnerのLifecycleに復元用ObserverをAddObserverし、SavedStateRegistryをLifecycleにAttachします。
 * 復元時にはperformRestore()で渡されたBundleから値を取り出し、保存時にはperformSave()でBundleに書き込みます。
 */
class SavedStateRegistryController private constructor(private val owner: SavedStateRegistryOwner) {
    val savedStateRegistry = SavedStateRegistry()
    /**
     * Set only by performAttach, so performRestore calls performAttach only when the flag is still
     * false.
     */
    private var isRestored = false

    fun performAttach() {
        val lifecycle = owner.lifecycle

        // Any state past INITIALIZED, even CREATED, throws, so attaching has to happen during the
        // owner's construction.
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw IllegalStateException(
                "Restarter must be created only during " +
                        "owner's initialization stage"
            )
        }
        lifecycle.addObserver(RestoreOnStartObserver(owner))
        savedStateRegistry.attach(lifecycle)
        isRestored = true
    }

    fun performRestore(savedState: Bundle?) {
        if (!isRestored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // STARTED or RESUMED throws, while INITIALIZED and CREATED pass, so restoring has to
        // finish before the owner starts.
        if (lifecycle.currentState
                .isAtLeast(Lifecycle.State.STARTED)
        ) {
            throw IllegalStateException("performRestore cannot be called when owner is ${lifecycle.currentState}")
        }
        savedStateRegistry.restore(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistry.save(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateRegistryOwner): SavedStateRegistryController {
            return SavedStateRegistryController(owner)
        }
    }
}
