/*
 * Models what a book purchase lookup can yield: an access status, a product to buy, or nothing to
 * offer.
 */
package app.books.access

import com.evsanor.pressreader.android.core.catalog.books.model.BookAccessStatus
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct

sealed class BookPurchaseState {

    class AccessStatusState(status : BookAccessStatus) : BookPurchaseState()

    class ProductPurchaseState(val product: BookPurchaseProduct) : BookPurchaseState()

    object EmptyPurchaseState : BookPurchaseState()
}
