/*
 * Maps a consumer profile to and from a SOAP web service through ksoap2. For outgoing requests,
 * KvmSerializable exposes 19 indexed properties: getProperty, getPropertyInfo and setProperty must
 * agree on which index means which field. For incoming responses, soapParser fills this same
 * instance from the first child of a response. Due date and last update are sent as Date objects,
 * but the parser and setProperty keep them only as raw strings in separate fields, so the Date
 * fields and the string fields are never synchronized. Both constructors set the address country
 * to "FR", the due date to epoch zero, the last update to the construction time, and the deleted
 * flag to false.
 */
package de.drasalio.meineschwangerschaft.model.CID.send;

import framework.androidapp.webservices.soap.SoapRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class Profile implements KvmSerializable,
        SoapRequest.ParseSoapResponse {

    private String mAddressCountryCode;
    private String mAddressLine1;
    private String mAddressLine2;
    private String mAddressLine3;
    private String mAppCountryCode;
    private ArrayOfBaby mBabies;
    private String mCity;
    private ArrayOfConsumerApplication mConsumerApplications;
    private ArrayOfConsumerService mConsumerServices;
    private Date mDueDate;
    private String emailAddress;
    private String mFirstName;
    private boolean mIsDeleted;
    private String mLastName;
    private Date mLastUpdate;
    private String mPhone_num;
    private String mPreferred_locale;
    private String mTitle;
    private String mZipcode;
    /**
     * Holds DUE_DATE exactly as received as text; filled by soapParser and setProperty(9), and
     * never converted into mDueDate.
     */
    private String mStringfiedDueDate;
    /**
     * Holds LAST_UPDATE exactly as received as text; filled only by soapParser and never converted
     * into mLastUpdate.
     */
    private String mStringFiedLastUpdate;

    /**
     * Epoch zero rather than null for the due date means getProperty(9) returns a Date unless
     * setDueDate(null) is called later.
     */
    public Profile(String appCountryCode, String email) {
        mAppCountryCode = appCountryCode;
        emailAddress = email;
        mAddressCountryCode = "FR";
        this.mDueDate=new Date(0);
        this.mLastUpdate=new Date();
        this.mIsDeleted = false;
    }

    /**
     * Same defaults as the other constructor, but app country code and email stay null until a
     * setter, setProperty or soapParser fills them.
     */
    public Profile() {
        mAddressCountryCode = "FR";
        this.mDueDate=new Date(0);
        this.mLastUpdate=new Date();
        this.mIsDeleted = false;
    }

    @Override
    public Object soapParser(SoapObject soapObject) {
        // Assumes the response wraps the profile as its first child object; a primitive first
        // child would make this cast throw ClassCastException.
        SoapObject consumer = (SoapObject) soapObject.getProperty(0);

        // Each field is assigned only when its key is present, so a missing key keeps the earlier
        // value, for example the constructor's "FR" country code.
        if (consumer.getPropertySafely("ADDRESS_COUNTRY_CODE") != null) {
            setAddressCountryCode(consumer
                    .getPrimitivePropertySafelyAsString("ADDRESS_COUNTRY_CODE"));

        }
        if (consumer.getPropertySafely("ADDRESS_LINE_1") != null) {
            setAddressLine1(consumer
                    .getPrimitivePropertySafelyAsString("ADDRESS_LINE_1"));

        }
        if (consumer.getPropertySafely("ADDRESS_LINE_2") != null) {
            setAddressLine2(consumer
                    .getPrimitivePropertySafelyAsString("ADDRESS_LINE_2"));

        }
        if (consumer.getPropertySafely("ADDRESS_LINE_3") != null) {
            setAddressLine3(consumer
                    .getPrimitivePropertySafelyAsString("ADDRESS_LINE_3"));

        }
        if (consumer.getPropertySafely("APP_COUNTRY_CODE") != null) {
            setAppCountryCode(consumer
                    .getPrimitivePropertySafelyAsString("APP_COUNTRY_CODE"));

        }
        if (consumer.getPropertySafely("CITY") != null) {
            setCity(consumer.getPrimitivePropertySafelyAsString("CITY"));

        }
        // Builds a fresh list from the response's ConsumerServices children, so it replaces any
        // services set earlier rather than merging with them.
        if (consumer.getPropertySafely("ConsumerServices") != null) {
            ArrayOfConsumerService array = new ArrayOfConsumerService();
            List<ConsumerService> list = new ArrayList<ConsumerService>();
            SoapObject pojoSoapArray = (SoapObject) consumer
                    .getProperty("ConsumerServices");
            for (int i = 0; i < pojoSoapArray.getPropertyCount(); i++) {
                SoapObject pojoSoapConsommer = (SoapObject) pojoSoapArray
                        .getProperty(i);
                ConsumerService cons = new ConsumerService();
                // APPLICATION_ID and SERVICE_ID are read with plain getProperty and toString
                // instead of the Safely lookups used for the profile fields.
                cons.setApplicationId(pojoSoapConsommer.getProperty(
                        "APPLICATION_ID").toString());

                try {
                    // Only the part before the first "T" is kept, so a timestamp of the form
                    // yyyy-MM-ddThh:mm:ss is cut to its date and parsed as midnight in the
                    // device's default time zone.
                    if (pojoSoapConsommer.getPropertySafely("REVOCATION_DATE") != null) {
                        String[] splitedRevocation = pojoSoapConsommer
                                .getProperty("REVOCATION_DATE").toString()
                                .split("T");

                        if (splitedRevocation[0] != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd", Locale.getDefault());

                            Date d = sdf.parse(splitedRevocation[0]);
                            cons.setRevocationDate(d);
                        }
                    } else {
                        // An absent REVOCATION_DATE becomes epoch zero instead of null.
                        cons.setRevocationDate(new Date(0));
                    }

                } catch (java.text.ParseException e) {
                }

                cons.setServiceId(pojoSoapConsommer.getProperty("SERVICE_ID")
                        .toString());
                list.add(cons);
            }

            array.setConsumerService(list);
            setConsumerServices(array);

        }
        // Only the string field is filled here; getDueDate keeps returning the constructor's
        // epoch-zero Date or whatever a setter stored.
        if (consumer.getPropertySafely("DUE_DATE") != null) {
            setStringfiedDueDate(consumer
                    .getPrimitivePropertySafelyAsString("DUE_DATE"));

        }
        if (consumer.getPropertySafely("EMAIL_ADDRESS") != null) {
            setEmailAddress(consumer
                    .getPrimitivePropertySafelyAsString("EMAIL_ADDRESS"));

        }
        if (consumer.getPropertySafely("FIRSTNAME") != null) {
            setFirstName(consumer.getPrimitivePropertySafelyAsString("FIRSTNAME"));

        }
        if (consumer.getPropertySafely("LASTNAME") != null) {
            setLastName(consumer.getPrimitivePropertySafelyAsString("LASTNAME"));

        }
        // Like DUE_DATE, this updates only the string copy; mLastUpdate keeps its construction
        // time or its last setter value.
        if (consumer.getPropertySafely("LAST_UPDATE") != null) {
            setStringFiedLastUpdate(consumer
                    .getPrimitivePropertySafelyAsString("LAST_UPDATE"));
        }
        if (consumer.getPropertySafely("PHONE_NUM") != null) {
            setPhone_num(consumer.getPrimitivePropertySafelyAsString("PHONE_NUM"));

        }
        // The parser never reads Babies, ConsumerApplications or IS_DELETED, so those keep
        // whatever values the caller set.
        if (consumer.getPropertySafely("PREFERRED_LOCALE") != null) {
            setPreferred_locale(consumer
                    .getPrimitivePropertySafelyAsString("PREFERRED_LOCALE"));
        }
        if (consumer.getPropertySafely("TITLE") != null) {
            setTitle(consumer.getPrimitivePropertySafelyAsString("TITLE"));

        }
        if (consumer.getPropertySafely("ZIPCODE") != null) {
            setZipcode(consumer.getPrimitivePropertySafelyAsString("ZIPCODE"));

        }

        // Returns this same, now mutated instance, not a new object.
        return this;
    }

    public String getAddressCountryCode() {
        return mAddressCountryCode;
    }

    public void setAddressCountryCode(String addressCountryCode) {
        this.mAddressCountryCode = addressCountryCode;
    }

    public String getAddressLine1() {
        return mAddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.mAddressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return mAddressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.mAddressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return mAddressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        this.mAddressLine3 = addressLine3;
    }

    public String getAppCountryCode() {
        return mAppCountryCode;
    }

    public void setAppCountryCode(String appCountryCode) {
        this.mAppCountryCode = appCountryCode;
    }

    public ArrayOfBaby getBabies() {
        return mBabies;
    }

    public void setBabies(ArrayOfBaby babies) {
        this.mBabies = babies;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public ArrayOfConsumerApplication getConsumerApplications() {
        return mConsumerApplications;
    }

    public void setConsumerApplications(
            ArrayOfConsumerApplication consumerApplications) {
        this.mConsumerApplications = consumerApplications;
    }

    public ArrayOfConsumerService getConsumerServices() {
        return mConsumerServices;
    }

    public void setConsumerServices(ArrayOfConsumerService consumerServices) {
        this.mConsumerServices = consumerServices;
    }

    public Date getDueDate() {
        return mDueDate;
    }

    public void setDueDate(Date dueDate) {
        this.mDueDate = dueDate;
    }

    /**
     * The long is passed straight to Date(long), so it is taken as milliseconds since the epoch.
     */
    public void setDueDate(long unix_time) {
        this.mDueDate = new Date(unix_time);
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    /**
     * The boolean field is autoboxed on read and auto-unboxed on write, so setIsDeleted(null)
     * throws NullPointerException.
     */
    public Boolean getIsDeleted() {
        return mIsDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.mIsDeleted = isDeleted;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public Date getLastUpdate() {
        return mLastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.mLastUpdate = lastUpdate;
    }
    /**
     * The long is taken as milliseconds since the epoch, like setDueDate(long).
     */
    public void setLastUpdate(long timeMs) {
        this.mLastUpdate = new Date(timeMs);
    }

    public String getPhone_num() {
        return mPhone_num;
    }

    public void setPhone_num(String phone_num) {
        this.mPhone_num = phone_num;
    }

    public String getPreferred_locale() {
        return mPreferred_locale;
    }

    public void setPreferred_locale(String preferred_locale) {
        this.mPreferred_locale = preferred_locale;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getZipcode() {
        return mZipcode;
    }

    public void setZipcode(String zipcode) {
        this.mZipcode = zipcode;
    }

    public String getStringfiedDueDate() {
        return mStringfiedDueDate;
    }

    public void setStringfiedDueDate(String stringfiedDueDate) {
        this.mStringfiedDueDate = stringfiedDueDate;
    }

    public String getStringFiedLastUpdate() {
        return mStringFiedLastUpdate;
    }

    public void setStringFiedLastUpdate(String stringFiedLastUpdate) {
        this.mStringFiedLastUpdate = stringFiedLastUpdate;
    }

    /**
     * The index order here sets the order in which ksoap2 writes elements, and it must match
     * getPropertyInfo. Any index outside 0 to 18 falls through and returns the index itself boxed
     * as an Integer: getProperty(19) returns 19.
     */
    @Override
    public Object getProperty(int index) {
        Object out = index;
        switch (index) {
            case 0:
                out = mAddressCountryCode;
                break;
            case 1:
                out = mAddressLine1;
                break;
            case 2:
                out = mAddressLine2;
                break;
            case 3:
                out = mAddressLine3;
                break;
            case 4:
                out = mAppCountryCode;
                break;
            case 5:
                out = mBabies;
                break;
            case 6:
                out = mCity;
                break;
            case 7:
                out = mConsumerApplications;
                break;
            case 8:
                out = mConsumerServices;
                break;
            case 9:
                // Returns the Date object, not mStringfiedDueDate, so a due date parsed from a
                // response does not reach outgoing requests.
                out = mDueDate;
                break;
            case 10:
                out = emailAddress;
                break;
            case 11:
                out = mFirstName;
                break;
            case 12:
                // Autoboxed to Boolean, to match the BOOLEAN_CLASS type declared for index 12.
                out = mIsDeleted;
                break;
            case 13:
                out = mLastName;
                break;
            case 14:
                out = mLastUpdate;
                break;
            case 15:
                out = mPhone_num;
                break;
            case 16:
                out = mPreferred_locale;
                break;
            case 17:
                out = mTitle;
                break;
            case 18:
                out = mZipcode;
                break;
        }
        return out;
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 loops over indexes 0 to count minus 1; this count must equal the number of cases
        // in getProperty and getPropertyInfo, which is 19 (0 to 18).
        return 19;
    }

    /**
     * Supplies the element name and type written for each index; the names match the keys
     * soapParser looks up, apart from IS_DELETED, Babies and ConsumerApplications, which the
     * parser never reads. An index outside 0 to 18 leaves info untouched.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ADDRESS_COUNTRY_CODE";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ADDRESS_LINE_1";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ADDRESS_LINE_2";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ADDRESS_LINE_3";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "APP_COUNTRY_CODE";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Babies";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CITY";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ConsumerApplications";
                break;
            case 8:
                // The type here is a plain type name string, while the other indexes use a Class
                // or a PropertyInfo constant.
                info.type = "ArrayOfConsumerServices";
                info.name = "ConsumerServices";
                break;
            case 9:
                // Declared as java.util.Date, so the value from getProperty(9) goes out as a Date
                // object and mStringfiedDueDate is not used.
                info.type = java.util.Date.class;
                info.name = "DUE_DATE";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EMAIL_ADDRESS";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FIRSTNAME";
                break;
            case 12:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IS_DELETED";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LASTNAME";
                break;
            case 14:
                info.type = java.util.Date.class;
                info.name = "LAST_UPDATE";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PHONE_NUM";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PREFERRED_LOCALE";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TITLE";
                break;
            case 18:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ZIPCODE";
                break;
        }
    }

    /**
     * Handles only the text-valued indexes 0, 1, 2, 3, 4, 6, 9, 10, 11, 13, 15 and 18; indexes 5,
     * 7, 8, 12, 14, 16 and 17 are ignored with no error. Each handled case calls value.toString(),
     * so a null value throws NullPointerException.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.mAddressCountryCode = value.toString();
                break;
            case 1:
                this.mAddressLine1 = value.toString();
                break;
            case 2:
                this.mAddressLine2 = value.toString();
                break;
            case 3:
                this.mAddressLine3 = value.toString();
                break;
            case 4:
                this.mAppCountryCode = value.toString();
                break;
            case 6:
                this.mCity = value.toString();
                break;
            case 9:
                // Index 9 writes the string copy, not mDueDate, so setProperty(9, x) followed by
                // getProperty(9) still returns the previous Date.
                this.mStringfiedDueDate = value.toString();
                break;
            case 10:
                this.emailAddress = value.toString();
                break;
            case 11:
                this.mFirstName = value.toString();
                break;
            case 13:
                this.mLastName = value.toString();
                break;
            case 15:
                this.mPhone_num = value.toString();
                break;
            case 18:
                this.mZipcode = value.toString();
                break;
        }
    }
}
