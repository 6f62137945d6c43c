package net.sf.ofx4j.client.context;

/**
 * Stand-in for an ofx4j class that version 1.6 lacks: the process-wide header context, in the
 * pattern of OFXApplicationContextHolder.
 */
public class OFXV1HeaderContextHolder
{
    private static DefaultV1HeaderContext current;

    public static DefaultV1HeaderContext getOFXV1HeaderContext() {
        return current;
    }

    public static void setOFXV1HeaderContext(DefaultV1HeaderContext context) {
        current = context;
    }
}
