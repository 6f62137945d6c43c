package net.sf.ofx4j.client.context;

/**
 * Stand-in for an ofx4j class that version 1.6 lacks: holds the OFX version 1 header version.
 * ofx4j 1.6 writes its own header and does not read it.
 */
public class DefaultV1HeaderContext
{
    private final String headerVersion;

    public DefaultV1HeaderContext(String headerVersion) {
        this.headerVersion = headerVersion;
    }

    public String getHeaderVersion() {
        return headerVersion;
    }
}
