package app.ideas

/**
 * Each state emitted by the shared view model refreshes both adapters of this fragment.
 */
suspend fun IdeaFragment.collectIdeaState() = getSharedViewModel().chatStateFlow.collect(IdeaStateEmitter(this))
