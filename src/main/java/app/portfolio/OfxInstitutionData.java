package app.portfolio;

import net.sf.ofx4j.client.impl.BaseFinancialInstitutionData;

/**
 * A broker of the broker list: ofx4j's institution data plus what the program signs on with.
 */
public class OfxInstitutionData extends BaseFinancialInstitutionData
{
    private String appId;
    private String appVersion;
    private String headerVersion;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getHeaderVersion() { return headerVersion; }
    public void setHeaderVersion(String headerVersion) { this.headerVersion = headerVersion; }
}
