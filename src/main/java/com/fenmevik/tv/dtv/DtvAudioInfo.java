package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.LanguageCodes;

/**
 * This class contains Dtv Audio track information such as: language, streamType,
 * channel count and bit resolution. Also methods to get the language String from code. 
 */
public class DtvAudioInfo implements Parcelable {

    /**
     * Strings stay null and ints stay 0 until a setter or readFromParcel fills them. Both strings
     * may be null when parcelled.
     */
    protected String languageCode;
    protected String languageName; // optional human readable name
    protected int streamType;
    protected int channelCount;
    protected int bitRate;
    
    /**
     * Constructor
     */
    public DtvAudioInfo() {
    }    
  
    /**
     * Get an int representing the stream type
     * @return the current stream type
     */
    public int getStreamType()
    {
        return streamType;
    }

    /**
     * Set an int representing the stream type 
     * @param streamType
     */
    public void setStreamType(int streamType)
    {
        this.streamType = streamType;
    }

    /**
     * Get an int representing the stream channel count 
     * @return channelCount
     */
    public int getChannelCount()
    {
        return channelCount;
    }

    /**
     * Set an int representing the stream channel count 
     * @param channelCount
     */
    public void setChannelCount(int channelCount)
    {
        this.channelCount = channelCount;
    }

    /**
     * Get an int representing the stream bit rate 
     * @return bitRate
     */
    public int getBitRate()
    {
        return bitRate;
    }

    /**
     * Set an int representing the stream bit rate
     * @param bitRate
     */
    public void setBitRate(int bitRate)
    {
        this.bitRate = bitRate;
    }

    /**
     * Get the language code as a String.
     * @return languageCode
     */
    public String getLanguageCode()
    {
        return languageCode;
    }

    /**
     * To be used to set the language as a human readable string instead of code or characters (ie English). 
     * Alternatively, setLanguageNameFromCode can be used. 
     * @param language
     */
    public void setLanguageName(String language)
    {
        this.languageName = language;
    }
    
    /**
     * Set the language name from a numeric language code.
     * @param languageCode
     */
    public void setLanguageNameFromCode(int languageCode)
    {
        // Overwrites any name given through setLanguageName with whatever LanguageCodes returns
        // for this code.
        this.languageName = LanguageCodes.getLanguageName(languageCode);
    }
    /**
     * To be used to get the language as a human readable string instead of code or characters (ie English). 
     * @return the language name
     */
    public String getLanguageName()
    {
        return this.languageName;
    }
    
    /**
     * @param languageCode
     */
    public void setLanguageCode(String languageCode)
    {
        this.languageCode = languageCode;
    }
    
    /**
     * To be used to set the language code using an array of chars. 
     * @param languageCode
     */
    public void setLanguageCodeFromChars(int[] languageCode)
    {
        // Replaces languageCode entirely. A null array throws NullPointerException, and an empty
        // array leaves the code as "".
        languageCode_toSTR(languageCode);
    }

    /* Java Parcelable implementation */
    /**
     * Constructor
     * @param in
     */
    private DtvAudioInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // This order is the wire format, and readFromParcel must read the same five values in the
      // same order. bitRate is written before channelCount, which differs from the field
      // declarations.
      dest.writeString(languageCode);
      dest.writeString(languageName);
      dest.writeInt(streamType);
      dest.writeInt(bitRate);
      dest.writeInt(channelCount);
    }

    /**
     * Public so an existing instance can be refilled from a parcel. It must mirror writeToParcel
     * field for field.
     */
    public void readFromParcel(Parcel in) {
        languageCode = in.readString();
        languageName = in.readString();
        streamType = in.readInt();
        bitRate = in.readInt();
        channelCount = in.readInt();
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
     * Android unparcels the class through this exact public static field. The helper methods only
     * delegate, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<DtvAudioInfo> CREATOR = new Parcelable.Creator<DtvAudioInfo>() {
        public DtvAudioInfo createFromParcel(Parcel in) {
            return createFromParcelData(in);
        }

        public DtvAudioInfo[] newArray(int size) {
            return newArrayOfSize(size);
        }

        public DtvAudioInfo createFromParcelData(Parcel in) {
            return new DtvAudioInfo(in);
        }

        public DtvAudioInfo[] newArrayOfSize(int size) {
            return new DtvAudioInfo[size];
        }
    };
    
    /**
     * @brief builds the language code string from the given codes
     * @param  iLanguageCode
     */
    private void languageCode_toSTR(int[]
                                        iLanguageCode)
    {
      int num = 0;
      // Reset first so that a later call replaces the previous code instead of appending to it.
      this.languageCode = "";
      String mStr = "";

      while (num < iLanguageCode.length) {
        // Each element is taken as one character value and the characters are joined with no
        // separator.
        mStr =  String.valueOf((char) iLanguageCode[num]);
        if (mStr != null) {
            this.languageCode = this.languageCode + mStr;
        }
        num++;
      }
    }
}
