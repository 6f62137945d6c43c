/*
 * Kinds of drawing-state change a GraphicsState carries as its operation.
 */
package app.portfolio;

/**
 * Graphics operation types. 
 */
enum GraphicsOperation {
    INIT,
    SET_LINEWIDTH,
    SET_DASHSTYLE,
    SET_LINECOLOR,
    SET_FILLCOLOR
}
