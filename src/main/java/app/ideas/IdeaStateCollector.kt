/*
 * Hands every topicListStateFlow value to an IdeaStateEmitter, and never returns normally.
 */
package app.ideas

suspend fun observeState(fragment: IdeaFragment): Nothing = fragment.sharedViewModel.topicListStateFlow.collect(IdeaStateEmitter(fragment))
