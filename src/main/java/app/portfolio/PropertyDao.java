/*
 * Stores named, typed properties. Each row keeps the name, the value's Java class name and the
 * value as text, and PropertyMapper turns rows back into Property objects. save picks insert or
 * update by counting existing rows with the same name.
 */
package app.portfolio;

import java.util.Properties;

public class PropertyDao extends BaseDao {

    private PropertyMapper<Property<?>> mapper;

    public PropertyDao(Properties props, DatabaseStore store) throws DaoException {
        super(props, store);
        mapper = new PropertyMapper<>();
    }

    public <T> Property<T> findByName(String name, Class<T> clazz) {
        try {
            Property<T> p = (Property<T>)
                    template.queryForObject(sql("selectByName"), mapper, name);
            // The stored class must equal clazz exactly, so asking for Number.class when an
            // Integer was stored raises PropertyTypeException.
            if ( ! p.getValue().getClass().equals(clazz) ) {
                throw new PropertyTypeException(name, clazz, p.getValue().getClass());
            }
            return p;
        } catch (DataAccessException dax) {
            // Any DataAccessException during the lookup surfaces as PropertyNotFoundException.
            throw new PropertyNotFoundException(name);
        }
    }

    public int save(Property<?> p) {
        // The count and the following insert or update run as two separate statements.
        if ( template.queryForInt( sql( "selectCountForName" ), p.getName() ) == 0 ) {
            return insert( p );
        } else {
            return update( p );
        }
    }

    public int insert(Property<?> p) {
        String value = p.getValueAsString();
        String type = p.getValue().getClass().getName();
        return template.update(sql("insert"), p.getName(), type, value);
    }

    public int update(Property<?> p) {
        String value = p.getValueAsString();
        String type = p.getValue().getClass().getName();
        // The parameter order differs from insert: type and value come first and the name comes
        // last, where it selects the row.
        return template.update(sql("update"), type, value, p.getName());
    }

    public int deleteByName(Property<?> p) {
        return template.update( sql( "deleteByName" ), p.getName() );
    }
}
