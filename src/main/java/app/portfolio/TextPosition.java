package app.portfolio;

import java.awt.Color;

/**
 * An element for drawing a string of text, in the right position, on the chart.
 */
public class TextPosition extends ChartElement {
    private ChartScale axis;
    private float value;
    private float pixelX;
    private float pixelY;
    private float size;
    private Color color;
    private boolean filled;
    
    public TextPosition(ChartScale axis, float value, float pointSize) {
        // The defaults are black text, stroked rather than filled.
        this(axis, value, pointSize, Color.BLACK, false);
    }
    
    public TextPosition(ChartScale axis, float value, float pointSize, Color color) {
        this(axis, value, pointSize, color, false);
    }
    
    public TextPosition(ChartScale axis, float value, float pointSize, Color color, boolean filled) {
        this.axis  = axis;
        this.value = value;
        
        // The pixel position is computed once, from the same value on both axes. Later changes to
        // the scale aren't reflected here.
        this.pixelX = axis.toPixelX(value);
        this.pixelY = axis.toPixelY(value);
        
        this.size   = pointSize;
        this.color  = color;
        this.filled = filled;
    }
    
    /**
     * Calculate the pixel width when drawing the given string at the position represented by this
     * element.
     */
    public float measureWidth(String string) {
        // Measured through the scale's text scale on every call, unlike the cached pixel position.
        return this.axis.getTextScale().stringWidth(string, value);
    }
    
    /**
     * Get the scale.
     */
    public ChartScale getAxis() {
        return axis;
    }
    
    /**
     * Get the value.
     */
    public float getValue() {
        return value;
    }
    
    /**
     * Get the pixel x coordinate.
     */
    public float getPixelX() {
        return pixelX;
    }
    
    /**
     * Get the pixel y coordinate.
     */
    public float getPixelY() {
        return pixelY;
    }
    
    /**
     * Get the size.
     */
    public float getSize() {
        return size;
    }

    /**
     * Get the color assigned to the text.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Filled or stroked.
     */
    public boolean isFilled() {
        return filled;
    }
}
