/*
 * The contract each main-screen tab page implements; MainActivity casts every page to it to build
 * the tab's custom view.
 */
package app.video.core.ui.tab

/**
 * A page of a tabbed main screen: the tab shows its title string and its icon drawable above it
 * (a page without an icon shows its background drawable there); clearViews drops the page's
 * cached views when its view is destroyed.
 */
interface ScreenContract {
    val titleRes: Int
    /**
     * 0 means no icon; the tab then falls back to backgroundRes, which also defaults to 0.
     */
    val iconRes: Int get() = 0
    val backgroundRes: Int get() = 0
    fun clearViews()
}
