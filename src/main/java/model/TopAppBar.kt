/*
 * Top bar rows as plain data; each action pairs its icon with what a click runs.
 */
package model

import android.graphics.drawable.Drawable

/** The bar at the top of a list: its title and the action buttons shown beside it. */
data class TopAppBar(val title: String = "", val actions: List<TopAppBarAction> = emptyList())

data class TopAppBarAction(val icon: Drawable, val onClick: () -> Unit)
