/*
 * Kinds of guide that a PermissionGuide reports through getGuideType.
 */
package app.permission.model;

public enum GuideType {
    CLICK, TURN_PAGE_CLICK_APP, TURN_PAGE_CLICK_PERMISSION, SCROLL_CLICK_APP, SCROLL_CLICK_PERMISSION
}
