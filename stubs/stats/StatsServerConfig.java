/*
 * Abstract getters only; subclasses supply every URL.
 */
package stats;

/**
 * Stand-in for the XAL statistics SDK's server config (stats), which no registry serves: the
 * endpoints the SDK reports to, which the app's provider class (named to XalCore.init) gives.
 */
public abstract class StatsServerConfig {
    public abstract String getServerUrl();

    public abstract String getSimpleUrl();

    public abstract String getReportUrl();
}
