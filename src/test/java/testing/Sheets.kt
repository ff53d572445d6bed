package testing

import android.view.View
import androidx.fragment.app.FragmentActivity
import ui.bottomsheet.BottomSheetFragment

/** The bottom sheet just opened in this activity, once its content has been filled. */
fun shownSheet(activity: FragmentActivity): BottomSheetFragment {
    val sheet = { activity.supportFragmentManager.findFragmentByTag("bottom_sheet") as BottomSheetFragment? }
    Wait.until { sheet()?.view != null && runCatching { sheet()!!.content.childCount > 0 }.getOrDefault(false) }
    return sheet()!!
}

fun BottomSheetFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

fun BottomSheetFragment.clickText(text: String) =
    ArrayList<View>().also { content.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
