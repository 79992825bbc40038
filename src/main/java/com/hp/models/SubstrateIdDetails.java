/*
 * One substrate's id, name, consumption, colour, unit, share percentage and an other-flag, made
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back strictly in
 * sequence.
 */
package com.hp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SubstrateIdDetails implements Parcelable {
    /**
     * The Parcelable contract requires this entry point to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<SubstrateIdDetails> CREATOR = new Parcelable.Creator<SubstrateIdDetails>() {
        @Override
        public SubstrateIdDetails createFromParcel(Parcel in) {
            return new SubstrateIdDetails(in);
        }

        @Override
        public SubstrateIdDetails[] newArray(int size) {
            return new SubstrateIdDetails[size];
        }
    };
    private String mSubstrateId;
    private String mSubstrateName;
    private double mConsumption;
    private int mColour;
    private String mUnit;
    private boolean mIsOther;
    private float mSubstratePercentage;

    public String getSubstrateId() {
        return mSubstrateId;
    }

    public void setSubstrateId(String substrateId) {
        this.mSubstrateId = substrateId;
    }

    public String getSubstrateName() {
        return mSubstrateName;
    }

    public void setSubstrateName(String substrateName) {
        this.mSubstrateName = substrateName;
    }

    public double getConsumption() {
        return mConsumption;
    }

    public void setConsumption(double consumption) {
        this.mConsumption = consumption;
    }


    public int getColour() {
        return mColour;
    }

    public void setColour(int colour) {
        this.mColour = colour;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, consumption, colour, unit, then percentage. A new field has to go in at the
     * same position here and in the Parcel constructor, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSubstrateId);
        dest.writeString(mSubstrateName);
        dest.writeDouble(mConsumption);
        dest.writeInt(mColour);
        dest.writeString(mUnit);
        dest.writeFloat(mSubstratePercentage);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected SubstrateIdDetails(Parcel in) {
        mSubstrateId = in.readString();
        mSubstrateName = in.readString();
        mConsumption = in.readDouble();
        mColour = in.readInt();
        mUnit = in.readString();
        mSubstratePercentage=in.readFloat();
    }

    /**
     * Empty constructor for building an instance field by field through the setters.
     */
    public SubstrateIdDetails() {

    }

    @Override
    public String toString() {
        // Returns the name alone, which is null if the name was never set.
        return getSubstrateName();
    }

    /**
     * The value is stored as a float and widened to double on return, while the setter takes a
     * float.
     */
    public double getSubstratePercentage() {
        return mSubstratePercentage;
    }

    public void setSubstratePercentage(float mSubstratePercentage) {
        this.mSubstratePercentage = mSubstratePercentage;
    }

    public boolean isOther() {
        return mIsOther;
    }

    public void setIsOther(boolean mIsOther) {
        this.mIsOther = mIsOther;
    }
}
