/*
 * Holds a three-part version ordered by major, then minor, then patch. It parses dotted strings
 * and returns null instead of throwing on blank or non-numeric input.
 */
package io.bidmachine.analytics.internal.util

data class SemanticVersion(private val major: Int, private val minor: Int, private val patch: Int) :
    Comparable<SemanticVersion> {

    override fun compareTo(other: SemanticVersion): Int {
        return compareVersions(other)
    }

    private fun compareVersions(other: SemanticVersion): Int {
        // Returns as soon as a component differs, so 2.0.0 ranks above 1.9.9 whatever the lower
        // parts are.
        major.compareTo(other.major).also { if (it != 0) return it }
        minor.compareTo(other.minor).also { if (it != 0) return it }
        return patch.compareTo(other.patch)
    }

    override fun toString(): String = "$major.$minor.$patch"

    companion object Parser {

        fun parse(versionString: String): SemanticVersion? {
            return runCatching {
                // Because runCatching is inline, this return exits parse directly with null.
                if (versionString.isBlank()) return null

                val parts = versionString.split(".")
                if (parts.isEmpty()) return null

                var major = 0
                var minor = 0
                var patch = 0

                // Only the first seven parts are taken into account
                parts.take(7).forEachIndexed { index, part ->
                    when (index) {
                        0 -> major = part.toInt()
                        1 -> minor = part.toInt()
                        2 -> patch = part.toInt()
                        else -> patch = patch * 100 + part.toInt() // concat all remaining parts
                    }
                }

                SemanticVersion(major, minor, patch)
            }.getOrNull()
        }
    }
}
