package bg

import io.reactivex.subjects.PublishSubject

/**
 * The pages of an article search as its list asks for them: each page found goes to [subject];
 * [exhausted] is set once a page brings nothing new.
 */
class ArticlesSearchController {
    /**
     * Nothing in this class resets it, so a fresh search needs a fresh controller.
     */
    @JvmField var exhausted = false
    @JvmField var subject: PublishSubject<List<Any?>>? = null
}
