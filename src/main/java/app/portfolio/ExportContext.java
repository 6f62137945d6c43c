package app.portfolio;

/**
 * What a PDF report is written with; its pages are those of ExportHelper.getPdfOptions.
 */
public class ExportContext
{
}
