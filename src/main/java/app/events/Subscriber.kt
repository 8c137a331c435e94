package app.events

/** Marks an object that keeps listeners and notifies them. */
interface Subscriber
