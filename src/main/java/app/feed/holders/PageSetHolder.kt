/*
 * Shows a page set as a masthead, a page-count line, the first page's date, page thumbnails and a
 * context-menu button. bind looks up the set's catalog item. If the item has a masthead, bind
 * builds a masthead image URL and calls bindPageSet right away. Otherwise it loads the edition
 * with retries and observes the result on the main thread, and PageSetLoadConsumer handles both
 * the result and the error. The subscription sits in a CompositeDisposable, and recycle clears it
 * along with the pending thumbnail image request, so a late response is dropped instead of landing
 * on a reused view.
 */
package app.feed.holders

import android.view.View
import android.widget.TextView
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.net.EditionRequests
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import com.evsanor.pressreader.android.reading.pelridor.PelriDor
import app.di.AppServices
import app.ui.callbacks.FlowListener
import clicks.ClickListener
import display.DisplayUtils as Dimensions
import images.ImageRequests
import listitems.Block
import listitems.PageSetBlock
import ep.odyssey.ImageLoader
import menus.MenuClickListener
import pages.PageSet
import preview.ArticlePreviewLayoutManager
import retry.RetryPolicy
import server.ImageServer
import splash.SplashFragment

class PageSetHolder(view: View) : BlockHolder<Block>(view) {

    private val status: TextView = view.findViewById(R.id.status)
    private val pagesAmount: TextView = view.findViewById(R.id.tv_pages_amount)
    private val date: TextView = view.findViewById(R.id.tv_date)
    private val pageSetView: PageSetView = view.findViewById(R.id.pages_frame)
    private val contextMenuButton: View = view.findViewById(R.id.image_contextMenu)
    /**
     * CompositeDisposable.clear disposes every subscription it holds but can still take new ones,
     * so one instance serves every bind of this holder.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Set on each bind.
     */
    private var service: Service? = null

    override fun recycle() {
        ImageRequests.clear(pageSetView.context, pageSetView.target)
        disposables.clear()
    }

    override fun bind(
        service: Service,
        model: Block,
        listener: FlowListener,
        imageLoader: ImageLoader?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: PelriDor.Mode
    ) {
        val pageSetBlock = model as PageSetBlock
        this.service = service
        val pageSet = pageSetBlock.pageSet
        // The result is null when the repository has no entry for the set's id, and that case
        // takes the loading branch below.
        val item: CatalogItem? = AppServices.getInstance().getDataRepository().findCatalogItem(pageSet.id)

        if (item?.masthead != null) {
            val maxHeight = status.context.getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
            // Prefers the colour image and falls back to the white one, or gives null if neither
            // id is set. With a maxHeight of 48, the URL is baseUrl + id +
            // "?encoding=png&height=48".
            val masthwadUrl = item.masthead?.let {
                if (it.colorImageId != null) {
                    ImageServer.getInstance().config.baseUrl + it.colorImageId + "?encoding=png" + "&height=%s".format(maxHeight)
                } else if (it.whiteImageId != null) {
                    ImageServer.getInstance().config.baseUrl + it.whiteImageId + "?encoding=png" + "&height=%s".format(maxHeight)
                } else {
                    null
                }
            }
            // Passes the catalog item's title and availability, so no network call is made on this
            // branch.
            bindPageSet(pageSet, item.title, masthwadUrl, item.isAvailable, listener, articlePreviewLayoutManager)
        } else {
            // 0 handles the loaded result, 1 the error
            disposables.add(EditionRequests.load(service, pageSet.key).map(RetryPolicy(service, 15)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PageSetLoadConsumer(this, pageSet, listener, articlePreviewLayoutManager, 0),
                    PageSetLoadConsumer(this, pageSet, listener, articlePreviewLayoutManager, 1)))
        }
    }

    fun bindPageSet(
        pageSet: PageSet,
        name: String,
        imageUrl: String?,
        isAvailable: Boolean,
        listener: FlowListener,
        layoutManager: ArticlePreviewLayoutManager

    ) {
        pageSetView.setOuterPaddingNeeded(false)
        pageSetView.bind(pageSet.pages, pageSet.startPage, isAvailable, false, listener, layoutManager)

        SplashFragment.bindMasthead(name, imageUrl, status)

        // One page selects the singular string and any other count selects the plural. The count
        // is then put into the string with String.format, as in "3 pages".
        val pagesAmountTextRes =
            if (pageSet.pages.size == 1) R.string.article_flow_bookmarks_page_set_page_amount else R.string.article_flow_bookmarks_page_set_pages_amount
        val pagesAmountTextBase = pagesAmount.context.getString(pagesAmountTextRes)
        val pagesAmountText = String.format(pagesAmountTextBase, pageSet.pages.size)
        pagesAmount.text = pagesAmountText
        // With more than one page, the view gets 2dp of right and bottom padding and the
        // multi-page background. A single page gets no padding and a transparent background, so a
        // reused holder never keeps the other style.
        val backgroundType = if (pageSet.pages.size > 1) {
            pageSetView.setPadding(0, 0, Dimensions.dpToPx(2), Dimensions.dpToPx(2))
            R.drawable.bookmarks_multiple_page_set_background
        } else {
            pageSetView.setPadding(0, 0, 0, 0)
            android.R.color.transparent
        }
        pageSetView.setBackgroundResource(backgroundType)

        // Reads the first page, so an empty pages list throws here.
        date.text = pageSet.pages[0].date
        itemView.setOnClickListener(ClickListener(pageSet, listener))
        // The menu listener receives this holder along with the listener and the page set.
        contextMenuButton.setOnClickListener(MenuClickListener(listener, pageSet, this))
    }

    companion object {
        const val defaultMode = 0
    }
}
