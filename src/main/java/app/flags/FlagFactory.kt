/*
 * Bundles several unrelated roles into one class, with the integer typeCode choosing behaviour:
 * resolveFlagValue reads one typed configuration flag per code, construct builds an empty
 * collection or map as a Gson ObjectConstructor, and the version methods decide between a local
 * and a remote dynamic module. selectModule calls back into an IVersions, so when this object is
 * passed as its own selector, the local count comes from DynamiteModule.getLocalVersion and the
 * remote count from DynamiteModule.zza. wrapComponents rewrites a registrar's component list. The
 * companion adds a lazily made shared instance, okio path parsing and a main-thread check, and its
 * instance fields are the only mutable state.
 */
package app.flags

import android.content.Context
import android.os.Looper

import analytics.FlagValueSource
import com.google.android.gms.dynamite.DynamiteModule
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult
import com.google.android.gms.internal.measurement.A1_2
import com.google.android.gms.internal.measurement.K1
import com.google.android.gms.internal.measurement.L1
import com.google.android.gms.internal.measurement.M1
import com.google.android.gms.internal.measurement.l1_2
import com.google.android.gms.internal.measurement.n1_2
import com.google.android.gms.internal.measurement.r1_2
import com.google.android.gms.internal.measurement.s1_2
import com.google.android.gms.internal.measurement.u1_2
import com.google.android.gms.internal.measurement.v1_2
import com.google.android.gms.internal.measurement.w1
import com.google.android.gms.internal.measurement.x1_2
import com.google.android.gms.internal.measurement.y1_2
import com.google.android.gms.internal.measurement.z1_2
import com.google.firebase.components.ComponentRegistrar
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import components.ComponentSpec
import okio.Buffer
import okio.Path
import paths.PathParser
import wrappers.NamedComponentFactory

import java.util.TreeMap

/**
 * typeCode selects the behaviour of resolveFlagValue and construct; the module-version and
 * component methods ignore it.
 */
class FlagFactory(@JvmField val typeCode: Int) :
    ObjectConstructor<Any>, IVersions, VersionPolicy, FlagValueSource {

    companion object {
        /**
         * Filled by getInstance on its first call; as a public var it can also be replaced from
         * outside, and getInstance then returns whatever non-null value it holds.
         */
        @JvmField
        var instance: FlagFactory? = null

        @JvmField
        var fallbackInstance: FlagFactory? = null

        // Boolean flags (typeCode 11-13)
        @JvmField
        val BOOLEAN_FLAG = FlagFactory(11)

        @JvmField
        val SECONDARY_BOOLEAN_FLAG = FlagFactory(12)

        @JvmField
        val TERTIARY_BOOLEAN_FLAG = FlagFactory(13)

        // String flags (typeCode 14-16, 19-20)
        @JvmField
        val CAMPAIGN_PARAMS_TRIGGERING_INFO_UPDATE = FlagFactory(14)

        @JvmField
        val STRING_FLAG = FlagFactory(15)

        @JvmField
        val SECONDARY_STRING_FLAG = FlagFactory(16)

        // Int flags (typeCode 17, 18, 24), Long flags (typeCode 21-23, 25-29)
        @JvmField
        val MAX_PUBLIC_EVENTS_PER_DAY = FlagFactory(17)

        @JvmField
        val MAX_REALTIME_EVENTS_PER_DAY = FlagFactory(18)

        @JvmField
        val UPLOAD_URL = FlagFactory(19)

        @JvmField
        val SERVICE_UPLOAD_APPS_LIST = FlagFactory(20)

        @JvmField
        val SGTM_UPLOAD_RETRY_INTERVAL = FlagFactory(21)

        @JvmField
        val SGTM_UPLOAD_RETRY_MAX_WAIT = FlagFactory(22)

        @JvmField
        val SGTM_BATCH_RETRY_MAX_WAIT = FlagFactory(23)

        @JvmField
        val SGTM_MAX_QUEUED_BATCHES = FlagFactory(24)

        @JvmField
        val SGTM_MIN_DELAY_AFTER_STARTUP = FlagFactory(25)

        @JvmField
        val SGTM_MIN_DELAY_AFTER_BACKGROUND = FlagFactory(26)

        @JvmField
        val CONFIG_CACHE_TIME = FlagFactory(27)

        @JvmField
        val UPLOAD_WINDOW_INTERVAL = FlagFactory(28)

        /**
         * Code 29 has no case of its own in resolveFlagValue and is served by the else branch.
         */
        @JvmField
        val REALTIME_UPLOAD_INTERVAL = FlagFactory(29)

        /**
         * Synchronized on the companion so that two threads racing on the first call cannot each
         * create an instance. The typeCode 0 matches no resolveFlagValue case and falls to else,
         * and it makes construct return an ArrayList.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): FlagFactory {
            if (instance == null) {
                instance = FlagFactory(0)
            }
            return instance!!
        }

        /**
         * Writes text into a fresh Buffer and hands that buffer to PathParser.parse along
         * with normalize.
         */
        @JvmStatic
        fun fromString(text: String, normalize: Boolean): Path {
            val buffer = Buffer()
            buffer.writeUtf8(text)
            return PathParser.parse(buffer, normalize)
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // myLooper returns null on a thread that never prepared a Looper, so such threads
            // compare unequal and get false.
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }

    /**
     * The boxed result is a Boolean for codes 11-13, a String for 14-16, 19 and 20, an Int for 17,
     * 18 and 24, and a Long otherwise. Each branch from 14 on first calls l1_2.k.get() and then
     * fetches the flag from n1_2.a: g takes a Long default and the flag name, and i takes the flag
     * name and a String default. A stored value of another type than the cast expects throws
     * ClassCastException.
     */
    override fun resolveFlagValue(): Any? {
        return when (typeCode) {
            11 -> {
                // The cast on this line runs before the read and throws ClassCastException if that
                // object is not an s1_2, so the flag is never read in that case; codes 12, 13, 15
                // and 16 follow the same pattern.
                val b1Tuple = r1_2.k.j.j as s1_2
                val result = u1_2.a.get() as Boolean
                result
            }

            12 -> {
                val b1Obj = v1_2.k.j.j as w1
                val result = x1_2.a.get() as Boolean
                result
            }

            13 -> {
                val b1Obj = K1.k.j.j as L1
                val result = M1.a.get() as Boolean
                result
            }

            14 -> {
                l1_2.k.get()
                // The default is a single comma-separated string, and it is returned unsplit.
                val flag = n1_2.a.i(
                    4,
                    "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                    "gclid,gbraid,gad_campaignid"
                )
                flag.get() as String
            }

            15 -> {
                val b1Obj = y1_2.k.j.j as z1_2
                // Codes 15 and 16 share the same cast check but read different fields, a here and
                // c below.
                A1_2.a.get() as String
            }

            16 -> {
                val b1Obj = y1_2.k.j.j as z1_2
                A1_2.c.get() as String
            }

            17 -> {
                l1_2.k.get()
                // The Long flag is narrowed with toInt(): the default 50000 stays 50000, but a
                // stored value above Int.MAX_VALUE would keep only its low 32 bits and could turn
                // negative.
                val flag = n1_2.a.g(50000L, "measurement.upload.max_public_events_per_day", 72)
                (flag.get() as Long).toInt()
            }

            18 -> {
                l1_2.k.get()
                // The same narrowing applies, so the default 10L becomes the Int 10.
                val flag = n1_2.a.g(10L, "measurement.upload.max_realtime_events_per_day", 74)
                (flag.get() as Long).toInt()
            }

            19 -> {
                l1_2.k.get()
                val flag = n1_2.a.i(78, "measurement.upload.url", "https://app-measurement.com/a")
                flag.get() as String
            }

            20 -> {
                l1_2.k.get()
                val flag = n1_2.a.i(44, "measurement.sgtm.service_upload_apps_list", "")
                flag.get() as String
            }

            21 -> {
                l1_2.k.get()
                val flag = n1_2.a.g(600000L, "measurement.sgtm.upload.retry_interval", 51)
                flag.get() as Long
            }

            22 -> {
                l1_2.k.get()
                val flag = n1_2.a.g(21600000L, "measurement.sgtm.upload.retry_max_wait", 52)
                flag.get() as Long
            }

            23 -> {
                l1_2.k.get()
                val flag = n1_2.a.g(21600000L, "measurement.sgtm.batch.retry_max_wait", 43)
                flag.get() as Long
            }

            24 -> {
                l1_2.k.get()
                // This is the third Int case; the default 5000L becomes 5000, with the same
                // overflow behaviour as code 17.
                val flag = n1_2.a.g(5000L, "measurement.sgtm.upload.max_queued_batches", 47)
                (flag.get() as Long).toInt()
            }

            25 -> {
                l1_2.k.get()
                val flag = n1_2.a.g(5000L, "measurement.sgtm.upload.min_delay_after_startup", 50)
                flag.get() as Long
            }

            26 -> {
                l1_2.k.get()
                val flag = n1_2.a.g(600000L, "measurement.sgtm.upload.min_delay_after_background", 48)
                flag.get() as Long
            }

            27 -> {
                l1_2.k.get()
                val flag = n1_2.a.g(86400000L, "measurement.config.cache_time", 5)
                flag.get() as Long
            }

            28 -> {
                l1_2.k.get()
                val flag = n1_2.a.g(3600000L, "measurement.upload.window_interval", 79)
                flag.get() as Long
            }

            else -> {
                // Handles code 29 and also every code outside 11-28, including 0 from getInstance
                // and the codes 4-6 used by construct.
                l1_2.k.get()
                val flag = n1_2.a.g(10000L, "measurement.upload.realtime_upload_interval", 33)
                flag.get() as Long
            }
        }
    }

    override fun zzb(
        context: Context,
        moduleName: String,
        currentModuleVersion: Boolean
    ): Int {
        // Remote version lookup that passes the Boolean straight through; selectModule always
        // calls the selector's zzb with true.
        return DynamiteModule.zza(context, moduleName, currentModuleVersion)
    }

    /**
     * Queries the local version before the remote one. Both results are stored on the returned
     * SelectionResult next to the selection.
     */
    override fun selectModule(
        context: Context,
        moduleName: String,
        selector: IVersions
    ): SelectionResult {
        val result = SelectionResult()
        // selector must be non-null; Kotlin's parameter check throws NullPointerException otherwise.
        result.localVersion = selector.zza(context, moduleName)
        result.remoteVersion = selector.zzb(context, moduleName, true)

        val localVersion = result.localVersion
        val remoteVersion = result.remoteVersion

        // 0 when neither version exists, -1 when localVersion is at least remoteVersion, else 1
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = DynamiteModule.NO_SELECTION
        } else if (localVersion >= remoteVersion) {
            // Equal nonzero versions land here. For example, local 5 with remote 5, or local 2
            // with remote 0, gives -1.
            result.selection = DynamiteModule.LOCAL
        } else {
            // Reached only when remote is newer, e.g. local 3 with remote 5.
            result.selection = DynamiteModule.REMOTE
        }

        return result
    }

    override fun zza(context: Context, moduleName: String): Int {
        // When this object is the selector, selectModule stores this value as result.localVersion.
        return DynamiteModule.getLocalVersion(context, moduleName)
    }

    /**
     * Returns a new list with one entry per input component, in the registrar's order. A named
     * component is rebuilt with the same name, interfaces, dependencies, instantiation, type and
     * events, but its factory is replaced by a NamedComponentFactory holding the name and the
     * original component. An unnamed component is added as the same object.
     */
    fun wrapComponents(registrar: ComponentRegistrar): List<ComponentSpec<*>> {
        val componentList = registrar.components
        val resultList: MutableList<ComponentSpec<*>> = ArrayList()
        for (input in componentList) {
            val tag = input.name
            // A null name cannot be given to the wrapper, so the component is added unchanged.
            if (tag != null) {
                val factoryWrapper = NamedComponentFactory(
                    1,
                    tag,
                    input
                )
                val wrappedComponent = ComponentSpec<Any>(
                    tag,
                    input.interfaces,
                    input.dependencies,
                    input.instantiation,
                    input.type,
                    factoryWrapper,
                    input.events
                )

                resultList.add(wrappedComponent)
            } else {
                resultList.add(input)
            }
        }

        return resultList
    }

    /**
     * Codes 4, 5 and 6 give a TreeMap, a LinkedTreeMap and a LinkedHashSet; every other code gives
     * an ArrayList, including all the flag constants and 0. A new empty object is returned on each
     * call.
     */
    override fun construct(): Any {
        return when (typeCode) {
            // No comparator is given, so keys put into this TreeMap later must be mutually
            // Comparable, or insertion throws ClassCastException.
            4 -> TreeMap<Any, Any>()
            5 -> LinkedTreeMap<Any, Any>()
            6 -> LinkedHashSet<Any>()
            else -> ArrayList<Any>()
        }
    }
}
