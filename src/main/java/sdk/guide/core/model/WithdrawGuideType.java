/*
 * Constants are declared in step order, so inserting or reordering them shifts their ordinal
 * values.
 */
package sdk.guide.core.model;

/**
 * The step a withdraw guide toast points the user to, by position: tap to withdraw, then download,
 * install and open the app.
 */
public enum WithdrawGuideType {
    CLICK, DOWNLOAD, INSTALL, OPEN
}
