package app.portfolio;

/**
 * A node of a model tree.
 */
public class Node {
}
