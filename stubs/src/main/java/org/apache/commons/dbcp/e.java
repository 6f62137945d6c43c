package org.apache.commons.dbcp;

/**
 * Stand-in for the pooled data source that the program names org.apache.commons.dbcp.e: the
 * commons-dbcp BasicDataSource under that name.
 */
public class e extends BasicDataSource
{
}
