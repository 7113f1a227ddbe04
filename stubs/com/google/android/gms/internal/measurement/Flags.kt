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

/** Holds the flag class that a shared instance hands out. */
class Holder(@JvmField val j: Any)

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

class s1_2
class w1
class L1
class z1_2

/** The shared instances k, whose j.j holds their flag class. */
open class Shared(flagClass: Any) {
    @JvmField
    val j = Holder(flagClass)
}

class r1_2 : Shared(s1_2()) { companion object { @JvmField val k = r1_2() } }
class v1_2 : Shared(w1()) { companion object { @JvmField val k = v1_2() } }
class K1 : Shared(L1()) { companion object { @JvmField val k = K1() } }
class y1_2 : Shared(z1_2()) { companion object { @JvmField val k = y1_2() } }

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
