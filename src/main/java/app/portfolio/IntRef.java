package app.portfolio;

import com.tictactec.ta.lib.MInteger;

/**
 * An int that a TA-Lib function writes back.
 */
public class IntRef extends MInteger
{
}
