// Stand-in for Firebase's ComponentRegistrar, which no registry serves here: only the member that
// FlagFactory reads. The caller hands a registrar in.
package com.google.firebase.components

import components.ComponentSpec

interface ComponentRegistrar {
    val components: List<ComponentSpec<*>>
}
