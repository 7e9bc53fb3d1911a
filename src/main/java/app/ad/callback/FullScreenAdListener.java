/*
 * Status listener for full-screen ads that redeclares the dismissal callback.
 */
package app.ad.callback;

public interface FullScreenAdListener extends AdStatusListener {

     @Override
     void onAdDismissed();

}
