package app.portfolio;

/**
 * The one TA-Lib core of the program.
 */
public final class TaLib
{
    private static final TaCore CORE = new TaCore();

    private TaLib() {
    }

    public static TaCore core() {
        return CORE;
    }
}
