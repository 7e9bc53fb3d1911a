/*
 * One loader serves one placement and ad type. loadSspAdOffer builds the JSON body, runs the
 * blocking request on a shared cached thread pool, parses the offers with OfferParser and posts
 * the outcome to the main thread. The companion's three error codes are the ones
 * MeiShuInit.getErrorCode maps to the engine's codes.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.net.request.NativeAdViewHolder
import app.net.request.NetworkResult
import app.net.request.body.BodyRequest
import app.net.request.parser.ResponseParser
import java.util.concurrent.Executors
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okio.BufferedSink
import org.json.JSONObject
import org.lorvaria.ssplib.net.ParamHelper

/**
 * Asks the SSP server for the offers of one placement: posts the device and app parameters that
 * ParamHelper gathers, with the placement, position, ad type and package, as JSON to the server URL of
 * the SDK's cloud file, and hands the first offer of the answer ({"offers": [...]}) to the listener on
 * the main thread. No URL, a failed request or an empty answer reach onSspOfferFailed.
 */
open class BaseAdLoader(
    private val context: Context,
    private val placementId: String,
    private val adType: SspAdConstants.AD_TYPE,
    private val packageName: String?
) {
    fun loadSspAdOffer(positionId: String, listener: IAdLoadListener) {
        val url = SspProp.offerUrl
        // This failure is reported at once on the calling thread, not posted to the main thread
        // like the other outcomes.
        if (url.isBlank()) {
            listener.onSspOfferFailed("no server url", ERROR_NO_SERVER)
            return
        }
        executor.execute {
            // Any exception thrown out of the request becomes a failed result, so it still reaches
            // the listener as a failure.
            val result = try {
                NativeAdViewHolder(context, OfferRequest(url, requestBody(positionId)), OfferParser(positionId)).execute()
            } catch (e: Exception) {
                NetworkResult<List<SspAdOffer>>(-1, 0, e)
            }
            val offers = result.data
            handler.post {
                // Null data means the request failed (ERROR_NETWORK), and an empty list means the
                // server answered without offers (ERROR_NO_FILL). Otherwise only the first offer
                // is delivered and the rest are dropped.
                when {
                    offers == null -> listener.onSspOfferFailed("request failed (${result.code}, ${result.httpStatus})", ERROR_NETWORK)
                    offers.isEmpty() -> listener.onSspOfferFailed("no fill", ERROR_NO_FILL)
                    else -> listener.onSspOfferLoaded(offers[0])
                }
            }
        }
    }

    private fun requestBody(positionId: String): String {
        // Starts from ParamHelper's device and app parameters; any key put after this overwrites
        // one of the same name.
        val json = JSONObject(ParamHelper.genPermParams(context))
        json.put("placementId", placementId)
        json.put("positionId", positionId)
        json.put("adType", adType.typeName)
        // A null or blank packageName falls back to this app's own package.
        json.put("packageName", if (packageName.isNullOrBlank()) ParamHelper.getPackageName(context) else packageName)
        // The session id, local time, zone and network state are taken fresh for each request.
        json.put("sessionId", ParamHelper.genSessionId())
        json.put("localTime", ParamHelper.getLocalTime())
        json.put("localZone", ParamHelper.getLocalZone())
        json.put("netStatus", ParamHelper.getNetStatus(context))
        if (DEBUG) Log.d("SspLibAA", "request $json")
        return json.toString()
    }

    private class OfferRequest(private val url: String, private val body: String) : BodyRequest() {
        override fun getServerUrl(): String = url
        override fun getModuleName(): String = ParamHelper.getModuleName()
        override fun contentType(): MediaType = ParamHelper.getContentType().toMediaType()
        override fun writeTo(sink: BufferedSink) {
            sink.writeUtf8(body)
        }
    }

    /**
     * An inner class, so it can read the loader's placementId and adType for each offer.
     */
    private inner class OfferParser(private val positionId: String) : ResponseParser<List<SspAdOffer>>() {
        override fun parser(response: Response): NetworkResult<List<SspAdOffer>> {
            // A missing body is read as "{}" and a missing "offers" array as zero offers, so both
            // cases end as no fill rather than a failure.
            val offers = JSONObject(response.body?.string() ?: "{}").optJSONArray("offers")
            val list = ArrayList<SspAdOffer>()
            for (i in 0 until (offers?.length() ?: 0)) {
                // The !! holds because the loop runs zero times when offers is null.
                list.add(SspAdOffer.fromJson(offers!!.getJSONObject(i), placementId, positionId, adType))
            }
            return NetworkResult(list)
        }
    }

    companion object {
        const val ERROR_NO_SERVER = 1000
        const val ERROR_NO_FILL = 1001
        const val ERROR_NETWORK = 1002
        /**
         * Shared by all loaders. A cached pool starts a thread per concurrent request and reuses
         * idle ones.
         */
        private val executor = Executors.newCachedThreadPool()
        private val handler = Handler(Looper.getMainLooper())
    }
}
