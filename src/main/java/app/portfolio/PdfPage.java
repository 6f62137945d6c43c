package app.portfolio;

import com.lowagie.text.pdf.PdfContentByte;

/**
 * The page a report draws on at fixed places, and how far down it has drawn.
 */
public class PdfPage
{
    final PdfContentByte canvas;

    private float position;

    PdfPage(PdfContentByte canvas, float position) {
        this.canvas = canvas;
        this.position = position;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }
}
