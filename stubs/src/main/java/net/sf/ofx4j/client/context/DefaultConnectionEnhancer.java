package net.sf.ofx4j.client.context;

/**
 * Stand-in for an ofx4j class that version 1.6 lacks: a connection enhancer that adds nothing
 * to the connection.
 */
public class DefaultConnectionEnhancer
{
}
