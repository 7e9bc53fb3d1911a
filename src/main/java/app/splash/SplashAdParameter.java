/*
 * Splash load parameters; adds nothing to BaseAdParameter and reuses its toString.
 */
package app.splash;

import app.ad.core.model.BaseAdParameter;

public class SplashAdParameter
        extends BaseAdParameter {

    @Override
    public String toString() {
        return super.toString();
    }
}
