/*
 * Opens a chart window of daily closes, either a symbol's stored history or, for a symbol that
 * names an account, a series built from its transactions. JFreeChart draws a combined plot whose
 * subplots share one date axis. On each paint the chart is rendered to an AWT image and copied
 * pixel by pixel onto an SWT canvas. The menu changes the plots in place, and each change ends
 * with a redraw. Indicators get a subplot each, Bollinger bands take dataset 1 of the price plot,
 * and a comparison symbol takes dataset 2 on a second range axis.
 */
package app.portfolio;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

import com.sme.quotes.historical.Quote;
import com.sme3.ui.main.MainWindow;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

/**
 * A chart window: daily closes (a symbol's, or a portfolio's daily value) drawn by JFreeChart into
 * an image painted on an SWT canvas. Its menu adds Williams %R in a plot under the prices,
 * Bollinger bands over them and a comparison symbol's closes on a second axis.
 */
public class ChartPanel implements ChartContext
{
    static {
        // Lets JFreeChart render into off-screen AWT images next to SWT without AWT windows. The
        // setting only takes effect if AWT has not started before this class loads.
        System.setProperty("java.awt.headless", "true");
    }

    private final Shell shell;
    private final Canvas canvas;
    private final PriceSeries prices;
    /**
     * The one DateAxis is shared by the price plot and every indicator subplot, so their dates
     * line up.
     */
    private final CombinedDomainXYPlot combined = new CombinedDomainXYPlot(new DateAxis());
    private final XYPlot pricePlot;
    private final JFreeChart chart;
    private final Set<TechnicalIndicator> indicators = new HashSet<TechnicalIndicator>();

    ChartPanel(String title, PriceSeries prices) {
        this.prices = prices;
        // The subplot's own domain axis is null because the combined plot supplies the shared one.
        // The renderer draws lines without point shapes.
        pricePlot = new XYPlot(new TimeSeriesCollection(series(title, prices.getQuotes(), 0, prices.getCloses())), null,
            axis(null), new XYLineAndShapeRenderer(true, false));
        // Weight 3 gives the price plot three times the height of any subplot added later with
        // weight 1.
        combined.add(pricePlot, 3);
        chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, combined, true);
        shell = new Shell(AppContext.getShell(), SWT.SHELL_TRIM);
        shell.setText(title);
        shell.setData(this);
        shell.setLayout(new FillLayout());
        // NO_BACKGROUND skips clearing the canvas, since paint covers the whole client area with
        // the image.
        canvas = new Canvas(shell, SWT.NO_BACKGROUND);
        canvas.addPaintListener(e -> paint(e.gc));
        Menu bar = new Menu(shell, SWT.BAR);
        shell.setMenuBar(bar);
        Menu menu = MainWindow.addMenu(bar, "menu.chart");
        MainWindow.addItem(menu, "chartwilliamsr", () -> addIndicator(new WilliamsRIndicator(14)));
        MainWindow.addItem(menu, "chartbollinger", this::addBollinger);
        MainWindow.addItem(menu, "chartcompare", this::addComparison);
        shell.setSize(800, 600);
        shell.open();
    }

    /** The chart of a symbol's daily closes; nothing but a message when there are none. */
    static void open(String symbol) {
        PriceSeries series = load(symbol);
        if (series != null) {
            new ChartPanel(symbol, series);
        }
    }

    /**
     * The stored daily history of a symbol, downloaded first, or the daily value of the portfolio
     * the symbol names. Null, with a message, when there is none.
     */
    static PriceSeries load(String symbol) {
        DatabaseStore store = MainWindow.getInstance().getStore();
        if (store.getAccountDao().findBySymbol(symbol) != null) {
            // A symbol that names an account is charted from its transactions up to now, with no
            // download.
            return new TransactionQuoteProvider(store).getQuotes(symbol, null, ChartInterval.DAILY, 0, null, new Date());
        }
        String error = null;
        try {
            // A failed download does not stop the chart: stored quotes are still read. The error
            // text is only shown when none are stored.
            AppContext.getSymbolLoader().ensure(symbol);
        } catch (HttpException e) {
            error = Messages.get("quotes.failed", new String[] { String.valueOf(e.getMessage()) });
        }
        CachedDailyQuoteSeries history = new CachedDailyQuoteSeries(0, null);
        history.symbol = symbol;
        for (Quote quote : store.getIndicatorDao().findQuotes(symbol)) {
            history.addQuote(quote);
        }
        // With no quotes at all, the download error is shown in preference to the plain "no
        // prices" message.
        if (history.quotes.isEmpty()) {
            MessageDialog.openError(AppContext.getShell(), Messages.get("quotes.title"),
                error != null ? error : Messages.get("chart.noprices", new String[] { symbol }));
            return null;
        }
        return history.getWindow(new Date());
    }

    public ChartContext getChartContext() {
        return this;
    }

    public CombinedDomainXYPlot getCombinedPlot() {
        return combined;
    }

    public void refresh() {
        canvas.redraw();
    }

    /** Adds the indicator in a plot of its own under the prices, once. */
    void addIndicator(TechnicalIndicator indicator) {
        // Set.add is false for an indicator equal to one already shown, so it is not added twice.
        // Its subplot index is the current subplot count, which places it last.
        if (indicators.add(indicator)) {
            indicator.initChart(this, combined.getSubplots().size());
            indicator.applySeries(this, indicator.createSeries(prices));
            refresh();
        }
    }

    /** Bollinger bands with the periods and deviation chosen on their page, over the prices. */
    private void addBollinger() {
        BollingerSettingsPanel page = new BollingerSettingsPanel(shell);
        if (page.open()) {
            double[] closes = prices.getCloses();
            double[][] bands = new double[3][closes.length];
            MInteger begin = new MInteger();
            MInteger count = new MInteger();
            // TA-Lib writes count.value results from index 0, the first matching the close at
            // begin.value. For example, 100 closes with 20 periods give begin 19 and count 81. The
            // upper and lower bands use the same deviation around a simple average.
            TaLib.core().bbands(0, closes.length - 1, closes, page.periods, page.deviations, page.deviations, MAType.Sma,
                begin, count, bands[0], bands[1], bands[2]);
            TimeSeriesCollection lines = new TimeSeriesCollection();
            String[] names = { "upper", "middle", "lower" };
            for (int i = 0; i < 3; i++) {
                // Drops the unused tail of each output array.
                double[] values = Arrays.copyOf(bands[i], count.value);
                lines.addSeries(series(Messages.get("chart.band." + names[i]), prices.getQuotes(), begin.value, values));
            }
            // Dataset 1 shares the price axis, and choosing bands again replaces the earlier ones.
            pricePlot.setDataset(1, lines);
            pricePlot.setRenderer(1, new XYLineAndShapeRenderer(true, false));
            refresh();
        }
    }

    /** The closes of the symbol chosen on the comparison page, on an axis of their own. */
    private void addComparison() {
        ComparisonSymbolPanel page = new ComparisonSymbolPanel(shell);
        // A cancelled page, or a symbol with no prices (after its message), leaves the chart
        // unchanged.
        PriceSeries other = page.open() ? load(page.symbol) : null;
        if (other != null) {
            pricePlot.setDataset(2, new TimeSeriesCollection(series(page.symbol, other.getQuotes(), 0, other.getCloses())));
            // A second range axis keeps two symbols with very different prices from flattening
            // each other. Dataset 2 is then mapped onto it.
            pricePlot.setRangeAxis(1, axis(page.symbol));
            pricePlot.mapDatasetToRangeAxis(2, 1);
            pricePlot.setRenderer(2, new XYLineAndShapeRenderer(true, false));
            refresh();
        }
    }

    private static NumberAxis axis(String label) {
        NumberAxis axis = new NumberAxis(label);
        // The range does not have to reach zero, so it fits the prices tightly.
        axis.setAutoRangeIncludesZero(false);
        return axis;
    }

    /** The values, one a day from the quote at index first on. */
    private static TimeSeries series(String name, List<Quote> quotes, int first, double[] values) {
        TimeSeries series = new TimeSeries(name);
        // values[i] is dated by quotes[first + i]. addOrUpdate keeps the later of two values on
        // the same day, where add would throw on the duplicate.
        for (int i = 0; i < values.length; i++) {
            series.addOrUpdate(new Day(quotes.get(first + i).getDate()), values[i]);
        }
        return series;
    }

    private void paint(GC gc) {
        Rectangle area = canvas.getClientArea();
        // A minimized or empty canvas is skipped, since an image of zero width or height cannot be
        // made.
        if (area.width > 0 && area.height > 0) {
            BufferedImage picture = chart.createBufferedImage(area.width, area.height);
            // The masks match the 0xRRGGBB layout of getRGB's ints, so the alpha byte is ignored.
            ImageData data = new ImageData(area.width, area.height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
            int[] row = new int[area.width];
            for (int y = 0; y < area.height; y++) {
                picture.getRGB(0, y, area.width, 1, row, 0, area.width);
                data.setPixels(0, y, area.width, row, 0);
            }
            // A new SWT image is made on every paint and disposed after drawing, since it holds a
            // system resource.
            Image image = new Image(gc.getDevice(), data);
            gc.drawImage(image, 0, 0);
            image.dispose();
        }
    }
}
