package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class that defines a mic device's name and label
 */
public class MicDeviceInfo implements Parcelable
{
    /**
     * Both fields start as empty strings, so a default-constructed instance never returns null.
     * The setters and readFromParcel can still store null.
     */
    private String mName  = new String("");
    private String mLabel = new String("");

    public MicDeviceInfo () { }

    /**
     * Construct a MicDeviceInfo with given deviceName and Label
     * 
     * @param deviceName
     * @param label
     */
    public MicDeviceInfo (String deviceName, String label)
    {
        // A null argument keeps the empty-string default rather than storing null.
        if (null != deviceName)
        {
            mName = deviceName;
        }
        if (null != label)
        {
            mLabel = label;
        }
    }

    /**
     * Get mic's device name from MicDeviceInfo.
     * 
     * @return mName
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Set mic's device name.
     * 
     * @param name mic name string.
     */
    public void setName(String name)
    {
        this.mName = name;
    }

    /**
     * Get mic's label from MicDeviceInfo.
     * 
     * @return mLabel
     */
    public String getLabel()
    {
        return mLabel;
    }

    /**
     * Set mic's label.
     * 
     * @param label mic label string.
     */
    public void setLabel(String label)
    {
        this.mLabel = label;
    }

    private MicDeviceInfo(Parcel in)
    {
        // private because of CREATOR, that calls this method
        // to BUILD a MicDeviceInfo from the Parcel
        this.readFromParcel(in);
    }

    /*** Methods for implementing Parcelable */

    public int describeContents()
    {
        return 0;
    }

    /**
     * Name is written before label, and readFromParcel must read them in the same order.
     */
    public void writeToParcel (Parcel out, int flag)
    {
        out.writeString(mName);
        out.writeString(mLabel);
    }

    public void readFromParcel (Parcel in)
    {
        mName = in.readString();
        mLabel = in.readString();
    }

    /**
     * createFromParcel and newArray delegate to helper methods. Only these two overridden methods
     * are called by the Parcelable machinery.
     */
    public static final Parcelable.Creator<MicDeviceInfo> CREATOR = new Parcelable.Creator<MicDeviceInfo>()
    {
        public MicDeviceInfo createMicDeviceInfo (Parcel in)
        {
            return new MicDeviceInfo(in);
        }

        public MicDeviceInfo[] newMicDeviceInfoArray (int size)
        {
            return new MicDeviceInfo[size];
        }

        @Override
        public MicDeviceInfo createFromParcel (Parcel source)
        {
            return createMicDeviceInfo(source);
        }

        @Override
        public MicDeviceInfo[] newArray (int size)
        {
            return newMicDeviceInfoArray(size);
        }
    };

}
