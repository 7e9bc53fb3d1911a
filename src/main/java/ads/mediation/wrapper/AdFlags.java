/*
 * A static setter that takes one boolean; its body is empty, so calls change nothing.
 */
package ads.mediation.wrapper;

public class AdFlags {

    public static void setFlag(boolean flag) {

    }

}
