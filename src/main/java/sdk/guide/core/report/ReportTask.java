/*
 * Holds one report's values for ReportSender, which reads the package-private fields directly.
 * Every field is fixed at construction except installId and status, which the setters can change
 * before the task is sent or saved.
 */
package sdk.guide.core.report;

/**
 * The report that an ad's app was installed (status 0) and whether it was opened: the app, the
 * open reward on offer, the ad position and where the download came from.
 */
public final class ReportTask {
    final String packageName;
    final String appName;
    final String appIconUrl;
    final int openCoins;
    final String openToast;
    final String adPositionId;
    final String sourceParseTag;
    final String sourceTag;
    /**
     * Not final: setInstallId and setStatus change these two after construction, so a task can
     * carry an id or status that was set after it was built.
     */
    String installId;
    int status;

    public ReportTask(String packageName, String appName, String appIconUrl, int openCoins, String openToast,
            String adPositionId, String sourceParseTag, String sourceTag, String installId, int status) {
        this.packageName = packageName;
        this.appName = appName;
        this.appIconUrl = appIconUrl;
        this.openCoins = openCoins;
        this.openToast = openToast;
        this.adPositionId = adPositionId;
        this.sourceParseTag = sourceParseTag;
        this.sourceTag = sourceTag;
        this.installId = installId;
        this.status = status;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
