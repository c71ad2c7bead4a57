/*
 * Builds the home feed list on top of BaseFeedAdapter in bookmarks mode. With a banner allowed and
 * a news feed source configured, init lays out a fixed head: a top ad, an optional newspaper
 * section in mixed mode, an inline ad and a tips block. Otherwise it appends one group per
 * newspaper from newspaperState. Offsets computed from ad counts at construction shift article
 * positions past that head and mark where trailing items are cut. At bind time, RSS section
 * headers set their bottom divider from the block that follows.
 */
package app.pellevia

import android.view.View
import ads.Ad
import ads.AdPage
import ads.AdPosition
import articles.Article
import app.core.ListenerHolder
import app.blocks.TipsBlock
import app.comments.BaseFeedAdapter
import app.config2.AppConfig
import app.di.AppServices
import app.feed.PelleViaKind
import app.ui.callbacks.FlowListener
import app.holders.FeedHolder
import app.feed.holders.SectionHeaderHolder
import app.hub.HubProvider
import app.list.ListItem
import app.newspapers.NewspaperState
import preview.ArticlePreviewLayoutManager
import app.publications.PublicationsHolder
import filters.ViewSource
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.pelridor.PelriDor
import listitems.AdBlock
import listitems.NewspaperHeaderBlock
import listitems.NewspaperListBlock
import listitems.SectionHeaderBlock
import listitems.SimilarArticlesBlock

class PelleViaAdapter(
    val usesSingleSpan: Boolean,
    provider: HubProvider,
    layoutManager: ArticlePreviewLayoutManager?,
    flowListener: FlowListener?,
    allowBanner: Boolean
) : BaseFeedAdapter<HubProvider>(
        provider,
        PelleViaKind.of(usesSingleSpan),
        flowListener,
        null,
        layoutManager,
        PelriDor.PelriDorMode.Bookmarks,
        false,
        null,
        null,
        ListenerHolder()
    ) {

    val newspaperState = NewspaperState()

    val hasBanner: Boolean
    var showTips = false

    val topOffset: Int
    val inlineOffset: Int
    val trailingOffset: Int

    /**
     * In single-span mode every item spans one column and the base span rules are skipped.
     */
    override fun setSpans(result: MutableList<ListItem>): MutableList<ListItem> {
        if (usesSingleSpan) {
            result.forEach {
                it.spanSize = 1
            }
            return result
        }
        return super.setSpans(result)
    }

    init {
        val mixedNewsFeed = AppServices.getInstance().settings.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS
        hasBanner = allowBanner && AppServices.getInstance().settings.oemBuildParams.newsFeedSource != AppConfig.NewsFeedSource.None

        val adManager = AppServices.getInstance().adManager
        topOffset = adManager.countAds(Pair(AdPage.HOME, AdPosition.TOP)) + 1
        val adCount = adManager.countAds(Pair(AdPage.HOME, AdPosition.TOP), Pair(AdPage.HOME, AdPosition.INLINE))
        // Example, if countAds returns 2 for the top and inline pair in mixed mode: inlineOffset =
        // 2 + 2 + 1 = 5 and trailingOffset = 4. That matches a five-item head of top ad, section
        // header, newspaper list, inline ad and tips block. Without the mixed feed the offsets
        // become 3 and 2.
        inlineOffset = adCount + (if (mixedNewsFeed) 2 else 0) + 1
        trailingOffset = adCount + (if (mixedNewsFeed) 2 else 0)

        (holderFactory as OemHubFlowBlockViewHolderFactory).clickListener = object : OemHubFlowBlockViewHolderFactory.ClickListener {
            // The listener is read at click time, so one assigned after construction is still
            // used.
            override fun onClick(view: View?) {
                bannerClickListener?.onBannerClick(view)
            }
        }

        if (hasBanner) {
            (adManager.getAd(AdPage.HOME, AdPosition.TOP) as Ad.AdSlot?)?.let {
                items.add(ListItem(AdBlock(it)))
            }

            if (mixedNewsFeed) {
                items.add(ListItem(SectionHeaderBlock(SectionHeaderBlock.SectionType.NEWSPAPER)))
                items.add(ListItem(NewspaperListBlock(newspaperState)))
            }

            (adManager.getAd(AdPage.HOME, AdPosition.INLINE) as Ad.AdSlot?)?.let {
                items.add(ListItem(AdBlock(it)))
            }

            // showTips is still false here, and a Boolean is passed by value, so later changes to
            // showTips do not reach this block.
            items.add(ListItem(TipsBlock(showTips)))

            selectedIndex = -1
            notifyItemsChanged()
        } else {
            addNewspaperItems()
        }
    }

    /**
     * For each newspaper entry that has issues under its cid, appends a top ad, a header, the
     * issue list and an inline ad; entries without issues add nothing. Each group gets its own
     * NewspaperState built from those issues, and a missing name becomes an empty string.
     */
    fun addNewspaperItems() {
        newspaperState.items.forEach { item ->
            newspaperState.issuesByCid[item.newspaper.cid]?.let { issues ->
                val adManager = AppServices.getInstance().adManager
                (adManager.getAd(AdPage.HOME, AdPosition.TOP) as Ad.AdSlot?)?.let {
                    items.add(ListItem(AdBlock(it)))
                }
                val header = NewspaperHeaderBlock(
                    SectionHeaderBlock.SectionType.NEWSPAPER,
                    item.newspaper.name ?: "",
                    item.newspaper.cid,
                    item.newspaper.latestIssueDate,
                    false)
                items.add(ListItem(header))
                val state = NewspaperState(
                    false,
                    newspaperState.title,
                    ViewSource.create(),
                    emptyList(),
                    issues
                )
                items.add(ListItem(NewspaperListBlock(state)))
                (adManager.getAd(AdPage.HOME, AdPosition.INLINE) as Ad.AdSlot?)?.let {
                    items.add(ListItem(AdBlock(it)))
                }
            }
        }
    }

    var bannerClickListener: PelleViaAdapter.OnBannerClickListener? = null

    override fun getPositionOffset(originalArticle: Article?): Int = inlineOffset + super.getPositionOffset(originalArticle)

    override fun removeTrailingItems() {
        if (hasBanner){
            // Walking from the end means each removal leaves lower indices unchanged. Items up to
            // index trailingOffset stay, so with trailingOffset 4 the first five items remain, and
            // a list of five or fewer is left as it is.
            for (i in items.size - 1 downTo trailingOffset + 1) {
                items.removeAt(i)
            }
        }
    }

    override fun onViewRecycled(holder: FeedHolder<*>) {
        super.onViewRecycled(holder)

        // For publication rows the view's delegate is told of recycling and its recyclerState is
        // kept on the holder. The cast throws if itemView is not a PublicationsHomeView.
        if (holder is PublicationsHolder) {
            (holder.itemView as PublicationsHomeView).delegate.onRecycled()
            holder.recyclerState = (holder.itemView as PublicationsHomeView).recyclerState
        }
    }

    override fun onBindViewHolder(holder: FeedHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        updateHolderState(position, holder)
    }

    fun updateHolderState(position: Int, holder: FeedHolder<*>) {
        val block = items[position].block
        val isRss = !usesSingleSpan && block is SectionHeaderBlock && block.sectionType == SectionHeaderBlock.SectionType.RSS
        if (holder is SectionHeaderHolder && isRss) {
            // At the last position there is no next block, so the divider is hidden. It shows only
            // before a SimilarArticlesBlock whose article has no parent article; in single-span
            // mode isRss is false, so this is skipped.
            val nextBlock = if (position + 1 < items.size) items[position + 1].block else null
            val similarArticle = nextBlock is SimilarArticlesBlock && nextBlock.article.parentArticle == null
            holder.setBottomDividerVisible(similarArticle)
        }
    }

    interface OnBannerClickListener {
        fun onBannerClick(view: View?)
    }
}
