package app.portfolio;

import java.awt.Color;

/**
 * Graphics state used as a wrapper around the GraphicsOperation. The class
 * also provides a method for creating a new GraphicsState from a previous one.
 */
class GraphicsState extends ChartElement
{

    private float lineWidth;
    private float dashOffset;
    private float dashLength;
    private float miterLimit;

    private Color lineColor;
    private Color fillColor;

    private GraphicsOperation operation;

    /**
     * Creates a new object with the given operation, the numeric values set
     * to zero and the colors set to black.
     * 
     * @param op the operation.
     */
    GraphicsState(GraphicsOperation op) {
        // operation has no setter, so a state's operation is fixed when it is constructed.
        operation  = op;

        lineWidth = 0.0f;
        dashOffset = 0.0f;
        dashLength = 0.0f;
        miterLimit = 0.0f;

        lineColor  = Color.BLACK;
        fillColor  = Color.BLACK;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getDashOffset() {
        return dashOffset;
    }

    public void setDashOffset(float dashOffset) {
        this.dashOffset = dashOffset;
    }

    public float getDashLength() {
        return dashLength;
    }

    public void setDashLength(float dashLength) {
        this.dashLength = dashLength;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColorValue(Color fillColor) {
        this.fillColor = fillColor;
    }

    public GraphicsOperation getOperation() {
        return operation;
    }
    
    /**
     * Copy all values to a new GraphicsState.
     */
    GraphicsState copy() {
        // The copy keeps the same operation. The colors are shared references, and java.awt.Color
        // instances can't be changed, so neither state can alter the other through them.
        GraphicsState state = new GraphicsState(this.operation);
        state.lineWidth  = this.lineWidth;
        state.dashOffset = this.dashOffset;
        state.dashLength = this.dashLength;
        state.miterLimit = this.miterLimit;
        state.lineColor  = this.lineColor;
        state.fillColor  = this.fillColor;
        
        return state;
    }
}
