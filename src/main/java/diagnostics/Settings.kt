package diagnostics

/**
 * How strictly nullability annotations are treated: one level for all of them, an optional level
 * for annotations under migration, and levels for single annotations by name. DescriptionsProvider
 * turns it into lines of text.
 */
class Settings(
    @JvmField val primary: ReportLevel,
    @JvmField val underMigration: ReportLevel? = null,
    @JvmField val annotations: Map<String, ReportLevel> = emptyMap()
)

/**
 * One level of strictness, with the word that describes it.
 */
enum class ReportLevel(@JvmField val description: String) {
    /**
     * Declared from least to most strict, so the ordinal order follows strictness.
     */
    IGNORE("ignore"),
    WARN("warn"),
    STRICT("strict")
}
