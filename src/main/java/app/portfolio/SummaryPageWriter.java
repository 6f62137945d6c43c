package app.portfolio;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Writes a summary's statistics block into a report: drawn at a fixed place of the summary's first
 * page, or added to the flow of the performance report under a heading of its range and dates.
 */
public class SummaryPageWriter
{
    private final ReportBase<?> report;

    private final ReportModel data;

    public SummaryPageWriter(ReportBase<?> report, ReportModel data) {
        this.report = report;
        this.data = data;
    }

    /** The statistics as a two-column table, width wide. */
    private PdfTable statistics(float width) {
        float[] widths = { 10f, 6f };
        LayoutUtil.fitWidths(widths, width);
        PdfTable table = report.createTable();
        table.setColumnWidths(widths);
        table.setStyle(TableStyle.getHeaderColor(), TableStyle.getBorderColor());
        for (String[] row : data.getStatistics()) {
            table.addCell(RowType.STANDARD, row[0], Alignment.ALIGN_LEFT, 0, widths[0]);
            table.addCell(RowType.STANDARD, row[1], Alignment.ALIGN_RIGHT, 0, widths[1]);
        }
        return table;
    }

    /** Draws the block at the page's position, a third of the page wide. */
    public void write(PdfPage page, float left, float pageWidth, float bottom, Font font) throws DocumentException {
        float width = (pageWidth - left - 20) / 3.0f;
        LayoutUtil.drawTitle(page, Messages.get("report.summary.stats.title"), left, width, font);
        statistics(width).draw(report, page, left, page.getPosition(), bottom + 6);
    }

    /** Adds the block, spacingBefore under what precedes it. */
    public void write(PdfWriter writer, Document document, Font titleFont, Font headerFont, Font cellFont,
                      float spacingBefore, RangeType range) throws DocumentException {
        Paragraph heading = new Paragraph(range.getLabel() + ": " + data.getStartDate() + " - " + data.getEndDate(), headerFont);
        heading.setSpacingBefore(spacingBefore);
        heading.setSpacingAfter(4);
        document.add(heading);
        PdfPTable table = statistics(100).getTable();
        table.setWidthPercentage(50);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        document.add(table);
    }
}
