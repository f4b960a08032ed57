/*
 * Fills a WeirdoDialog layout from an AlertData and reports close clicks to the listener under the
 * weirdo dialog id. setupViews runs five independent binders: the content block, the name line,
 * the distance text, an optional extra description and the close button. Each binder looks up its
 * own view and does nothing if it is missing, so one absent view never blocks the others. The name
 * and the description both branch on isMe first, then isMember, and otherwise use the spot data.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.event3.DialogShowEvent
import app.model.AlertData
import app.model.WeirdoHistory as ModelFields
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds

class WeirdoDialog(private val context: Context, private val customView: View, private val alertModel: AlertData, private val listener: ListDialogActionListener, private val tag: String) {

    companion object WeirdoDialogFactory {
        fun create(context: Context, view: View, alertModel: AlertData, listener: ListDialogActionListener, tag: String): WeirdoDialog {
            return WeirdoDialog(context, view, alertModel, listener, tag)
        }
    }

    fun setupViews() {
        bindContent()
        bindName()
        bindDistance()
        bindOtherDescription()
        bindCloseButton()
    }

    fun bindCloseButton() {
        customView.findViewById<Button>(ViewIds.btn_close)?.run {
            setOnClickListener { view -> onCloseClick(this@WeirdoDialog, view) }
        }
    }


    private fun onCloseClick(dialog: WeirdoDialog, view: View) {
        val values = mutableMapOf("KEY_EVENT_TYPE" to "DIALOG_EVENT_TYPE_CLOSE")
        dialog.listener.onDialogAction(values, DialogShowEvent.SHOW_WEIRDO.id, tag)
    }


    fun bindContent() {
        // The content view is cast with as?, so a view of another type is treated like a missing
        // one and ends the method.
        val content = customView.findViewById<View>(ViewIds.content_weirdo) as? RelativeLayout ?: return
        val iconView = customView.findViewById<ImageView>(ViewIds.weirdo_img) ?: return
        val categoryView = customView.findViewById<TextView>(ViewIds.weirdo_category) ?: return
        val happenAtView = customView.findViewById<TextView>(ViewIds.weirdo_happend_at) ?: return

        content.setVisibility(View.VISIBLE)
        val defaultResource = Drawable2.img_weirdo_04
        // isReady picks img_weirdo_03; any other case falls back to img_weirdo_04.
        iconView.setImageResource(if (alertModel.isReady) Drawable2.img_weirdo_03 else defaultResource)
        categoryView.text = alertModel.name
        happenAtView.text = alertModel.label
    }

    fun bindDistance() {
        customView.findViewById<TextView>(ViewIds.weirdo_distance)?.run {
            // String.format is called without a locale, so the distance is formatted with the
            // default locale.
            text = String.format(
                    this@WeirdoDialog.context.getString(StringResourceIds.dialog_weirdo_distance_format),
                    alertModel.distance)
        }
    }

    fun buildDescriptionForSpots(): String {
        val spots = alertModel.withinSpots
        // With one or zero spots the result is empty, which makes bindOtherDescription hide the
        // view; for example, 2 spots give the spot text and 1 gives empty.
        return if (spots.size > 1) {
            String.format(
                    context.getString(StringResourceIds.dialog_weirdo_description_other_format),
                    context.getString(StringResourceIds.dialog_weirdo_description_spot)
            )
        } else {
            ""
        }
    }

    fun buildDescriptionForMembers(): String {
        val member = alertModel.withinAlerts
        val spots = alertModel.withinSpots
        // For a member alert, members count only above one entry: 2 members and 1 spot give
        // member_spot, 1 member and 1 spot fall through to the spot text, and 1 member with no
        // spots gives empty.
        return if (member.size > 1 && spots.isNotEmpty()) {
            String.format(
                    context.getString(StringResourceIds.dialog_weirdo_description_other_format),
                    context.getString(StringResourceIds.dialog_weirdo_description_member_spot)
            )
        } else if (member.size > 1 && spots.isEmpty()) {
            String.format(
                    context.getString(StringResourceIds.dialog_weirdo_description_other_format),
                    context.getString(StringResourceIds.dialog_weirdo_description_member)
            )
        } else if (spots.isNotEmpty()) {
            String.format(
                    context.getString(StringResourceIds.dialog_weirdo_description_other_format),
                    context.getString(StringResourceIds.dialog_weirdo_description_spot)
            )
        } else {
            ""
        }
    }

    fun buildDescriptionForMe(): String {
        val member = alertModel.withinAlerts
        val spots = alertModel.withinSpots
        // For the own alert any member counts, so the member threshold is one lower than in the
        // member case: 1 member and 0 spots already give the member text.
        return if (member.isNotEmpty() && spots.isNotEmpty()) {
            String.format(
                    context.getString(StringResourceIds.dialog_weirdo_description_other_format),
                    context.getString(StringResourceIds.dialog_weirdo_description_member_spot)
            )
        } else if (member.isNotEmpty() && spots.isEmpty()) {
            String.format(
                    context.getString(StringResourceIds.dialog_weirdo_description_other_format),
                    context.getString(StringResourceIds.dialog_weirdo_description_member)
            )
        } else if (spots.isNotEmpty()) {
            String.format(
                    context.getString(StringResourceIds.dialog_weirdo_description_other_format),
                    context.getString(StringResourceIds.dialog_weirdo_description_spot)
            )
        } else {
            ""
        }
    }

    fun bindName() {
        // The name@ label lets a missing or non-String name return from the run block only,
        // leaving the view's existing text.
        customView.findViewById<TextView>(ViewIds.weirdo_name)?.run name@ {
            when {
                alertModel.isMe -> {
                    setText(StringResourceIds.dialog_weirdo_description_me_name)
                }
                alertModel.isMember -> {
                    // Member names come from firstAlert under the NAME query field and are wrapped
                    // in the member-name format; spot names are shown as stored.
                    val name = alertModel.firstAlert[ModelFields.QueryField.NAME.value] as? String ?: return@name
                    text = String.format(
                            this@WeirdoDialog.context.getString(StringResourceIds.dialog_weirdo_description_member_name_format),
                            name)
                }
                else -> {
                    val name = alertModel.firstSpot[ModelFields.SpotField.NAME.value] as? String ?: return@name
                    text = name
                }
            }
        }
    }

    fun bindOtherDescription() {
        customView.findViewById<TextView>(ViewIds.weirdo_other_description)?.run {
            val description = when {
                alertModel.isMe -> buildDescriptionForMe()
                alertModel.isMember -> buildDescriptionForMembers()
                else -> buildDescriptionForSpots()
            }
            // An empty description hides the view entirely, so no blank row remains; any non-empty
            // text makes it visible again.
            if (description.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = description
            }
        }
    }
}
