package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for ksoap2's SoapObject: a named SOAP element with ordered, named children. A child
 * is a value (text, number, date, KvmSerializable) or another SoapObject.
 */
public class SoapObject {

    private final String mNamespace;
    private final String mName;
    private final List<PropertyInfo> mProperties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    /**
     * ksoap2 also sets the type from the value's class; this stub does not.
     */
    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.setName(name);
        info.setValue(value);
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        mProperties.add(info);
        return this;
    }

    public int getPropertyCount() {
        return mProperties.size();
    }

    public Object getProperty(int index) {
        return mProperties.get(index).getValue();
    }

    /** The name of the child at index. */
    public String getPropertyName(int index) {
        return mProperties.get(index).getName();
    }

    /** The first child of that name, or null when there is none. */
    public Object getProperty(String name) {
        // ksoap2 throws on a missing name; this stub gives null.
        for (PropertyInfo info : mProperties) {
            if (name.equals(info.getName())) {
                return info.getValue();
            }
        }
        return null;
    }

    /** As getProperty(String): null when there is no such child. */
    public Object getPropertySafely(String name) {
        // ksoap2 returns a NullSoapObject here, not null.
        return getProperty(name);
    }

    /** The child's text, or "" when there is no such child or it is not a value. */
    public String getPrimitivePropertySafelyAsString(String name) {
        Object value = getProperty(name);
        return value == null || value instanceof SoapObject ? "" : value.toString();
    }
}
