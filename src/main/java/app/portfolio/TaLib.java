package app.portfolio;

import com.tictactec.ta.lib.Core;

/**
 * The one TA-Lib core of the program.
 */
public final class TaLib
{
    private static final Core CORE = new Core();

    private TaLib() {
    }

    public static Core core() {
        return CORE;
    }
}
