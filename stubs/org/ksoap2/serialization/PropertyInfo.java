package org.ksoap2.serialization;

/**
 * Stands in for ksoap2's PropertyInfo: the name, type and value of one SOAP element.
 */
public class PropertyInfo {

    public static final Class<?> STRING_CLASS = String.class;
    public static final Class<?> INTEGER_CLASS = Integer.class;
    public static final Class<?> BOOLEAN_CLASS = Boolean.class;

    public String name;
    public Object type;
    private Object mValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
