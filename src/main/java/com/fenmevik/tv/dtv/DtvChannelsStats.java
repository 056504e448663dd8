package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains counts for basic number of channels statistics for DTV.
 * Getters and setters are provided for all. 
 * 
 */
public class DtvChannelsStats implements Parcelable {

    /**
     * All counts start at 0. The setters accept any int, including negative ones.
     */
    protected int tvCount;
    protected int radioCount;
    protected int dataCount;
            
    /**
     * Constructor
     */
    public DtvChannelsStats() {
    }
    
    /*
     * Getters
     */
    /**
     * @return the number of TV channels
     */
    public int getTvCount()
    {
        return tvCount;
    }

    /**
     * @return the number of radio channels
     */
    public int getRadioCount()
    {
        return radioCount;
    }

    /**
     * @return the number of data channels
     */
    public int getDataCount()
    {
        return dataCount;
    }
    
    /*
     * Setters
     */
    /**
     * @param tvCount
     */
    public void setTvCount(int tvCount)
    {
        this.tvCount = tvCount;
    }

    /**
     * @param radioCount
     */
    public void setRadioCount(int radioCount)
    {
        this.radioCount = radioCount;
    }

    /**
     * @param dataCount
     */
    public void setDataCount(int dataCount)
    {
        this.dataCount = dataCount;
    }

    /* Java Parcelable implementation */
    /**
     * Constructor
     * @param in
     */
    private DtvChannelsStats(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The wire order is tv, radio, data. readFromParcel must read the same three ints in the
      // same order.
      dest.writeInt(tvCount);
      dest.writeInt(radioCount);
      dest.writeInt(dataCount);
    }

    /**
     * Public so an existing instance can be refilled from a parcel.
     */
    public void readFromParcel(Parcel in) {
        tvCount = in.readInt();
        radioCount = in.readInt();
        dataCount = in.readInt();
    }
    
    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android unparcels the class through this exact public static field. newArray returns an
     * array of nulls.
     */
    public static final Parcelable.Creator<DtvChannelsStats> CREATOR = new Parcelable.Creator<DtvChannelsStats>() {
        public DtvChannelsStats createFromParcel(Parcel in) {
            return createFromParcelData(in);
        }

        public DtvChannelsStats[] newArray(int size) {
            return newArrayOfSize(size);
        }

        public DtvChannelsStats createFromParcelData(Parcel in) {
            return new DtvChannelsStats(in);
        }

        public DtvChannelsStats[] newArrayOfSize(int size) {
            return new DtvChannelsStats[size];
        }
    };
}
