/*
 * Adapts the collection screen for a parent controller that hosts several feeds. A menu click
 * opens the collection picker for a result, passing the parent's loaded channel ids, when the feed
 * source is the publications RSS feed; otherwise it opens the picker plainly. The inflated layout
 * always hides its back control, and hides its menu control in the tabs-only RSS layout mode.
 */
package app.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config2.AppConfig
import app.core.Resource
import collectiondata.CollectionsData
import app.galvibex.OemMultipleGalviBexViewController
import com.evsanor.calgarysun.market2.R.id as ViewIds

class RssCollectionController(args: Bundle) : CollectionController(args) {

    override fun onCollectionsMenuClick(view: View) {
        // The cast is unchecked, so a parent of any other type throws ClassCastException here.
        val parentController = parentController as OemMultipleGalviBexViewController
        if (parentController.viewModel.feedSource == AppConfig.NewsFeedSource.PublicationsRSSFeed) {
            val bundle = Bundle()
            val channelCids = parentController.viewModel.channels.value?.data
            // If channels have not loaded, the bundle goes out without a CHANNEL_CIDS entry at
            // all, not with an empty list.
            if (channelCids != null) {
                bundle.putStringArrayList("CHANNEL_CIDS", ArrayList(channelCids))
            }
            parentController.pageController.openCollectionForResult(view, parentController.dialogRouter, bundle, 41002)
        } else {
            val bundle = Bundle()
            parentController.pageController.openCollection(view, parentController.dialogRouter, bundle, 41003)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        val layout = super.onCreateView(inflater, container, bundle)
        layout.findViewById<View>(ViewIds.collection_back).visibility = View.GONE
        layout.findViewById<View>(ViewIds.collection_menu).visibility = if (AppConfig.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS) View.GONE else View.VISIBLE
        return layout
    }

    /**
     * The empty body means nothing runs in this screen when collections finish loading.
     */
    override fun onCollectionsLoaded(resource: Resource<CollectionsData>) {}
}
