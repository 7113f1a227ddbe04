// Stand-in for the measurement flag classes of Google Play services under the names that
// FlagFactory calls, which the served play-services-measurement-impl does not use: only those
// members. On a phone a remote service configures the flags; here a flag's value is the JVM system
// property of its name, parsed to its type, else its default.
@file:Suppress("ClassName")

package com.google.android.gms.internal.measurement

/** A flag: the configured value for its name, else its default. */
class Flag<T : Any>(private val name: String, private val default: T, private val parse: (String) -> T) {
    fun get(): Any = System.getProperty(name)?.let(parse) ?: default
}

/** The flag factory. */
class n1_2 {
    fun g(default: Long, name: String, id: Int): Flag<Long> = Flag(name, default, String::toLong)

    fun i(id: Int, name: String, default: String): Flag<String> = Flag(name, default) { it }

    companion object {
        @JvmField
        val a = n1_2()
    }
}

class l1_2 {
    fun get(): n1_2 = n1_2.a

    companion object {
        @JvmField
        val k = l1_2()
    }
}

/** Boolean flags, default false. */
object u1_2 { @JvmField val a = Flag("measurement.boolean_flag", false, String::toBoolean) }
object x1_2 { @JvmField val a = Flag("measurement.secondary_boolean_flag", false, String::toBoolean) }
object M1 { @JvmField val a = Flag("measurement.tertiary_boolean_flag", false, String::toBoolean) }

/** String flags, default "". */
object A1_2 {
    @JvmField
    val a = Flag("measurement.string_flag", "") { it }

    @JvmField
    val c = Flag("measurement.secondary_string_flag", "") { it }
}
