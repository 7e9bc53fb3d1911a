/*
 * Returns a best-effort device location right away and starts a background fix only as a last
 * resort. checkAndGetLocation checks permission and then tries, in order, the passive provider's
 * last fix, the in-memory cache and the coordinates saved in shared preferences. When all of these
 * fail, it registers for updates on GPS or network and returns null for that call. The listener
 * stores the first fix in memory and preferences and then unregisters. A delayed main-looper
 * message unregisters it after a timeout if no fix arrives. A timestamp saved in preferences
 * limits registrations to one per configured interval.
 */
package org.lorvaria.ssplib.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import org.lorvaria.ssplib.SspLocation
import org.lorvaria.ssplib.SspProp
import org.lorvaria.ssplib.SspSdk
import org.lorvaria.ssplib.SspSharePref

public class LocationUtils {
    companion object{
        const val TAG = "LocationUtils"
        val DEBUG = false

        /**
         * Assigned in checkAndGetLocation only after the permission check; the listener and
         * handler use it only after a registration.
         */
        private lateinit var mManager: LocationManager
        /**
         * Once set, this cache answers later calls before the preferences are read. Only a passive
         * fix or a new listener fix replaces it.
         */
        private var mLocation: SspLocation? = null
        const val REMOVE_LOCATION_LISTENER = 1

        private val mLocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location?) {
                // A null location gives an SspLocation with null coordinates, and setLocationSP
                // then writes nothing.
                mLocation = SspLocation(location?.latitude, location?.longitude)
                setLocationSP(SspSdk.getContext(), mLocation)
                // The listener has already got its fix, so the pending timeout message would only
                // repeat the removal.
                mHandler.removeMessages(REMOVE_LOCATION_LISTENER)
                try {
                    mManager.removeUpdates(this)
                } catch (exception: Exception) {
                    if (DEBUG) {
                        Log.d(TAG, ":  Exception", exception)
                    }
                }
                if (DEBUG) {
                    Log.d(TAG, ": get location when location listener changed")
                }
            }

            override fun onProviderDisabled(provider: String?) {
                if (DEBUG) {
                    Log.d(TAG, "onProviderDisabled: ")
                }
            }

            override fun onProviderEnabled(provider: String?) {
                if (DEBUG) {
                    Log.d(TAG, "onProviderEnabled: ")
                }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                if (DEBUG) {
                    Log.d(TAG, "onStatusChanged: ")
                }
            }
        }

        /**
         * Runs on the main looper. Returning true marks every message as handled, whatever its
         * what value.
         */
        private var mHandler = Handler(Looper.getMainLooper(), Handler.Callback {
            if (it.what == REMOVE_LOCATION_LISTENER) {
                try {
                    mManager.removeUpdates(mLocationListener)
                } catch (exception: Exception) {
                    if (DEBUG) {
                        Log.d(TAG, ":  Exception", exception)
                    }
                }
            }
            true
        })

        /**
         * 超过了间隔时间
         */
        private fun isOverInterval(): Boolean {
            val locationInterval = SspProp.getRegisterLocationInterval;
            val last = SspSharePref.getLong(SspSdk.getContext(), "ssp_lo_in", 0L)
            val mistiming = System.currentTimeMillis() - last
            // The interval counts as passed when the elapsed time is below 1 ms or at least the
            // interval. With nothing stored, last is 0 and elapsed is the whole epoch time, which
            // passes. With an interval of 600000 and the last registration 100000 ms ago, the
            // result is false.
            if (1 > mistiming || locationInterval <= mistiming) {
                if (DEBUG) {
                    Log.d(TAG, ": 超过间隔时间")
                }
                return true
            }

            if (DEBUG) {
                Log.d(TAG, ": 未超过间隔时间")
            }
            return false
        }

        fun checkAndGetLocation(context: Context): SspLocation? {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The user denied permission
                if (DEBUG) {
                    Log.d(TAG, ": The user denied permission")
                }
                return null
            }
            // Acquire a reference to the system Location Manager
            mManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The true argument limits the list to providers that are currently enabled.
            val list = mManager.getProviders(true)
            // 是否有Passive定位，省着开定位
            if (list.contains(LocationManager.PASSIVE_PROVIDER)) {
                // A passive fix takes priority over both caches and refreshes them.
                val lastLocation = mManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                if (lastLocation != null) {
                    mLocation = SspLocation(lastLocation.latitude, lastLocation.longitude)
                    if (DEBUG) {
                        Log.d(TAG, ": the location is from Passive provider")
                    }
                    setLocationSP(context, mLocation)
                    return mLocation
                }
            }
            //使用缓存
            if (mLocation != null) {
                if (DEBUG) {
                    Log.d(TAG, ":使用内存缓存location ")
                }
                return mLocation
            }
            //使用本地缓存
            val la = SspSharePref.getFloat(context, "ssp_lo_la", 0f)
            val lo = SspSharePref.getFloat(context, "ssp_lo_long", 0f)
            // 0f means nothing was saved, so a coordinate of exactly zero on either axis is also
            // treated as missing.
            if (la != 0f && lo != 0f) {
                mLocation = SspLocation(la.toDouble(), lo.toDouble())
                if (DEBUG) {
                    Log.d(TAG, "使用本地缓存location ")
                }
                return mLocation
            }
            //是否有网络定位
            var provider = "";
            // Type "0" prefers GPS and falls back to network; any other value prefers network and
            // falls back to GPS.
            if (TextUtils.equals(SspProp.getLocationProviderType, "0")) {
                if (list.contains(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER
                    if (DEBUG) {
                        Log.d(TAG, ": the location is from GPS provider")
                    }
                } else if (list.contains(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER
                    if (DEBUG) {
                        Log.d(TAG, ": the location is from Network provider")
                    }
                }
            }else{
                if (list.contains(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER
                    if (DEBUG) {
                        Log.d(TAG, ": the location is from GPS provider")
                    }
                } else if (list.contains(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER
                    if (DEBUG) {
                        Log.d(TAG, ": the location is from Network provider")
                    }
                }
            }
            if (provider.isEmpty()) {
                if (DEBUG) {
                    Log.d(TAG, ": there is no useful provider")
                }
                return null
            }
            //开始从 其他方式获取
            try {
                // 判断时间间隔，超过时间间隔才继续注册下一轮的定位请求
                if (isOverInterval()) {
                    // A minimum time and distance of zero ask for the first fix as soon as
                    // possible; the listener removes itself after that fix.
                    mManager.requestLocationUpdates(provider, 0L, 0f, mLocationListener)
                    // 标识注册了定位请求
                    SspSharePref.putLong(SspSdk.getContext(), "ssp_lo_in", System.currentTimeMillis())
                    // 超过定位超时时间后移除定位监听
                    mHandler.sendEmptyMessageDelayed(REMOVE_LOCATION_LISTENER, SspProp.getRegisterLocationTimeOut)
                }
            } catch (exception: Exception) {
            }
            // On this path the caller always gets null; a fix that arrives later is returned by
            // the next call through the caches.
            return null
        }

        /**
         * Stores each coordinate on its own when it is non-null and converts it to Float, which
         * holds about seven significant digits.
         */
        fun setLocationSP(context: Context, location: SspLocation?) {
            if (location?.latitude != null) {
                SspSharePref.putFloat(context, "ssp_lo_la", location.latitude!!.toFloat())
            }
            if (location?.longitude != null) {
                SspSharePref.putFloat(context, "ssp_lo_long", location.longitude!!.toFloat())
            }
        }
    }
}
