package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * Stands in for ksoap2's KvmSerializable: an object written as indexed, named SOAP elements.
 */
@SuppressWarnings("rawtypes")
public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    void setProperty(int index, Object value);
}
