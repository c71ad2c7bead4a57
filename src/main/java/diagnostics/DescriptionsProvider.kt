/*
 * Builds the diagnostics description list from settings: the primary description first, then an
 * under-migration entry when that setting is present, then one "@name:" entry per annotation, in
 * iteration order.
 */
package diagnostics

class DescriptionsProvider(@JvmField val settings: Settings) :
    () -> Array<String> {

    override fun invoke(): Array<String> {
        val list = mutableListOf<String>()

        list.add(settings.primary.description)

        val underMigration = settings.underMigration
        if (underMigration != null) {
            list.add("under-migration:${underMigration.description}")
        }

        settings.annotations.forEach { (name: String, schema) ->
            list.add("@$name:${schema.description}")
        }

        return list.toTypedArray()
    }
}
