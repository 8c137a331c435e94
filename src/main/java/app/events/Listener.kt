package app.events

/** Told by a [Subscriber] when it notifies. */
interface Listener {
    /**
     * Called on every notification. No data is passed, so the listener reads any state it needs
     * itself.
     */
    fun onNotify()
}
