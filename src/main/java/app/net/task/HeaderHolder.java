/*
 * A mutable set of request headers that callers add to and read back.
 */
package app.net.task;

import java.util.Map;

public interface HeaderHolder {
    Map<String, String> getHeaders();

    void addHeader(String key, String value);
}
