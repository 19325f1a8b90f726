package org.ksoap2.serialization;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for ksoap2's SoapSerializationEnvelope: the outgoing body, the incoming body, the
 * serialization settings and the element-to-class mappings. With no XML written here, the
 * adornment flag has no effect.
 */
public class SoapSerializationEnvelope {

    public boolean dotNet;
    public boolean implicitTypes;
    public Object bodyOut;
    public Object bodyIn;
    private boolean mAddAdornments = true;
    private final Map<String, Class<?>> mMappings = new HashMap<>();

    public void setAddAdornments(boolean addAdornments) {
        mAddAdornments = addAdornments;
    }

    public void addMapping(String namespace, String name, Class<?> clazz) {
        mMappings.put(namespace + ":" + name, clazz);
    }

    /** The class mapped to that element, or null. */
    public Class<?> getMapping(String namespace, String name) {
        return mMappings.get(namespace + ":" + name);
    }
}
