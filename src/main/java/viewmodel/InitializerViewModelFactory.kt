/*
 * Lets a ViewModelProvider build ViewModels whose construction needs the creation extras, by
 * listing one initializer per class.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/** Makes a ViewModel of clazz by running initializer on the creation extras. */
class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    val initializer: CreationExtras.() -> T
)

/** Makes each ViewModel with the first initializer given for its class. */
class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Matching is by exact class, so a subclass needs its own entry; an unlisted class fails
        // at creation.
        val initializer = initializers.firstOrNull { it.clazz == modelClass }
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        // The cast holds because the initializer was found by modelClass.
        @Suppress("UNCHECKED_CAST")
        return initializer.initializer(extras) as T
    }
}
