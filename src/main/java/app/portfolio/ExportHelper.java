package app.portfolio;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

/**
 * The export helpers under the names the report views use.
 */
public class ExportHelper extends ExportUtils
{
    public static String buildFileName(String prefix, String ext) {
        return fileName(prefix, ext);
    }

    /** The page of the PDF reports: A4, landscape. */
    public static Rectangle getPdfOptions() {
        return PageSize.A4.rotate();
    }
}
