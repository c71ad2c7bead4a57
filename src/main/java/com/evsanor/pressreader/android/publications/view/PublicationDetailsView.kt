/*
 * Shows a vertical grid of newspaper publications in one RecyclerView, either through a paged
 * adapter fed by the view model's items LiveData or through a list adapter given the newspapers
 * directly. Construction inflates the layout, installs a grid layout manager with a column span
 * lookup and a single spacing decoration, then applies horizontal padding. showNewspapers builds a
 * new adapter only when needed, sizing cells from the measured width, and otherwise resubmits
 * items. A scroll request that arrives before a paged adapter exists is kept in pendingScroll and
 * replayed after the next adapter build. onClear and the shared disposables are released when the
 * view detaches.
 */
package com.evsanor.pressreader.android.publications.view

import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter
import adapters.PublicationListAdapter
import adapters.PublicationPagedAdapter
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import decoration.GridItemDecoration
import io.reactivex.disposables.CompositeDisposable
import extensions.whenLaidOut
import grid.GridCalculator
import helpers.ColumnSpanLookup
import helpers.PublicationClearAction
import observers.PublicationsObserver
import app.search.PublicationDetailsViewModel
import java.util.Date

class PublicationDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Assigned in init and read by every method, so init must set it before any other call.
     */
    private lateinit var itemsRecycler: RecyclerView
    var onClear: (() -> Unit)? = null
    /**
     * Holds a deferred scrollToDate call. It runs once at the end of an adapter rebuild and is
     * then cleared.
     */
    private var pendingScroll: (() -> Unit)? = null
    /**
     * Shared by every adapter this view creates. It is cleared on detach.
     */
    private val disposables = CompositeDisposable()
    val verticalItemSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    /**
     * Used as the spacing for cell width and subtracted from the right padding in updatePadding.
     * setRecyclerHorizontalPaddings replaces it.
     */
    var horizontalItemSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    /**
     * -1 means no override. updatePadding uses the dimension resource whenever this is not above
     * zero, so 0 also falls back.
     */
    private var horizontalPadding = -1
    /**
     * Mode of the current adapter. showNewspapers compares it with showPaged to decide on a
     * rebuild, then overwrites it.
     */
    var paged = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)
        if (view != null) {
            itemsRecycler = view.findViewById(R.id.publications_detailed_items_view)
            // Removes every existing decoration, so the grid decoration added below is the only
            // one.
            while (itemsRecycler.itemDecorationCount > DEFAULT_VALUE) {
                itemsRecycler.removeItemDecorationAt(DEFAULT_VALUE)
            }
            val columns = resources.getInteger(R.integer.publications_column_count)
            GridLayoutManager(context, columns).apply {
                // 1 is RecyclerView.VERTICAL, so the grid scrolls vertically.
                orientation = 1
                spanSizeLookup = ColumnSpanLookup(this@PublicationDetailsView, columns)
            }.also {
                itemsRecycler.layoutManager = it
            }
            // Adds vertical spacing between cells, with ServiceSelectionFrameLayout listed as an
            // excluded class.
            itemsRecycler.addItemDecoration(GridItemDecoration(verticalItemSpacing).apply {
                excludedClasses = ArrayList<Class<*>>().apply {
                    add(ServiceSelectionFrameLayout::class.java)
                }
            })
            updatePadding()
        }
    }

    fun showNewspapers(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationDetailsViewModel,
        showPaged: Boolean,
        autoSwitchPagedEnabled: Boolean = false,
        hasSectionNameOverriding: Boolean = true,
        checkForContentData: Boolean = false
    ) {
        // True when the adapter is null or not a PublicationAdapter, or when the requested mode
        // differs from the current one. For example, a paged adapter with showPaged false gives
        // true. paged is updated in either case.
        val needRefresh = itemsRecycler.adapter
            .let { it !is PublicationAdapter || paged != showPaged }
            .also { paged = showPaged }

        // Without a rebuild, only list mode resubmits the newspapers. Paged mode keeps its
        // LiveData observer and ignores the argument.
        if (needRefresh) {
            // The body reads measuredWidth, so it runs through whenLaidOut and not immediately.
            whenLaidOut {
                // Runs the previous paged mode's clear action before its adapter is replaced.
                onClear?.invoke()
                onClear = null
                val columns = resources.getInteger(R.integer.publications_column_count)
                // The available width is the view width minus the recycler's left and right
                // padding.
                val cellWidth = GridCalculator.cellWidth(
                    horizontalItemSpacing,
                    columns,
                    measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight,
                    columns
                )
                // Height keeps a fixed 1.29 ratio. A 200 px cell width gives 258 px.
                val cellHeight = (cellWidth * 1.29f).toInt()

                if (paged) {
                    itemsRecycler.adapter = PublicationPagedAdapter(
                        Point(cellWidth, cellHeight),
                        false,
                        disposables,
                        lifecycleOwner,
                        viewModel,
                        autoSwitchPagedEnabled
                    ).apply {
                        isPaged = true
                    }

                    // In paged mode the items come from viewModel.items through
                    // PublicationsObserver, not from the newspapers argument.
                    viewModel.items.observe(
                        lifecycleOwner,
                        PublicationsObserver(this, viewModel)
                    )

                    // Stored so that the next rebuild or a detach runs PublicationClearAction.
                    onClear = PublicationClearAction(this, lifecycleOwner, viewModel)
                } else {
                    itemsRecycler.adapter = PublicationListAdapter(
                        Point(cellWidth, cellHeight),
                        false,
                        disposables,
                        lifecycleOwner,
                        viewModel,
                        autoSwitchPagedEnabled,
                        NewspaperFilter.Mode.All,
                        hasSectionNameOverriding,
                        checkForContentData
                    )
                    // In list mode the newspapers are converted to HubItemView entries and
                    // submitted directly.
                    itemsRecycler.adapter.let {
                        it as PublicationAdapter
                    }.submitItems(newspapers.toHubItemViewPublications())
                }

                // Replays a scroll that was requested before this adapter existed.
                pendingScroll?.invoke()
                pendingScroll = null
            }
        } else if (!paged) {
            (itemsRecycler.adapter as PublicationAdapter)
                .submitItems(newspapers.toHubItemViewPublications())
        }
    }

    /**
     * Searches the paged adapter's items for a publication whose first item's newspaper date
     * equals date, and scrolls to it. A null date matches only newspapers with a null date. With
     * any other adapter, or none, the call is stored in pendingScroll.
     */
    fun scrollToDate(date: Date?) {
        (itemsRecycler.adapter as? PublicationPagedAdapter)
            ?.also { adapter ->
                adapter.items.orEmpty()
                    .forEachIndexed { index, publication ->
                        val publicationView = publication as? HubItemView.Publication
                        // Entries that are not HubItemView.Publication are skipped.
                        if (publicationView != null &&
                            (publicationView.firstItem() as HubItem.Newspaper).newspaper.date == date
                        ) {
                            // The loop does not stop on a match, so when several dates match, the
                            // last index decides the final position.
                            itemsRecycler.scrollToPosition(index)
                        }
                    }
            }
            // The adapter is not set yet: retry once the items are shown
            ?: run {
                pendingScroll = { scrollToDate(date) }
            }
    }

    /**
     * Left padding is the override or the edge resource, and right padding is that value minus
     * horizontalItemSpacing. For example, 16 and 8 give left 16 and right 8. Top and bottom
     * padding are kept.
     */
    fun updatePadding() {
        (if (horizontalPadding > DEFAULT_VALUE) horizontalPadding else resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)).let {
            val adjustedPadding = it - horizontalItemSpacing
            itemsRecycler.setPadding(
                it,
                itemsRecycler.paddingTop,
                adjustedPadding,
                itemsRecycler.paddingBottom
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // clear leaves the CompositeDisposable usable for adapters created after the view is
        // reattached, unlike dispose.
        disposables.clear()

        onClear?.invoke()
        onClear = null
    }

    /**
     * Changes only the bottom padding. updatePadding keeps this value because it preserves top and
     * bottom.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            offset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }

    /**
     * Stores both values and reapplies padding at once. A horizontalPadding of 0 or less falls
     * back to the edge resource, but the new spacing still applies.
     */
    fun setRecyclerHorizontalPaddings(horizontalPadding: Int, horizontalItemSpacing: Int) {
        this.horizontalPadding = horizontalPadding
        this.horizontalItemSpacing = horizontalItemSpacing

        updatePadding()
    }

    companion object {
        /**
         * Zero, used both as the first decoration index and as the padding threshold.
         */
        const val DEFAULT_VALUE = 0
    }
}
