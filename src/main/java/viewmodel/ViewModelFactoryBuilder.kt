/*
 * Collects ViewModel initializers, each keyed by its Java class, and wraps them in one
 * InitializerViewModelFactory. build copies the current list, so initializers added afterwards do
 * not reach a factory already built.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val factories = mutableListOf<ViewModelInitializer<*>>()

    fun <VM : ViewModel> addInitializer(
        clazz: KClass<VM>,
        initializer: CreationExtras.() -> VM
    ) {
        factories += ViewModelInitializer(
            clazz = clazz.java,
            initializer = initializer
        )
    }

    fun build(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(*factories.toTypedArray())
    }
}
