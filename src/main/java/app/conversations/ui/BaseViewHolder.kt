/*
 * Common RecyclerView holder type that keeps the root view it was built with.
 */
package app.conversations.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class BaseViewHolder(val view: View) : RecyclerView.ViewHolder(view)
