package bg

import com.evsanor.pressreader.android.publications.model.RegionsInfo

/** The regions a title search can be narrowed to. */
class RegionsAdapter(items: MutableList<RegionsInfo.Region>) : FilterItemsAdapter<RegionsInfo.Region>(items, null) {
    override fun label(item: RegionsInfo.Region): String? = item.name
}
