package actions

import app.galvibex.HomeController
import articles.Article
import bus.EventBus
import events.ArticleStateEvent
import io.reactivex.functions.Consumer

/**
 * The bookmark of a home article was changed on the service: its row is drawn again, and the
 * other screens that show it hear of it.
 */
class ArticleUpdateConsumer(val controller: HomeController, val article: Article) : Consumer<Any> {

    /**
     * The result is ignored. Only the article given at construction is drawn again and announced.
     */
    override fun accept(result: Any) {
        controller.refreshItem(article)
        EventBus.instance.post(ArticleStateEvent(article))
    }
}
