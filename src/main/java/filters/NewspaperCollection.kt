package filters

/** A named set of titles that the catalog's filter offers, by their cids. */
class NewspaperCollection(@JvmField val name: String?, @JvmField val cids: List<String> = emptyList())
