/*
 * Keeps ad load results per unit id in the shared StatefulAdCache, so a load can start before an
 * ad is needed and its ad can be handed out later. Both submit() and setListener() go through
 * startQuery on the main thread, which looks up the entry for the unit id. With no entry it
 * records an OnStartAd and starts a load; with an OnStartAd it attaches to the running load; with
 * an OnResponseAd it delivers the cached ad, or discards an invalid one and loads again. getAd()
 * reads the same entry synchronously and never starts a load. Each step is reported to every
 * registered AdRequestListener, tagged with the Scene name.
 */
package org.brilaria.hulkx.ads.internal

import androidx.annotation.AnyThread
import androidx.annotation.Keep
import androidx.annotation.MainThread
import app.ad.core.model.AdRequestGuard
import app.ads.core.AdCallback
import app.ads.core.AdLoadCallback
import app.ads.core.AdLoader2
import app.ads.core.AdRequestCache
import app.ads.core2.AdRequestListener
import app.ads.core2.AdsTaskExecutor
import app.ads.core2.OnResponseAd
import app.ads.core2.OnStartAd
import app.ads.core2.AdAction as StatefulAd
import app.ads.core2.StatefulAdCache
import app.ads.core2.AdValidationKt.checkMainThread
import com.google.common.base.Optional

/**
 * The constructor loader is used only as the source of the lazy clone below; cache entries are
 * keyed by its unitId and shared with any other instance using the same unit id.
 */
class CacheImpl<T : AdRequestGuard>(requester: AdLoader2<T>) : AdRequestCache<T> {

    class RequestBinding(
        requester: AdLoader2<*>,
        executorCallback: AdLoadCallback.ExecutorCallback<*>
    )

    /**
     * Every load and cache entry this instance starts uses the object returned by clone(), not the
     * loader passed to the constructor.
     */
    private val requester by lazy {
        requester.clone()
    }

    /**
     * Overwritten by every startQuery, including with null from submit(). Result callbacks read
     * this field when they fire rather than capturing it, so a later setListener redirects results
     * of a load already in flight.
     */
    private var callback: AdLoadCallback<T>? = null

    // when set, results of a new request are no longer passed to [callback]
    @Volatile
    private var closed: Boolean = false

    enum class Scene {
        @Keep
        SUBMIT_AD_REQUEST,
        @Keep
        QUERY_AD,
        @Keep
        GET_AD
    }

    /**
     * Triggers an ad request whose result is kept in the cache instead of being displayed.
     * When the ad is queried using [setListener], the cached [OnResponseAd] is handed out
     * and evicted from the cache once the ad was displayed.
     */
    @AnyThread
    override fun submit() {
        // Posting to main lets submit() be called from any thread, while startQuery enforces the
        // main thread. Passing null clears any callback set earlier, so the result is only stored
        // in the cache.
        AdsTaskExecutor.getInstance().runOnMain {
            startQuery(callback = null, Scene.SUBMIT_AD_REQUEST)
        }
    }

    /**
     * Synchronous lookup that never starts a load and leaves a valid entry in the cache, so
     * repeated calls can return the same ad.
     */
    override fun getAd(): Optional<T> {
        val scene = Scene.GET_AD

        AdRequestListener.registry.forEachListener { listener ->
            listener.onStartGetCachedAd(requester, scene.name)
        }

        val unitId = requester.unitId

        // Check cache first
        val stateful: StatefulAd? = StatefulAdCache.instance.getStatefulAd(unitId)

        // An OnStartAd, meaning a load still running, falls to the else branch and is reported as
        // absent, just like no entry.
        if (stateful is OnResponseAd) {
            val cachedAdType = stateful.requester.adType
            val expectedAdType = requester.adType
            if (cachedAdType == expectedAdType) {
                if (stateful.isValid) {
                    AdRequestListener.registry.forEachListener { listener ->
                        listener.onCachedOnResponseAdPresent(
                            stateful.requester,
                            scene.name
                        )
                    }

                    // Unchecked cast; the adType equality above is the only check that the stored
                    // ad is a T.
                    val ad = stateful.ad as T
                    return Optional.of(ad)
                } else {
                    // cached Ad is Invalid
                    stateful.perform()
                    // An invalid entry gets perform() and is removed, then absent is returned;
                    // unlike loadFromCache, no new load is started here.
                    StatefulAdCache.instance.removeStatefulAd(unitId)

                    AdRequestListener.registry.forEachListener { l ->
                        l.onCachedOnResponseAdInvalid(
                            stateful.requester,
                            scene.name
                        )
                    }
                }
            } else {
                // On a type mismatch the foreign entry stays cached and absent is returned.
                AdRequestListener.registry.forEachListener { l ->
                    l.onCachedAdTypeNotMatchExpectedAdType(
                        stateful.requester,
                        requester,
                        scene.name
                    )
                }
            }
        } else {
            AdRequestListener.registry.forEachListener { listener ->
                listener.onCachedAdAbsent(requester, scene.name)
            }
        }

        return Optional.absent<T>()
    }

    /**
     * This method triggers 2nd step when the client actually needs an Ad to display.
     *
     * @param callback when Ad available then [AdLoadCallback.onSuccess] is called or [AdLoadCallback.onFailure]
     * otherwise.
     */
    @MainThread
    override fun setListener(callback: AdLoadCallback<T>) {
        // Unlike submit(), nothing is posted; checkMainThread in startQuery enforces the caller's
        // thread.
        startQuery(callback, Scene.QUERY_AD)
    }

    /**
     * Called by startQuery once the entry holds a finished response whose adType matches;
     * requester is the loader stored in that entry.
     */
    private fun loadFromCache(
        requester: AdLoader2<T>,
        cached: OnResponseAd,
        unitId: String,
        scene: Scene
    ) {
        if (cached.isValid) {
            AdRequestListener.registry.forEachListener { listener ->
                listener
                    .onCachedOnResponseAdPresent(requester, scene.name)
            }

            val ad = cached.ad as T

            // With a null callback (submit path) the valid ad stays cached for a later
            // setListener. The entry is removed only in onComplete, so a delivered ad that never
            // completes is handed out again to the next query.
            callback?.onSuccess(
                requester,
                ad,
                object : AdCallback {
                    override fun onComplete() {
                        StatefulAdCache.instance.removeStatefulAd(unitId)
                        AdRequestListener.registry.forEachListener { l ->
                            l.onAdDisplayed(
                                requester,
                                ad,
                                scene.name
                            )
                        }
                    }

                    // Cancel only reports and leaves the entry cached.
                    override fun onCancel() {
                        AdRequestListener.registry.forEachListener { l ->
                            l.onAdStartShow(
                                requester,
                                ad,
                                scene.name
                            )
                        }
                    }
                })
        } else {
            AdRequestListener.registry.forEachListener { listener ->
                listener
                    .onCachedOnResponseAdInvalid(requester, scene.name)
            }

            // The entry is removed before retrying, so the recursive startQuery finds no entry and
            // starts a fresh load instead of looping back here.
            cached.perform()
            StatefulAdCache.instance.removeStatefulAd(unitId)

            // try to load again
            startQuery(callback, scene)
        }
    }

    /**
     * Reached when the entry is an OnStartAd: a load started earlier, possibly by submit() or
     * another instance with the same unit id, is still running, so this attaches to it instead of
     * loading again.
     */
    private fun handleRequest(requester: AdLoader2<T>, scene: Scene) {
        AdRequestListener.registry.forEachListener { listener ->
            listener
                .onCachedOnStartAdPresent(requester, scene.name)
        }

        // With no callback, as after submit(), nothing is attached; the original load's own
        // callback still stores the result in the cache.
        val callback = this.callback
        if (callback != null) {
            // Built with AdsTaskExecutor.mainExecutor, the same executor the fresh-load path in
            // startQuery uses.
            val executorCallback = AdLoadCallback.ExecutorCallback(
                AdsTaskExecutor.mainExecutor,
                object : AdLoadCallback<T> {
                    override fun onSuccess(
                        requester: AdLoader2<T>, ad: T, reporter: AdCallback
                    ) {
                        // Delivers to the field as it is at delivery time, not to the local
                        // callback captured above.
                        this@CacheImpl.callback?.onSuccess(
                            requester,
                            ad,
                            object : AdCallback {
                                override fun onComplete() {
                                    StatefulAdCache.instance
                                        .removeStatefulAd(requester.unitId)
                                    AdRequestListener.registry.forEachListener { l ->
                                        l.onAdDisplayed(
                                            requester,
                                            ad,
                                            scene.name
                                        )
                                    }
                                }

                                override fun onCancel() {
                                    AdRequestListener.registry.forEachListener { l ->
                                        l.onAdStartShow(
                                            requester,
                                            ad,
                                            scene.name
                                        )
                                    }
                                }
                            })
                        AdRequestListener.registry.forEachListener { l ->
                            l.onRequestResponse(requester, ad, scene.name)
                        }
                    }

                    override fun onFailure(requester: AdLoader2<T>, e: Throwable?) {
                        this@CacheImpl.callback?.onFailure(requester, e)
                        AdRequestListener.registry.forEachListener { l ->
                            l.onRequestFailure(
                                requester,
                                e,
                                scene.name
                            )
                        }
                    }
                })

            // Attaches to the loader stored in the entry, which may be another instance's clone.
            requester.addCallback(executorCallback)

            RequestBinding(requester, executorCallback)
        }
    }

    /**
     * Stores the callback first, so every branch below and every later result callback sees the
     * new one.
     */
    @MainThread
    private fun startQuery(callback: AdLoadCallback<T>?, scene: Scene) {
        checkMainThread()

        this.callback = callback

        // GET_AD is handled by getAd() and gets no start event here.
        AdRequestListener.registry.forEachListener { listener ->
            when (scene) {
                Scene.SUBMIT_AD_REQUEST -> listener.onStartSubmitAdRequest(requester, scene.name)
                Scene.QUERY_AD -> listener.onStartQueryCachedAd(requester, scene.name)
                else -> {}
            }
        }

        val unitId = requester.unitId

        val stateful: StatefulAd? = StatefulAdCache.instance.getStatefulAd(unitId)

        if (stateful != null) {
            val cachedAdType = stateful.requester.adType
            val expectedAdType = requester.adType
            // For example, an entry left by a loader of another adType under the same unit id: the
            // callback gets an IllegalArgumentException naming both types and positions, the entry
            // stays, and no load starts.
            if (cachedAdType != expectedAdType) {
                val message = """
                    
                    AdType does NOT match for adPositionId: $unitId
                    
                    Cache:
                    adType: ${cachedAdType}
                    position: ${stateful.requester.position}
                    
                    Expect:
                    adType: $expectedAdType
                    position: ${requester.position}
                """.trimIndent()
                this.callback?.onFailure(requester, IllegalArgumentException(message))

                AdRequestListener.registry.forEachListener { listener ->
                    listener.onCachedAdTypeNotMatchExpectedAdType(
                        stateful.requester,
                        requester,
                        scene.name
                    )
                }
            } else {
                // An entry that is neither OnStartAd nor OnResponseAd leads to no action and no
                // callback.
                val cachedRequester = stateful.requester as AdLoader2<T>
                if (stateful is OnStartAd) {
                    handleRequest(cachedRequester, scene)
                } else if (stateful is OnResponseAd) {
                    loadFromCache(cachedRequester, stateful, unitId, scene)
                }
            }
        } else {
            AdRequestListener.registry.forEachListener { listener ->
                listener.onCachedAdAbsent(requester, scene.name)
            }

            // No entry: a fresh load with this instance's clone, whose result callbacks use the
            // main executor.
            val executorCallback = AdLoadCallback.ExecutorCallback(AdsTaskExecutor.mainExecutor,
                object : AdLoadCallback<T> {
                    override fun onSuccess(requester: AdLoader2<T>, ad: T, reporter: AdCallback) {
                        // Replaces the OnStartAd with the response even when no one listens; for
                        // example, after submit() a later setListener finds this OnResponseAd and
                        // goes through loadFromCache.
                        StatefulAdCache.instance.removeStatefulAd(unitId)
                        StatefulAdCache.instance.putStatefulAd(unitId, OnResponseAd(requester, ad))

                        // Both checks happen at delivery time, so a callback set after the load
                        // started still receives the result.
                        if (!closed && this@CacheImpl.callback != null) {
                            this@CacheImpl.callback?.onSuccess(
                                requester,
                                ad,
                                object : AdCallback {
                                    override fun onComplete() {
                                        StatefulAdCache.instance.removeStatefulAd(unitId)
                                        AdRequestListener.registry.forEachListener { l ->
                                            l.onAdDisplayed(
                                                requester,
                                                ad,
                                                scene.name
                                            )
                                        }
                                    }

                                    override fun onCancel() {
                                        AdRequestListener.registry.forEachListener { l ->
                                            l.onAdStartShow(
                                                requester,
                                                ad,
                                                scene.name
                                            )
                                        }
                                    }
                                })
                        }
                        AdRequestListener.registry.forEachListener { l ->
                            l.onRequestResponse(requester, ad, scene.name)
                        }
                    }

                    override fun onFailure(requester: AdLoader2<T>, e: Throwable?) {
                        // Clearing the OnStartAd on failure lets the next query start a new load
                        // instead of attaching to a finished request.
                        StatefulAdCache.instance.removeStatefulAd(unitId)
                        if (!closed && this@CacheImpl.callback != null) {
                            this@CacheImpl.callback?.onFailure(requester, e)
                        }
                        AdRequestListener.registry.forEachListener { l ->
                            l.onRequestFailure(
                                requester,
                                e,
                                scene.name
                            )
                        }
                    }
                })

            // Recording OnStartAd before load() makes a query arriving during the load join it
            // through handleRequest rather than start a second load, and keeps this put from
            // overwriting a result delivered during load().
            StatefulAdCache.instance.putStatefulAd(unitId, OnStartAd(requester))
            requester.load(executorCallback)
            // onStartRequest is reported only after load() has been called.
            AdRequestListener.registry.forEachListener { listener ->
                listener.onStartRequest(requester, scene.name)
            }
        }
    }
}
