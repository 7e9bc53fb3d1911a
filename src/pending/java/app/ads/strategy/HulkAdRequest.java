package app.ads.strategy;

import app.ads.server.ServerConfigManager;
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
