package app.findme.group

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import app.resource.DimenRes
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Each nested handler below is a named Function1 or Function2 that forwards its argument unchanged
 * to the matching method of this fragment, so it can be passed wherever a callback taking a map is
 * expected.
 */
internal class SettingGroupFragment
{
    // Holds a strong reference to the fragment for as long as whoever stores the handler keeps it.
    private class OnFrontHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onFront(p1)
        }
    }

    private class LoadViewHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.loadView(p1)
        }
    }

    private class OnFoundGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onFoundGroup(p1)
        }
    }

    private class OnOKCompleteDeleteDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onOKCompleteDeleteDialog(p1)
        }
    }

    private class OnFoundMeHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onFoundMe(p1)
        }
    }

    // Unlike most handlers here, the map it forwards may hold null values.
    private class DrawChangedMeHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.drawChangedMe(p1)
        }
    }

    private class DrawChangedGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.drawChangedGroup(p1)
        }
    }

    private class TappedConfirmDeletedDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.tappedConfirmDeletedDialog(p1)
        }
    }

    private class ShowConfirmDeleteGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showConfirmDeleteGroupDialog(p1)
        }
    }

    // Takes a map that may hold null values, so the target method must tolerate null entries.
    private class TappedApplyButtonHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.tappedApplyButton(p1)
        }
    }

    private class TappedCourseChangeHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.tappedCourseChange(p1)
        }
    }

    private class TappedDeleteGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.tappedDeleteGroup(p1)
        }
    }

    private class OnEndUpdateGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onEndUpdateGroup(p1)
        }
    }

    private class OnFoundMemberHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onFoundMember(p1)
        }
    }

    private class TappedRemoveGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.tappedRemoveGroup(p1)
        }
    }

    private class ShowConfirmRemoveGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showConfirmRemoveGroupDialog(p1)
        }
    }

    // Forwards a key and a value that may be null, as two separate arguments rather than a map.
    private class OnChangedGroupHandler(private val _this: SettingGroupFragment) : Function2<String, Any?, Unit>
    {
        override fun invoke(p1: String, p2: Any?)
        {
            _this.onChangedGroup(p1, p2)
        }
    }

    private class GoReafiHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.goReafi(p1)
        }
    }

    private class TappedRetireHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.tappedRetire(p1)
        }
    }

    private class FindMemberHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.findMember(p1)
        }
    }

    private class TappedAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.tappedAvatar(p1)
        }
    }

    private class OnValidateInputHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onValidateInput(p1)
        }
    }

    private class ShowCompleteUpdateGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.showCompleteUpdateGroup(p1)
        }
    }

    private class ShowInvalidateInputDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showInvalidateInputDialog(p1)
        }
    }

    private class ShowFailUpdateGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showFailUpdateGroupDialog(p1)
        }
    }

    private class StartSelectAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.startSelectAvatar(p1)
        }
    }

    private class EndDeleteGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.endDeleteGroup(p1)
        }
    }

    private class ShowNotDeleteGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showNotDeleteGroup(p1)
        }
    }

    private class EndSelectAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.endSelectAvatar(p1)
        }
    }

    private class CheckPresentParameterHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.checkPresentParameter(p1)
        }
    }

    private class ShowFailDeleteGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showFailDeleteGroupDialog(p1)
        }
    }

    // The map it forwards may hold null values.
    private class ShowCompleteRequestPurchaseDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.showCompleteRequestPurchaseDialog(p1)
        }
    }

    private class ValidateInputHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.validateInput(p1)
        }
    }

    // The map it forwards may hold null values.
    private class ShowFailedRequestPurchaseDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.showFailedRequestPurchaseDialog(p1)
        }
    }

    private class ShowFailedUploadAvatarDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showFailedUploadAvatarDialog(p1)
        }
    }

    private class StartDeleteGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.startDeleteGroup(p1)
        }
    }

    private class ShowCompleteDeleteGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showCompleteDeleteGroupDialog(p1)
        }
    }

    private class EndUploadAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.endUploadAvatar(p1)
        }
    }

    private class StartUpdateGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.startUpdateGroup(p1)
        }
    }

    private class StartUploadAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.startUploadAvatar(p1)
        }
    }

    // Gives the button the taller height once its text wraps onto more than one line.
    private class ButtonHeightLayoutListener(
        val observer: ViewTreeObserver,
        val button: Button,
        val fragment: SettingGroupFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener
    {
        // Called on every global layout of the tree until removed; the observer held here must
        // still be alive, since removing a listener from a dead observer throws.
        override fun onGlobalLayout()
        {
            // Removed before anything else so this check runs once; the layout pass caused by
            // reassigning layoutParams below does not call back in here.
            observer.removeOnGlobalLayoutListener(this)
            // lineCount is only meaningful after the text has been laid out, which is why this
            // runs from a global layout callback, not at setup time; a single line keeps the
            // height already set.
            if (button.lineCount > 1)
            {
                // The cast throws if the button's parent supplies layout params that are not
                // MarginLayoutParams.
                val params = button.layoutParams as ViewGroup.MarginLayoutParams
                // The dimension resource is converted to whole pixels for the current display
                // density before it replaces the height.
                params.height = fragment.resources.getDimensionPixelSize(DimenRes.button_height_m)
                // Assigning the params back, rather than only changing the field, is what makes
                // the view request a new layout with the changed height.
                button.layoutParams = params
            }
        }
    }
}
