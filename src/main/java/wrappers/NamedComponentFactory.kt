/*
 * Calling the wrapper only runs the wrapped spec's factory; typeCode and tag are just stored here
 * for callers to read.
 */
package wrappers

import components.ComponentSpec

/** Creates what the original component's factory creates, keeping the tag it is named by. */
class NamedComponentFactory(
    @JvmField val typeCode: Int,
    @JvmField val tag: String,
    @JvmField val component: ComponentSpec<*>
) : () -> Any {
    override fun invoke(): Any = component.factory()
}
