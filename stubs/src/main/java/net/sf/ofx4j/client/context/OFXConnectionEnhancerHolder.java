package net.sf.ofx4j.client.context;

/**
 * Stand-in for an ofx4j class that version 1.6 lacks: the process-wide connection enhancer, in
 * the pattern of OFXApplicationContextHolder.
 */
public class OFXConnectionEnhancerHolder
{
    private static DefaultConnectionEnhancer current;

    public static DefaultConnectionEnhancer getConnectionEnhancer() {
        return current;
    }

    public static void setConnectionEnhancer(DefaultConnectionEnhancer enhancer) {
        current = enhancer;
    }
}
