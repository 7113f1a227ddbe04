/*
 * Makes example_module count as bundled, so module selection sees local version 3.
 */
package com.google.android.gms.dynamite.descriptors.example_module

/** What DynamiteModule.getLocalVersion reads for a module that the app bundles, version 3. */
object ModuleDescriptor {
    const val MODULE_ID = "example_module"
    const val MODULE_VERSION = 3
}
