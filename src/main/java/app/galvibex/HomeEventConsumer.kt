package app.galvibex

import events.ArticleStateEvent
import io.reactivex.functions.Consumer

/**
 * Events of the home. kind 0: the connection came back (true), and a home that failed to load
 * loads again; kind 1: an article changed, and its row is drawn again.
 */
class HomeEventConsumer(val controller: HomeController, val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            // A reload happens only when the connection is back and the hub is in error; false, or
            // a home that loaded, is left alone.
            0 -> if (value == true && controller.homeViewModel().hubState.getValue() is app.core.Resource.Error<*>) {
                controller.homeViewModel().refresh()
                controller.adapter?.reload()
            }
            else -> controller.refreshItem((value as ArticleStateEvent).article)
        }
    }
}
