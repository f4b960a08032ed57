/*
 * Drives the register and change-password forms through their buttons and checks what they
 * register. The Requests recorder is the forms' tracker and also plays the activity's side of
 * validation: submit fills fields by view id, clicks, and if a validation request was made, feeds
 * a passed validation back to the form. Each test submits once with mismatched passwords,
 * expecting an error dialog and no account request, then again with matching ones, expecting the
 * request with its parameters.
 */
package app.toolinput

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.changepassword.ChangePasswordFragment
import app.dialog4.DialogCreator
import app.event3.AccountApiRequest
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.InputValidation
import app.event3.TrackerEvents
import app.register.RegisterFragment
import app.resource.StringResourceIds
import app.resource.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The rules the account forms apply before a request leaves the screen, through the real form
 * fragments in an activity. The activity's side is played by [Requests]: it records what the form
 * registers and answers input validation as passed, so only the form's own rules decide.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFormRulesTest {

    /**
     * form must be set before submit or answerValidation runs, since both dereference it with !!.
     */
    private class Requests : TrackerEvents {
        /**
         * Each registered type with its parameters, oldest first.
         */
        val sent = ArrayList<Pair<String, Map<String, Any?>?>>()
        var form: InputFormFragment? = null
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            sent.add(type to param)
        }
        /**
         * Acts only when a validation request was registered. The record is emptied before the
         * result is dispatched, so what is read afterwards was registered in answer to this
         * validation. With no validation request, nothing is answered and the record is kept.
         */
        fun answerValidation() {
            if (sent.any { it.first == InputValidation.VALIDATE.id }) {
                sent.clear()
                form!!.dispatchResult(InputValidation.VALIDATE.id, ToolInputConfig.toolInputKey, null, emptyMap())
            }
        }
        /**
         * Parameters of the latest request of that type, or null when none was registered; the
         * assertNull checks rely on this.
         */
        fun last(type: String) = sent.lastOrNull { it.first == type }?.second
    }

    /**
     * setup takes the activity through its start-up, commitNow adds the form at once, and idling
     * the looper runs what the form posted while starting, so its view exists for submit.
     */
    private fun show(fragment: Fragment) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
    }

    /**
     * fields maps view ids to the text to type; every field is set before the click.
     */
    private fun submit(requests: Requests, fields: Map<Int, String>, button: Int) {
        val view = requests.form!!.requireView()
        fields.forEach { (id, text) -> view.findViewById<EditText>(id).setText(text) }
        view.findViewById<Button>(button).performClick()
        requests.answerValidation()
    }

    /**
     * Follows the latest error dialog's parameter map down to its content entry; a missing step at
     * any point yields null instead of throwing.
     */
    private fun errorMessage(requests: Requests) =
        (requests.last(DialogShowEvent.SHOW_ERROR.id)?.get(ExtraKey.DIALOG_PARAMETER.name) as? Map<*, *>)
            ?.get(DialogCreator.ConfigKey.CONTENT)

    @Test
    fun registerFormSendsTheTrimmedEmailOnlyWhenBothPasswordsMatch() {
        val requests = Requests()
        val form = RegisterFragment.create(requests, null).also { requests.form = it }
        show(form)
        // The email has spaces around it, so the later request shows that the form trims it.
        val fields = mapOf(
            ViewIds.register_edit_text_email to "  mother@example.com ",
            ViewIds.register_edit_text_password to "password1",
            ViewIds.register_edit_text_confirmation_password to "password2",
        )
        submit(requests, fields, ViewIds.register_button_create)
        assertEquals(StringResourceIds.dialog_register_password_unmatch, errorMessage(requests))
        assertNull(requests.last(AccountApiRequest.PUT_ACCOUNT.id))

        // Adding a pair whose key already exists replaces that field, so only the confirmation
        // changes between the two submits.
        submit(requests, fields + (ViewIds.register_edit_text_confirmation_password to "password1"), ViewIds.register_button_create)
        assertEquals(
            mapOf(ExtraKey.API_EMAIL.name to "mother@example.com", ExtraKey.API_NEW_PASSWORD.name to "password1"),
            requests.last(AccountApiRequest.PUT_ACCOUNT.id)?.toMap()
        )
    }

    @Test
    fun changePasswordFormSendsTheCurrentAndNewPasswordOnlyWhenTheyAreConfirmed() {
        val requests = Requests()
        // Opened with the BEFORE_FRAGMENT argument naming the account settings screen.
        val form = ChangePasswordFragment.newInstance(requests, mapOf("BEFORE_FRAGMENT" to "SETTING_ACCOUNT")).also { requests.form = it }
        show(form)
        val fields = mapOf(
            ViewIds.change_password_edit_text_current_password to "password1",
            ViewIds.change_password_edit_text_password to "password2",
            ViewIds.change_password_edit_text_confirmation_password to "password3",
        )
        submit(requests, fields, ViewIds.change_password_button_change)
        assertEquals(StringResourceIds.dialog_change_password_password_unmatch, errorMessage(requests))
        assertNull(requests.last(AccountApiRequest.PUT_PASSWORD.id))

        // With the confirmation now matching, the request carries the current password and the new
        // one, and not the confirmation.
        submit(requests, fields + (ViewIds.change_password_edit_text_confirmation_password to "password2"), ViewIds.change_password_button_change)
        assertEquals(
            mapOf(ExtraKey.API_CURRENT_PASSWORD.name to "password1", ExtraKey.API_NEW_PASSWORD.name to "password2"),
            requests.last(AccountApiRequest.PUT_PASSWORD.id)?.toMap()
        )
    }
}
