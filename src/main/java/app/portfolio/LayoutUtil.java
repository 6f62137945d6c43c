package app.portfolio;

import java.util.List;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;

/**
 * Places the parts of a PDF report drawn at fixed places.
 */
public class LayoutUtil
{
    /** Draws a title at x, at most w wide, at the page's position, and moves the position below it. */
    public static void drawTitle(PdfPage page, String title, float x, float w, Font font) throws DocumentException {
        ColumnText text = new ColumnText(page.canvas);
        text.setSimpleColumn(new Phrase(title, font), x, 0, x + w, page.getPosition(), font.getSize() * 1.2f, Element.ALIGN_LEFT);
        text.go();
        page.setPosition(text.getYLine() - 4);
    }

    /** Scales the widths, in place, to add up to the total. */
    public static void fitWidths(float[] widths, float total) {
        float sum = 0;
        for (float w : widths) {
            sum += w;
        }
        for (int i = 0; i < widths.length; i++) {
            widths[i] = widths[i] * total / sum;
        }
    }

    /** Relative widths of the columns: their labels' lengths, at least 8. */
    public static float[] measureColumns(List<TransactionColumn> columns) {
        float[] widths = new float[columns.size()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = Math.max(8, new HeaderFormatter().format(columns.get(i)).length());
        }
        return widths;
    }
}
