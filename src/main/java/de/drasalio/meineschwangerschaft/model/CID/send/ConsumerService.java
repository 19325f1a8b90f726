/*
 * Describes one consumer service agreement and carries it two ways: as ksoap2 properties at
 * indices 0 to 3, and as an Android Parcel. getProperty, getPropertyInfo and setProperty must keep
 * the same index order. writeToParcel must write fields in the order readFromParcel reads them.
 * The two int constructors set either acceptance or revocation and put the epoch date in the
 * other.
 */
package de.drasalio.meineschwangerschaft.model.CID.send;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Contains info of consumer service agreement.
 */
public class ConsumerService implements KvmSerializable, Parcelable{
	
	private Date mAcceptanceDate;
	private String mApplicationId;
	private Date mRevocationDate;
	private String mServiceId;

    /**
     * Creates an agreement for application id 4, accepted now.
     * @param serviceId Number of service by CID
     */
    public ConsumerService(int serviceId){
        // The application id is fixed at the string "4". The service number becomes its decimal
        // text, so 12 becomes "12".
        this.mApplicationId = "4";
    	this.mServiceId = String.valueOf(serviceId);
		this.mAcceptanceDate = new Date(System.currentTimeMillis());
        // Revocation is set to the epoch rather than null, so index 2 yields a Date for objects
        // built here.
        this.mRevocationDate = new Date(0);
    }

    /**
     * Creates an agreement for application id 4, revoked at the given date.
     * @param serviceId Number of service by CID
     * @param revocationDate Date of revocation
     */
    public ConsumerService(int serviceId, Date revocationDate){
        this.mApplicationId = "4";
        this.mServiceId = String.valueOf(serviceId);
        // The reverse of the other constructor: acceptance is the epoch and revocation is the
        // caller's date, which may be null.
        this.mAcceptanceDate = new Date(0);
        this.mRevocationDate = revocationDate;
    }

    /**
     * Leaves every field null until setProperty or the setters fill it.
     */
    public ConsumerService() {
    }

    public Date getRevocationDate() {
        return mRevocationDate;
    }

    public void setRevocationDate(Date revocationDate) {
        this.mRevocationDate = revocationDate;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public void setApplicationId(String applicationId) {
        this.mApplicationId = applicationId;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    @Override
	public Object getProperty(int index) {
		switch (index) {
		case 0: return mAcceptanceDate;
		case 1: return mApplicationId;
		case 2: return mRevocationDate;
		case 3: return mServiceId;
		}
		
		return index;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Gives each index the name written into the SOAP message; indices outside 0 to 3 leave
		// info untouched.
		switch (index) {
        case 0:
            info.type = Date.class;
            info.name = "ACCEPTANCE_DATE";
            break;
        case 1:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "APPLICATION_ID";
            break;
        case 2:
            info.type = Date.class;
            info.name = "REVOCATION_DATE";
            break;
        case 3:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "SERVICE_ID";
            break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Casts value to the field's type, so a value of the wrong class for its index throws
		// ClassCastException. Other indices are ignored.
		switch (index) {
        case 0:
            mAcceptanceDate = (Date) value;
            break;
        case 1:
            mApplicationId = (String) value;
            break;
        case 2:
            mRevocationDate = (Date) value;
            break;
        case 3:
            mServiceId = (String) value;
            break;

		default:
			break;
		}
	}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as 0 so the reader can always read a long; after reading, that
        // field becomes Date(0), not null.
        if(mAcceptanceDate != null){
            dest.writeLong(mAcceptanceDate.getTime());
        } else {
            dest.writeLong(0);
        }
        dest.writeString(mApplicationId);
        if(mRevocationDate != null){
            dest.writeLong(mRevocationDate.getTime());
        } else {
            dest.writeLong(0);
        }
        dest.writeString(mServiceId);
    }

    /**
     * createFromParcel goes through the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ConsumerService createFromParcel(Parcel in) {
            return new ConsumerService(in);
        }

        public ConsumerService[] newArray(int size) {
            return new ConsumerService[size];
        }
    };

    public ConsumerService(Parcel in){
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        mAcceptanceDate = new Date(in.readLong());
        mApplicationId = in.readString();
        mRevocationDate = new Date(in.readLong());
        mServiceId = in.readString();
    }
}
