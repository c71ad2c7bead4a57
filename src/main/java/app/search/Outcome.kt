/*
 * Sealed hierarchy with a single subclass, Idle, declared as a class, so each instance is
 * distinct.
 */
package app.search

sealed class Outcome {
    class Idle : Outcome()
}
