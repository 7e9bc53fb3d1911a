/*
 * Completion and cancel notifications for a shown ad; NO_OP ignores both.
 */
package app.ads.core;

public interface AdCallback {
    void onComplete();

    void onCancel();

    AdCallback NO_OP = new AdCallback() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onCancel() {

        }
    };

}
