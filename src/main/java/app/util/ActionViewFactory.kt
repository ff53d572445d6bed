/*
 * Builds one ImageButton per top bar action from the root's context; root is only read for its
 * context and theme, so adding the view is left to the caller.
 */
package app.util

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import model.TopAppBarAction

/** Makes the button of one top bar action: its icon, and its click running the action. */
object ActionViewFactory {
    fun createActionView(root: ViewGroup, actionModel: TopAppBarAction): View {
        val background = TypedValue()
        // The theme's borderless selectable background gives the button a touch ripple with no box
        // behind the icon.
        root.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, background, true)
        return ImageButton(root.context).apply {
            setBackgroundResource(background.resourceId)
            setImageDrawable(actionModel.icon)
            setOnClickListener { actionModel.onClick() }
        }
    }
}
