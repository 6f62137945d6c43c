package app.portfolio;

import com.lowagie.text.Element;

/**
 * How a PDF table cell's text is aligned.
 */
public enum Alignment
{
    ALIGN_LEFT(Element.ALIGN_LEFT), ALIGN_RIGHT(Element.ALIGN_RIGHT);

    final int value;

    Alignment(int value) {
        this.value = value;
    }
}
