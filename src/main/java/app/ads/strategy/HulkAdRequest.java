/*
 * Request body whose target URL is read from ServerConfigManager each time getServerUrl is called,
 * so a changed server setting applies to the next request.
 */
package app.ads.strategy;

import ad.strategy.config.ServerConfigManager;
import app.core.AppContext;

public class HulkAdRequest extends SdkRequestBody {

    public HulkAdRequest(String route, String... pids) {
        super(route, pids);
    }

    @Override
    public String getServerUrl() {
        return ServerConfigManager.getInstance(AppContext.getContext()).getUrl();
    }
}
