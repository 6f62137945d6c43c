package app.portfolio;

import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.RetCode;

/**
 * The TA-Lib functions under the names the indicators use.
 */
public class TaCore extends Core
{
    public int williamsRLookback(int period) {
        return willRLookback(period);
    }

    /** Williams %R of the bars from start to end into out; out[0] is the bar at the lookback. */
    public RetCode williamsR(int start, int end, double[] high, double[] low, double[] close, int period,
            IntRef outBegin, IntRef outCount, double[] out) {
        return willR(start, end, high, low, close, period, outBegin, outCount, out);
    }
}
