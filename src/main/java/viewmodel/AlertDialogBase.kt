package viewmodel

/**
 * Four values taken together, such as the data of four resources that a screen shows at once
 * (see quad in app.theme.ViewStateUtils). Any of them may be null.
 */
data class AlertDialogBase(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) {
    /** As the state of the product picker, first holds its featured products. */
    val featuredProducts: List<featured.FeaturedProduct>
        get() = (first as? List<*>)?.filterIsInstance<featured.FeaturedProduct>() ?: emptyList()
}
