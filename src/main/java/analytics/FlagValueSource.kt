/*
 * Anything that yields one flag value, typed only as a nullable Any.
 */
package analytics

interface FlagValueSource {
    fun resolveFlagValue(): Any?
}
