/*
 * Supplies the base domain a request's path is sent to.
 */
package app.net.request2;

public interface DomainProvider {
    String getDomain();
}
