/*
 * Wraps a list of ConsumerService entries for ksoap2 serialization. The property count is the list
 * size, and each index returns the entry at that position. The list is stored by reference, so
 * later changes to the list passed in, or the list obtained from the getter, show up in what is
 * serialized.
 */
package de.drasalio.meineschwangerschaft.model.CID.send;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Array of {@link ConsumerService}
 */
public class ArrayOfConsumerService implements KvmSerializable {

    private List<ConsumerService> mConsumerService;

    public ArrayOfConsumerService() {
        mConsumerService = new ArrayList<>();
    }

    public ArrayOfConsumerService(List<ConsumerService> mConsumerService) {
        this.mConsumerService = mConsumerService;
    }

    public List<ConsumerService> getConsumerService() {
        return mConsumerService;
    }

    public void setConsumerService(List<ConsumerService> mConsumerService) {
        this.mConsumerService = mConsumerService;
    }

    @Override
    public Object getProperty(int i) {
        return mConsumerService.get(i);
    }

    @Override
    public int getPropertyCount() {
        return mConsumerService.size();
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Ignores the index, so every entry is described with the same "ConsumerService" name and
        // type and is written as a repeated element.
        propertyInfo.type = ConsumerService.class;
        propertyInfo.name = "ConsumerService";
    }

    @Override
    public void setProperty(int i, Object o) {
        // Replaces an existing slot; an index at or past the list size throws
        // IndexOutOfBoundsException from List.set.
        mConsumerService.set(i, (ConsumerService) o);
    }
}
