/*
 * Declares an empty abstract class with no members or behavior.
 */
package ad.loader;

public abstract class AdLoaderPlaceholder {
}
