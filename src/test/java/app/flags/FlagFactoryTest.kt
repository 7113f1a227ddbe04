/*
 * Checks each job of FlagFactory from the outside: flag values with their defaults and their JVM
 * system property overrides, the one shared instance, path parsing, choosing between a bundled and
 * a remote Dynamite module, wrapping named components, building collections by code, and telling
 * the main thread apart. Robolectric supplies the application context, its package manager and the
 * main looper that these jobs need. All tests share the JVM's system properties, so any test that
 * sets a flag relies on clearFlags running after it.
 */
package app.flags

import android.content.Context
import android.os.Bundle
import com.google.android.gms.dynamite.DynamiteModule
import com.google.firebase.components.ComponentRegistrar
import com.google.gson.internal.LinkedTreeMap
import components.ComponentSpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wrappers.NamedComponentFactory
import java.util.TreeMap

@RunWith(RobolectricTestRunner::class)
class FlagFactoryTest {

    /**
     * Runs after every test. Without it, a URL or count set by one test would replace the defaults
     * that flagsGiveTypedDefaults expects, depending on the order the tests run in.
     */
    @After
    fun clearFlags() {
        System.clearProperty("measurement.upload.url")
        System.clearProperty("measurement.upload.max_public_events_per_day")
    }

    @Test
    fun flagsGiveTypedDefaults() {
        // assertEquals compares boxed values, so the Long literal here and the Int literal below
        // also check each flag's type: 600000 as an Int would not equal 600000L.
        assertEquals(600000L, FlagFactory.SGTM_UPLOAD_RETRY_INTERVAL.resolveFlagValue())
        assertEquals(5000, FlagFactory.SGTM_MAX_QUEUED_BATCHES.resolveFlagValue())
        assertEquals("https://app-measurement.com/a", FlagFactory.UPLOAD_URL.resolveFlagValue())
        assertEquals(false, FlagFactory.BOOLEAN_FLAG.resolveFlagValue())
    }

    @Test
    fun configuredFlagReplacesDefaultAndIntFlagWraps() {
        System.setProperty("measurement.upload.url", "https://example.test/a")
        // 3000000000 is above Int.MAX_VALUE (2147483647). The expected value is its 32-bit wrap:
        // 3000000000 − 4294967296 = −1294967296.
        System.setProperty("measurement.upload.max_public_events_per_day", "3000000000")
        assertEquals("https://example.test/a", FlagFactory.UPLOAD_URL.resolveFlagValue())
        assertEquals(-1294967296, FlagFactory.MAX_PUBLIC_EVENTS_PER_DAY.resolveFlagValue())
    }

    @Test
    fun sharedInstanceIsOneAndReadsRealtimeUploadInterval() {
        // getInstance must hand back one object each time, and that object also resolves as a
        // flag, to 10000L.
        val shared = FlagFactory.getInstance()
        assertSame(shared, FlagFactory.getInstance())
        assertEquals(10000L, shared.resolveFlagValue())
    }

    @Test
    fun fromStringParsesPaths() {
        // With normalize true, the '..' removes the segment before it, so a/b/../c becomes a/c.
        // With false, the text is kept as it is.
        assertEquals("a/c", FlagFactory.fromString("a/b/../c", true).toString())
        assertEquals("a/b/../c", FlagFactory.fromString("a/b/../c", false).toString())
        // A leading slash makes the path absolute, and name is its last segment.
        val absolute = FlagFactory.fromString("/data/app/flags.txt", true)
        assertTrue(absolute.isAbsolute)
        assertEquals("flags.txt", absolute.name)
    }

    @Test
    fun selectModuleComparesLocalAndRemoteVersions() {
        val context = RuntimeEnvironment.getApplication()
        // The app's merged manifest carries this entry from Play services' own manifest.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", 12451000) }
        val factory = FlagFactory.getInstance()

        // The factory itself is passed as the source of versions, the role the IVersions object
        // below fills. example_module has a descriptor class with version 3 and no remote copy
        // (0), so LOCAL is chosen.
        val bundled = factory.selectModule(context, "example_module", factory)
        assertEquals(listOf(3, 0, DynamiteModule.LOCAL), listOf(bundled.localVersion, bundled.remoteVersion, bundled.selection))
        // A module with neither a descriptor nor a remote copy gets 0 and 0, and NO_SELECTION.
        val unknown = factory.selectModule(context, "unknown_module", factory)
        assertEquals(listOf(0, 0, DynamiteModule.NO_SELECTION), listOf(unknown.localVersion, unknown.remoteVersion, unknown.selection))
        // This source reports 3 from zza and 5 from zzb for any module. Since the remote side is
        // newer, REMOTE is expected.
        val newerRemote = object : DynamiteModule.VersionPolicy.IVersions {
            override fun zza(context: Context, moduleName: String) = 3
            override fun zzb(context: Context, moduleName: String, currentModuleVersion: Boolean) = 5
        }
        assertEquals(DynamiteModule.REMOTE, factory.selectModule(context, "example_module", newerRemote).selection)
    }

    @Test
    fun wrapComponentsWrapsNamedComponentsInOrder() {
        // A named and an unnamed spec in one registrar show both paths. Only a spec with a
        // non-null name is rebuilt; the other is passed through as the same object, and the order
        // of the list is kept.
        val created = Any()
        val named = ComponentSpec("tagged", setOf(String::class.java), setOf(Int::class.java), 1, 2, { created }, setOf())
        val unnamed = ComponentSpec(null, setOf(), setOf(), 0, 0, { Any() }, setOf())
        val registrar = object : ComponentRegistrar {
            override val components = listOf<ComponentSpec<*>>(named, unnamed)
        }

        val wrapped = FlagFactory.getInstance().wrapComponents(registrar)

        assertEquals(2, wrapped.size)
        assertSame(unnamed, wrapped[1])
        val spec = wrapped[0]
        // The wrapped spec is a new object whose fields all equal the original's; only its factory
        // differs.
        assertNotSame(named, spec)
        assertEquals(
            listOf(named.name, named.interfaces, named.dependencies, named.instantiation, named.type, named.events),
            listOf(spec.name, spec.interfaces, spec.dependencies, spec.instantiation, spec.type, spec.events)
        )
        // The new factory carries the name as its tag. When called, it returns the very object the
        // original factory made.
        val factory = spec.factory as NamedComponentFactory
        assertEquals("tagged", factory.tag)
        assertSame(created, factory())
    }

    @Test
    fun constructGivesTheTypeOfItsCode() {
        // Codes 4, 5 and 6 give a TreeMap, Gson's LinkedTreeMap and a set. Adding "x" twice leaves
        // one element, which shows the set drops duplicates.
        assertTrue(FlagFactory(4).construct() is TreeMap<*, *>)
        assertTrue(FlagFactory(5).construct() is LinkedTreeMap<*, *>)
        @Suppress("UNCHECKED_CAST")
        val set = FlagFactory(6).construct() as MutableSet<Any>
        set.add("x")
        set.add("x")
        assertEquals(1, set.size)
        // A flag constant also has construct, and it gives an ArrayList.
        assertTrue(FlagFactory.UPLOAD_URL.construct() is ArrayList<*>)
    }

    @Test
    fun isMainThreadOnlyOnTheMainLooperThread() {
        // Robolectric runs the test on the main looper's thread, so this is true here.
        assertTrue(FlagFactory.isMainThread())
        // Starts true, so the check fails if the thread never assigns it. Calling join before
        // reading makes the thread's write visible here.
        var onOtherThread = true
        val thread = Thread { onOtherThread = FlagFactory.isMainThread() }
        thread.start()
        thread.join()
        assertFalse(onOtherThread)
    }
}
