package app.core

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/** One background thread for the experiments' storage work, so it runs in order. */
object ExperimentDispatcher {
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    @JvmStatic
    fun get(): CoroutineDispatcher = dispatcher
}
