/*
 * Stores the package names of ad downloads as a string set in SspSharePref. openAppGuide later
 * uses up one entry and launches that app, so it acts only on packages that putDownloadPackage
 * recorded first.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.content.Intent

/** Remembers the packages downloaded through an ad, and opens each once it is installed. */
object OpenGuideManager {
    private const val KEY = "downloaded_packages"

    fun putDownloadPackage(context: Context, packageName: String?) {
        // Null or blank names are never stored.
        if (!packageName.isNullOrBlank()) {
            // The set union builds a new set and adds nothing when the name is already there.
            SspSharePref.putStringSet(context, KEY, SspSharePref.getStringSet(context, KEY) + packageName)
        }
    }

    fun openAppGuide(context: Context, packageName: String?) {
        val packages = SspSharePref.getStringSet(context, KEY)
        // An unrecorded package is left alone, so each recording opens an app at most once.
        if (packageName == null || packageName !in packages) {
            return
        }
        // The entry is removed before the launch, so a package with no launch intent is not tried
        // again either.
        SspSharePref.putStringSet(context, KEY, packages - packageName)
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        // The context need not be an Activity, so the app is started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
