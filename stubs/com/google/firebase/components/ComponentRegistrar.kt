// Stand-in for Firebase's ComponentRegistrar: only the member that FlagFactory reads. The served
// firebase-components hands out its Component, whose constructor and instantiation and type fields,
// which wrapComponents uses, are private; so this one hands out ComponentSpec. The caller hands a
// registrar in.
package com.google.firebase.components

import components.ComponentSpec

interface ComponentRegistrar {
    val components: List<ComponentSpec<*>>
}
