/*
 * Rebuilds Property objects from their stored text form. readRow takes the name, jtype and value
 * columns from a row. parseValue converts the value text according to the recorded Java class
 * name, then wrapValue and createEntity build the Property. The ResultSet travels down this chain
 * so a subclass overriding createEntity can read more of the row. The three-argument parseValue
 * runs the same conversion with no row at all.
 */
package app.portfolio;

import com.sme.base.Money;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyMapper<T extends Property<?>> implements RowMapper {

    private static final Logger log = LoggerFactory.getLogger(PropertyMapper.class);

    /**
     * does not close the result-set.
     */
    public T readRow(ResultSet rs, int rowNum) throws SQLException {
        // jtype holds a fully qualified class name, the text PropertyDao writes from
        // getClass().getName().
        String name = rs.getString("name");
        String type = rs.getString("jtype");
        return parseValue(name, rs.getString("value"), type, rs);
    }

    /**
     * Construct a <code>Property&lt;?&gt;</code> from a value and a type
     * without a ResultSet.
     *
     * @return the constructed value or null if there is a problem
     */
    public T parseValue(String name, String value, String type) {
        try {
            // A null ResultSet is passed on. A createEntity override that reads the row and throws
            // SQLException is caught here and produces null.
            return parseValue(name, value, type, null);
        } catch ( SQLException sqlex ) {
            // this shouldn't happen...
            log.warn("Got SQLException, but not using SQL from this method! " +
                    "Returning null.", sqlex);
            return null;
        }
    }

    /**
     * The ResultSet may be null and is handed on to wrapValue.
     *
     * @return the constructed value
     */
    protected T parseValue(String name, String value, String type, ResultSet rs)
            throws SQLException {
        // Types are matched by exact class-name text. For example, type java.lang.Integer with
        // value 42 gives Integer 42, and with value abc it gives -1 through parseInt.
        if (type.equals(String.class.getName())) {
            return wrapValue(name, value, rs);
        } else if (type.equals(Integer.class.getName())) {
            return wrapValue(name, parseInt(value), rs);
        } else if (type.equals(Boolean.class.getName())) {
            return wrapValue(name, Boolean.valueOf(value), rs);
        } else if (type.equals(String[].class.getName())) {
            // The value is split on commas without trimming, so "a, b" gives "a" and " b".
            return wrapValue(name, value.split( "," ), rs);
        } else if (type.equals(Integer[].class.getName())) {
            // Each comma-separated term is parsed separately, so "1,x,3" becomes [1, -1, 3] and
            // one warning is logged.
            String[] terms = value.split( "," );
            Integer[] vals = new Integer[terms.length];
            int pos = 0;
            for ( String term : terms ) {
                vals[pos++] = parseInt( term );
            }
            return wrapValue(name, vals, rs);
        } else if (type.equals(Date.class.getName())) {
            // Dates are stored as epoch milliseconds in text and read back with Long.valueOf.
            return wrapValue(name, new Date(Long.valueOf(value)), rs);
        } else if (type.equals(BigDecimal.class.getName())) {
            return wrapValue(name, new BigDecimal(value), rs);
        } else if (type.equals(Money.class.getName())) {
            return wrapValue(name, Money.parse(value), rs);
        } else if (type.equals(Float.class.getName())) {
            return wrapValue(name, new Float(value), rs);
        }
        // An unrecognised type name falls back to keeping the raw string, so the property still
        // loads as a String.
        log.warn("Unknown value type, {}, for property, {}.", type, name);
        return wrapValue(name, value, rs);
    }

    protected <E> T wrapValue(String name, E value, ResultSet rs)
            throws SQLException
    {
        // The unchecked cast relies on createEntity returning the Property subtype this mapper was
        // declared for.
        return (T)createEntity(name, value, rs);
    }

    /**
     * Builds the property; subclasses may read more of the row.
     */
    protected Property createEntity(String name, Object value, ResultSet rs)
            throws SQLException
    {
        return new Property<Object>(name, value);
    }

    protected int parseInt(String v) {
        // The fallback is -1, so a stored -1 and an unparseable or null value look the same to
        // callers.
        int val = -1;
        try {
            val = Integer.valueOf(v);
        } catch (NumberFormatException nfe) {
            log.warn("Bad integer property value: '{}'", v);
        }
        return val;
    }

    /** Implement RowMapper for convenience. */
    @Override
    public Object mapRowObject(ResultSet rs, int rowNum) throws SQLException {
        return readRow(rs, rowNum);
    }
}
