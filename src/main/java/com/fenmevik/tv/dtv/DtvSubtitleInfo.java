package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.LanguageCodes;

/**
 * This class contains Dtv Subtitle track information such as: language code and language name. 
 */
public class DtvSubtitleInfo implements Parcelable {

    /**
     * Both strings stay null until they are set or read from a parcel.
     */
    protected String languageCode;
    protected String languageName; // optional human readable name
            
    /**
     * Constructor
     */
    public DtvSubtitleInfo() {
    }
    
    /*
     * Getters and Setters
     */
    /**
     * Get the language code for the current subtitle track.
     * @return  the language code for the current subtitle track
     */
    public String getLanguageCode()
    {
        return languageCode;
    }
	
    
    /**
     * @param languageCode
     */
    public void setLanguageCode(String languageCode)
    {
        this.languageCode = languageCode;
    }
    
    /**
     * Set the language code using an array of chars.
     * @param language
     */
    public void setLanguageCodeFromChars(int[] language)
    {
        // Replaces languageCode entirely. A null array throws NullPointerException, and an empty
        // array gives "".
        languageCode_toSTR(language);
    }
    
    /**
     * Get the human readable language name. 
     * @return the language name 
     */
    public String getLanguageName()
    {
        return languageName;
    }
    
    /**
     * @param languageName
     */
    public void setLanguageName(String languageName)
    {
        this.languageName = languageName;
    }
    
    /**
     * Set the language name from a numeric language code.
     * @param languageCode
     */
    public void setLanguageNameFromCode(int languageCode)
    {
        // Overwrites any name given through setLanguageName.
        this.languageName = LanguageCodes.getLanguageName(languageCode);
    }
    
    /*
     * Private methods
     */
    /**
     * Convert array to String
     * @param iLanguageCode
     */
    private void languageCode_toSTR(int[] iLanguageCode)
    {
      int i = 0; 
      // Reset before the loop so that repeated calls replace the code instead of appending to it.
      languageCode = "";
      String mStr = "";
    		  
      while (i< iLanguageCode.length) {
        // Each element is taken as one character of the code and the characters are joined with no
        // separator.
        mStr = String.valueOf((char) iLanguageCode[i]);
        if (mStr != null) {
    	  languageCode+= mStr;
        }       		
        i++;
      }
    }
    
    /* Java Parcelable implementation */
    /**
     * Constructor
     * @param in
     */
    private DtvSubtitleInfo(Parcel in) {
        readFromParcel(in);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The wire order is code, then name, and readFromParcel reads the two strings in the same
      // order. A null string comes back as null.
      dest.writeString(languageCode);
      dest.writeString(languageName);
    }

    public void readFromParcel(Parcel in) {
        languageCode = in.readString();
        languageName = in.readString();
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DtvSubtitleInfo> CREATOR = new Parcelable.Creator<DtvSubtitleInfo>() {
        public DtvSubtitleInfo createFromParcel(Parcel in) {
            return createFromParcelData(in);
        }

        public DtvSubtitleInfo[] newArray(int size) {
            return newArrayOfSize(size);
        }

        public DtvSubtitleInfo createFromParcelData(Parcel in) {
            return new DtvSubtitleInfo(in);
        }

        public DtvSubtitleInfo[] newArrayOfSize(int size) {
            return new DtvSubtitleInfo[size];
        }
    };
    

}
