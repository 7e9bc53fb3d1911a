package org.corelab.daltarix;

/**
 * Stand-in for the Daltarix SDK (not served), as far as DaltarixBridge calls it: its switch
 * (Daltarix.a.a()) is off, since no SDK runs here.
 */
public class Daltarix {

    public static final Switch a = new Switch();

    public static class Switch {
        public boolean a() {
            return false;
        }
    }
}
