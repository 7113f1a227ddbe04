/*
 * Immutable holder of a component's optional name, its class sets, two int codes and the factory
 * that builds it.
 */
package components

class ComponentSpec<T : Any>(
    val name: String?,
    val interfaces: Set<Class<*>>,
    val dependencies: Set<Class<*>>,
    val instantiation: Int,
    val type: Int,
    val factory: () -> T,
    val events: Set<Class<*>>
)
