/*
 * Reads the broker list once, in the constructor, from the brokers.txt resource beside this class,
 * and serves it to ofx4j as a FinancialInstitutionDataStore. Each line that is neither blank nor a
 * # comment is split on | into nine fields that fill one OfxInstitutionData.
 */
package app.portfolio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.sf.ofx4j.client.FinancialInstitutionData;
import net.sf.ofx4j.client.FinancialInstitutionDataStore;

/**
 * The brokers the program can download from, read from the broker list app/portfolio/brokers.txt.
 * The system property ofx.url replaces the demo broker's address.
 */
public class OfxInstitutionStore implements FinancialInstitutionDataStore
{
    static final String DEMO_ID = "demo";

    private final List<FinancialInstitutionData> list = new ArrayList<FinancialInstitutionData>();

    public OfxInstitutionStore() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                OfxInstitutionStore.class.getResourceAsStream("brokers.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                // id|name|FID|ORG|broker id|OFX URL|app id|app version|header version
                String[] f = line.split("\\|");
                // A line with fewer than nine fields throws ArrayIndexOutOfBoundsException; a bad
                // address throws MalformedURLException, which is an IOException and so is wrapped
                // like a read error.
                OfxInstitutionData data = new OfxInstitutionData();
                data.setId(f[0]);
                data.setName(f[1]);
                data.setFinancialInstitutionId(f[2]);
                data.setOrganization(f[3]);
                data.setBrokerId(f[4]);
                // With -Dofx.url set, only the demo row's sixth field is replaced; every other row
                // keeps its own address.
                data.setOFXURL(new URL(DEMO_ID.equals(f[0]) ? System.getProperty("ofx.url", f[5]) : f[5]));
                data.setAppId(f[6]);
                data.setAppVersion(f[7]);
                data.setHeaderVersion(f[8]);
                // Entries keep file order, which is also the order getInstitutionDataList gives.
                list.add(data);
            }
        } catch (IOException e) {
            throw new OfxLoadException("Problem reading the broker list.", e);
        }
    }

    /** The broker with this id, or null (also for a null id). */
    @Override
    public FinancialInstitutionData getInstitutionData(String id) {
        // A linear scan; with duplicate ids, the first listed line wins.
        for (FinancialInstitutionData data : list) {
            if (data.getId().equals(id)) {
                return data;
            }
        }
        return null;
    }

    @Override
    public List<FinancialInstitutionData> getInstitutionDataList() {
        // Returns the live list, not a copy; OfxWizard picks a broker by its combo index, which
        // holds only while this order stays as loaded.
        return list;
    }
}
