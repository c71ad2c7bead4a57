package adapters

import android.graphics.Point
import carousel.PublicationsCarouselAdapter

/** The row of a publications section (PublicationsSectionView): covers with their titles. */
open class PublicationsSection(name: String?, pageSize: Point, listener: PublicationsCarouselAdapter.Listener?) :
    PublicationsCarouselAdapter(pageSize, name, null, true, listener)

/** The row of a featured section (PublicationsFeaturedView): large covers, or issues with [haveIssues]. */
class FeaturedSection(name: String?, pageSize: Point, listener: PublicationsCarouselAdapter.Listener?) :
    PublicationsSection(name, pageSize, listener)
