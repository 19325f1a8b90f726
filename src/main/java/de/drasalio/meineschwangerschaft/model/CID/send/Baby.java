/*
 * Holds one baby's record (id, birth date, feeding id, first name and gender) as a value object
 * filled by its single constructor and changed through setters. Every field uses an object type,
 * so each can be null. A caller that unboxes getFeedingId or getGender into a primitive then gets
 * a NullPointerException.
 */
package de.drasalio.meineschwangerschaft.model.CID.send;


import java.util.Date;
import java.util.Hashtable;
import java.util.UUID;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Baby data
 */
public class Baby implements KvmSerializable {

    private UUID babyId;
    private Date birthDate;
    private Short feedingId;
    private String firstName;
    private Boolean gender;

    public Baby(UUID babyId, Date birthDate, Short feedingId, String firstName, Boolean gender) {
        this.babyId = babyId;
        this.birthDate = birthDate;
        this.feedingId = feedingId;
        this.firstName = firstName;
        this.gender = gender;
    }

    public UUID getBabyId() {
        return babyId;
    }

    public void setBabyId(UUID babyId) {
        this.babyId = babyId;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public Short getFeedingId() {
        return feedingId;
    }

    public void setFeedingId(Short feedingId) {
        this.feedingId = feedingId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Boolean getGender() {
        return gender;
    }

    public void setGender(Boolean gender) {
        this.gender = gender;
    }


    @Override
    public Object getProperty(int i) {
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 0;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

    }

    @Override
    public void setProperty(int i, Object o) {

    }
}
