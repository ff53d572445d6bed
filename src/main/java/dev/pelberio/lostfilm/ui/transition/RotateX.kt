/*
 * Animates a view's rotation around its horizontal axis during a scene change. It records
 * rotationX under one key at the start and at the end, but only for views that have a nonzero
 * size. createAnimator builds an ObjectAnimator between the two values when they differ, turning
 * the view around its centre. getTransitionProperties reports that same key.
 */
package dev.pelberio.lostfilm.ui.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.transition.Transition
import android.transition.TransitionValues
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep

class RotateX : Transition {

    /**
     * Both constructors are kept from shrinking so the transition can be made in code or inflated
     * from transition XML, which uses the Context/AttributeSet form.
     */
    @Keep
    constructor() : super()
    @Keep
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    companion object {
        private val PROPERTY_NAMES: Array<String> = arrayOf("lostfilmtv:rotate:rotation")
    }

    private fun captureValues(transitionValues: TransitionValues) {
        with(transitionValues.view) {
            // A view not yet laid out (width or height 0) records nothing, so createAnimator
            // returns null for it.
            if (width > 0 && height > 0) {
                transitionValues.values["lostfilmtv:rotate:rotation"] = rotationX
            }
        }
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    override fun createAnimator(
        sceneRoot: ViewGroup, startValue: TransitionValues?, endValue: TransitionValues?
    ): Animator? {
        if (startValue != null && endValue != null) {
            // A view that recorded no rotation (no size at capture) is left out of the transition.
            val startRotate = startValue.values["lostfilmtv:rotate:rotation"] as? Float ?: return null
            val endRotate = endValue.values["lostfilmtv:rotate:rotation"] as? Float ?: return null
            // Equal values, for example 0f to 0f, produce no animator.
            if (startRotate != endRotate) {
                with(endValue.view) {
                    // The pivot is centred, so a 200x100 view turns around (100, 50). It is set on
                    // the end view before the animator starts.
                    pivotX = width.toFloat() / 2
                    pivotY = height.toFloat() / 2
                    return ObjectAnimator.ofFloat(this, View.ROTATION_X, startRotate, endRotate)
                }
            }
        }
        return null
    }

    override fun getTransitionProperties(): Array<String> {
        return PROPERTY_NAMES
    }
}
