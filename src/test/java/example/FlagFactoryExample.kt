/*
 * Prints what each FlagFactory job returns under Robolectric, as an Android app would see it. It
 * covers flag values with one overridden by a system property, the shared instance, a normalized
 * path, the main-thread check, module selection, component wrapping and collections built by code.
 * It asserts nothing; its output is for reading beside FlagFactoryTest, which checks the same
 * calls.
 */
package example

import android.os.Bundle
import app.flags.FlagFactory
import com.google.firebase.components.ComponentRegistrar
import components.ComponentSpec
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wrappers.NamedComponentFactory

/** Runs each FlagFactory job as Android code would, and prints what it gives back. */
@RunWith(RobolectricTestRunner::class)
class FlagFactoryExample {

    @Test
    fun run() {
        // The host's part: Play services' manifest entry, a bundled module (example_module, whose
        // ModuleDescriptor lies among the tests), a flag value.
        val context = RuntimeEnvironment.getApplication()
        // The same manifest entry as in FlagFactoryTest, placed on the app's package info before
        // module selection runs.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", 12451000) }
        // Only the URL flag is overridden, so it prints this value while the other flags print
        // their defaults. The property is cleared at the end because system properties last for
        // the whole JVM.
        System.setProperty("measurement.upload.url", "https://example.test/upload")

        for ((name, flag) in listOf(
            "BOOLEAN_FLAG" to FlagFactory.BOOLEAN_FLAG,
            "UPLOAD_URL" to FlagFactory.UPLOAD_URL,
            "MAX_PUBLIC_EVENTS_PER_DAY" to FlagFactory.MAX_PUBLIC_EVENTS_PER_DAY,
            "CONFIG_CACHE_TIME" to FlagFactory.CONFIG_CACHE_TIME
        )) {
            println("flag $name: ${flag.resolveFlagValue()}")
        }

        val shared = FlagFactory.getInstance()
        println("shared instance: same on each call ${shared === FlagFactory.getInstance()}, reads ${shared.resolveFlagValue()}")

        println("path: ${FlagFactory.fromString("data/./flags/../app.db", true)}")

        var onOtherThread = true
        // join comes before reading so the other thread's result is in; it prints false, as the
        // test expects.
        Thread { onOtherThread = FlagFactory.isMainThread() }.apply { start(); join() }
        println("main thread: ${FlagFactory.isMainThread()}, on another thread: $onOtherThread")

        // Passing shared as the version source, as in the test, gives local 3, remote 0 and LOCAL
        // for the bundled module.
        val selection = shared.selectModule(context, "example_module", shared)
        println("module: local ${selection.localVersion}, remote ${selection.remoteVersion}, selection ${selection.selection}")

        val registrar = object : ComponentRegistrar {
            override val components = listOf<ComponentSpec<*>>(
                ComponentSpec("analytics", setOf(), setOf(), 0, 0, { "analytics service" }, setOf()),
                ComponentSpec(null, setOf(), setOf(), 0, 0, { "plain service" }, setOf())
            )
        }
        // Only the named "analytics" spec comes back with a NamedComponentFactory. Both factories
        // still give their own string, so wrapping does not change what is built.
        for (spec in shared.wrapComponents(registrar)) {
            println("component ${spec.name ?: "(unnamed)"}: wrapped ${spec.factory is NamedComponentFactory}, gives ${spec.factory()}")
        }

        // Prints the simple class name of what each code builds, 0 included alongside the three
        // codes the test checks.
        for (code in listOf(4, 5, 6, 0)) {
            println("collection $code: ${FlagFactory(code).construct()::class.simpleName}")
        }
        System.clearProperty("measurement.upload.url")
    }
}
