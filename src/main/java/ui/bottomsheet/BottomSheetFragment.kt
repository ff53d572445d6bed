/*
 * A bottom-sheet dialog with an optional titled header, a scrolling content area, a progress bar,
 * and reset and dismiss buttons, shown while a caller loads content. After the first global
 * layout, initSheet binds the views, wires the header and listeners, and only then calls
 * onReadyToLoad. The caller reports progress through setLoading, setShowReset, onLoaded or
 * onLoadError. onLoaded hides the progress bar and expands the sheet, first measuring the content
 * when loaded is false. Closing through the button, the dialog, or a drag to half-expanded is
 * reported through onDismiss.
 */
package ui.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import util.runDelayed
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dev.pelberio.lostfilm.MainActivity
import dev.pelberio.lostfilm.R

class BottomSheetFragment(
    private val titleRes: Int?,
    private val onReadyToLoad: () -> Unit,
    private val onDismiss: (() -> Unit)?,
    private val loaded: Boolean,
    private val onReset: (() -> Unit)?,
) :
    BottomSheetDialogFragment() {

    /**
     * Remembered so that updateButtons can restore the reset button after loading ends.
     */
    private var showReset: Boolean = false
    /**
     * These lateinit views are assigned in initSheet, so calling onLoaded, setLoading or
     * setShowReset before then throws.
     */
    private lateinit var behavior: BottomSheetBehavior<View>
    private lateinit var wrapper: LinearLayout

    /**
     * Public so the caller can add views after onReadyToLoad. showSheet requires that its parent
     * is a NestedScrollView.
     */
    lateinit var content: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var resetButton: Button
    private lateinit var dismissButton: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup waits for the first layout pass, after which the dialog's sheet container can be
        // found and measured.
        view.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(view, this))
    }

    override fun getTheme() = R.style.BottomSheetTheme

    private fun setupHeader() {
        // Without a title, the header and divider are hidden and no click listeners are set, so
        // the buttons do nothing.
        if (titleRes == null) {
            val header = wrapper.findViewById<LinearLayout>(R.id.bottomSheetHeader)
            val divider = wrapper.findViewById<View>(R.id.bottomSheetDivider)
            header.isVisible = false
            divider.isVisible = false
            return
        }

        val title = wrapper.findViewById<TextView>(R.id.bottomSheetTitle)

        resetButton.setOnClickListener(::onResetClick)
        dismissButton.setOnClickListener(::onDismissClick)

        title.setText(titleRes)
    }

    private fun onResetClick(v: View) {
        onReset?.invoke()
    }

    private fun onDismissClick(v: View) {
        dismiss()
        onDismiss?.invoke()
    }

    private class LayoutListener(
        private val view: View,
        private val fragment: BottomSheetFragment
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The listener removes itself first, so later layouts never run initSheet again.
         */
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            fragment.initSheet(view)
        }
    }

    private fun showSheet() {

        // This guards against onLoaded arriving after the fragment was dismissed or detached.
        if (!isAdded) {
            return
        }

        val nestedScrollView = content.parent as NestedScrollView

        if (loaded) {
            nestedScrollView.isVisible = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            // hack for measuring content true height
            nestedScrollView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            runDelayed(10) {
                behavior.peekHeight = nestedScrollView.measuredHeight
                nestedScrollView.isVisible = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun initSheet(view: View) {

        val dialog = requireDialog() as BottomSheetDialog
        val layout = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        // Throws if the dialog has no design_bottom_sheet view.
        behavior = BottomSheetBehavior.from(layout!!)

        wrapper = view.findViewById(R.id.bottomSheet)
        content = wrapper.findViewById(R.id.bottomSheetContent)
        progressBar = wrapper.findViewById(R.id.bottomSheetProgressBar)
        resetButton = wrapper.findViewById(R.id.bottomSheetResetButton)
        dismissButton = wrapper.findViewById(R.id.bottomSheetDismissButton)

        setupHeader()

        dialog.setOnDismissListener(::onSheetDismissed)

        // With skipCollapsed set, hiding the sheet goes straight to hidden without stopping at
        // collapsed.
        behavior.skipCollapsed = true

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) { }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A drag that settles half-expanded closes the whole sheet instead.
                if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) dismiss()
            }
        })

        // Called last, with every view bound, so the caller may call setLoading or onLoaded from
        // here.
        onReadyToLoad()
    }

    private fun onSheetDismissed(di: DialogInterface) {
        // This replaces DialogFragment's own listener, so it removes the fragment as that did.
        super.onDismiss(di)
        onDismiss?.invoke()
    }

    fun onLoadError() {
        // dismiss() closes the dialog, which also reaches onSheetDismissed and onDismiss.
        MainActivity.helper.showMessage(R.string.unknown_error_occurred, true)
        dismiss()
    }

    fun onLoaded() {
        // The progress bar is hidden and the buttons are shown before the sheet expands, so it is
        // measured with them in place.
        progressBar.isVisible = false
        updateButtons()
        showSheet()
    }

    private fun updateButtons() {
        resetButton.isVisible = showReset
        dismissButton.isVisible = true
    }

    fun setLoading(isLoading: Boolean) {
        progressBar.isVisible = isLoading
        // While loading, both buttons are hidden. Afterwards, dismiss always returns and reset
        // returns only if showReset is set.
        if (isLoading) {
            resetButton.isVisible = false
            dismissButton.isVisible = false
        } else {
            updateButtons()
        }
    }

    fun setShowReset(v: Boolean) {
        showReset = v
        updateButtons()
    }
}
