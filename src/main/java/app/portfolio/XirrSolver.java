package app.portfolio;

/**
 * Solves for the yearly rate r at which the cash flows' present value
 * sum(v / (1 + r)^((d - d0) / 365)) is zero, by Newton's method. NaN when it does not converge.
 */
public class XirrSolver
{
    private static final int MAX_ITERATIONS = 100;
    private static final double TOLERANCE = 1e-9;

    public static double solve(XirrInput input) {
        double rate = input.guess;
        for (int i = 0; i < MAX_ITERATIONS; i++) {
            double value = 0;
            double slope = 0;
            for (int k = 0; k < input.count; k++) {
                double years = (input.days[k] - input.days[0]) / 365.0;
                double factor = Math.pow(1 + rate, years);
                value += input.values[k] / factor;
                slope -= years * input.values[k] / (factor * (1 + rate));
            }
            if (slope == 0 || Double.isNaN(value)) {
                return Double.NaN;
            }
            double next = rate - value / slope;
            if (next <= -1) {
                next = (rate - 1) / 2;
            }
            if (Math.abs(next - rate) < TOLERANCE) {
                return next;
            }
            rate = next;
        }
        return Double.NaN;
    }
}
