/*
 * Fixed stats endpoints: server, simple and report URLs.
 */
package app.core2;

import stats.StatsServerConfig;

public final class ServerUrlsProvider extends StatsServerConfig {
    @Override
    public String getServerUrl() {
        return "https://s.appserver.example/v6/r/w";
    }

    @Override
    public String getSimpleUrl() {
        return "https://sbiz.appserver.example/v1/simple/";
    }

    @Override
    public String getReportUrl() {
        return "https://sbiz.appserver.example/v6/s/w";
    }
}
