/*
 * Supplies the ApiPath a request is sent to.
 */
package app.net.request2;

import app.net.task.ApiPath;

public interface ApiPathProvider {
    ApiPath getApiPath();
}
