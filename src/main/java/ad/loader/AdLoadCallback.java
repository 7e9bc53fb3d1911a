/*
 * Lets loaders build AdWrapperListener callbacks as anonymous abstract-class instances.
 */
package ad.loader;

import ads.wrapper.AdWrapperListener;

public abstract class AdLoadCallback implements AdWrapperListener { }
