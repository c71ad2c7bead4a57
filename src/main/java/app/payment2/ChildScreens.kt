package app.payment2

import com.bluelinelabs.conductor.Controller

/**
 * The screens shown inside a screen (in its child routers), as the screens that close themselves
 * out of their host reach them: remove takes a child out; a host left without children closes.
 */
class ChildScreens(val host: BaseFragment2) {

    /** Takes the child screen out of the host's child router that shows it. */
    fun remove(child: Controller) {
        for (router in host.childRouters) {
            // Identity, not equals: only that instance is popped, from each child router that
            // holds it.
            if (router.backstack.any { it.controller === child }) {
                router.popController(child)
            }
        }
        // A host with no child routers at all also finishes, since all() holds on an empty list.
        if (host.childRouters.all { it.backstackSize == 0 }) {
            host.finish()
        }
    }

    /** Runs the changes at once; a closed host takes them as well. */
    fun commitAllowingStateLoss(changes: ChildScreens.() -> Unit) {
        changes()
    }
}
