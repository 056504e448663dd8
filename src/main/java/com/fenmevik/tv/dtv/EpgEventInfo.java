package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.fenmevik.tv.service.handlers.TvNative;

/**
 * The class contains information about an electronic program guide event.
 */
public class EpgEventInfo implements Parcelable
{
	/**
	 * All times are in seconds. originalStartTime is on the DTV clock. mStartTime and endTime hold
	 * whatever the last setter, useOriginalStartTime or useSystemStartTime stored.
	 */
	private int       eventId;
	private String    mName;
	private String    description;
	private short     genre;
	private short     parentalRating;
	private boolean   isScrambled;
	private long      originalStartTime; // start time on DTV time, in seconds
	private long      mStartTime;          // Start time in seconds
	private long      durationTime;      // Time in seconds
	private long      endTime;           // End time in seconds
	
	/**
	 * Constructor
	 */
	public EpgEventInfo()
	{
	}
	
	/**
	 * Copy constructor.  */
    public EpgEventInfo(EpgEventInfo src) {
	  this.eventId = src.eventId; 
	  // A null name or description stays null instead of being copied.
	  this.mName = src.mName == null ? null : new String(src.mName); 
	  this.description = src.description == null ? null : new String(src.description);
	  this.genre = src.genre;
	  this.parentalRating = src.parentalRating;
	  this.isScrambled = src.isScrambled;
	  this.originalStartTime = src.originalStartTime;
	  this.mStartTime = src.mStartTime;
	  this.durationTime = src.durationTime;
	  this.endTime = src.endTime;
	}
		
	/*
     * Java Parcelable implementation
     */
    /**
     * Constructor
     * @param in
     */
    private EpgEventInfo(Parcel in) {
        readFromParcel(in);
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventId);
        dest.writeString(mName);
        dest.writeString(description);
        // genre and parentalRating are shorts sent as ints. readFromParcel casts them back, so the
        // values survive the round trip unchanged.
        dest.writeInt(genre);
        dest.writeInt(parentalRating);
        // The boolean is sent as 1 or 0, and readFromParcel treats only 1 as true.
        dest.writeInt(isScrambled ? 1 : 0);
        dest.writeLong(originalStartTime);
        dest.writeLong(mStartTime);
        dest.writeLong(durationTime);
        dest.writeLong(endTime);
    }

    /**
	 * Reads the fields in the order written by writeToParcel.
	 * @param in
	 */
	private void readFromParcel(Parcel in) {
        // Must match writeToParcel field for field: one int, two strings, three ints, then four
        // longs.
        eventId = in.readInt();
        mName = in.readString();
        description = in.readString();
        genre = (short) in.readInt();
        parentalRating = (short) in.readInt();
        isScrambled = in.readInt() == 1;
        originalStartTime = in.readLong();
        mStartTime = in.readLong();
        durationTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Parcelable.Creator<EpgEventInfo> CREATOR = new Parcelable.Creator<EpgEventInfo>() {
        public EpgEventInfo createFromParcel(Parcel in) {
            return createFromParcelData(in);
        }

        public EpgEventInfo[] newArray(int size) {
            return newArrayOfSize(size);
        }

        public EpgEventInfo createFromParcelData(Parcel in) {
            return new EpgEventInfo(in);
        }

        public EpgEventInfo[] newArrayOfSize(int size) {
            return new EpgEventInfo[size];
        }
    };	

    @Override
    public String toString() {
    	// Times are stored in seconds but DateFormat takes milliseconds, hence the *1000. Each
    	// system-time entry calls getDtvTimeOffset, so this goes to native twice and the two
    	// offsets can differ.
    	return new StringBuilder()
    		.append(this.getClass().getName())
    		.append(" [eventId=")
    		.append(eventId) 
    		.append(", name=")
    		.append(mName) 
    		.append(", description=")
    		.append(description) 
    		.append(", genre=")
    		.append(genre)
    		.append(", parentalRating=")
    		.append(parentalRating) 
    		.append(", isScrambled=")
    		.append(isScrambled) 
    		.append(", originalStartTime=")
    		.append(originalStartTime)
            .append("(")
            .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)originalStartTime*1000))
            .append(")")
            
    		.append(", startTime=")
    		.append(mStartTime)
    		.append("(")
            .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)mStartTime*1000))
    		.append(")")
    		
    		.append(", durationTime=")
    		.append(durationTime)
    		.append(", endTime=")
    		.append(endTime)
    		.append("(")
            .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)endTime*1000))
            .append(")")

            .append(", getStartTimeOnDtvTime=")
            .append(this.getStartTimeOnDtvTime())
            .append("(")
            .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)this.getStartTimeOnDtvTime()*1000))
            .append(")")
            .append(", getEndTimeOnDtvTime=")
            .append(this.getEndTimeOnDtvTime()) 
            .append("(")
            .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)this.getEndTimeOnDtvTime()*1000))
            .append(")")
            .append(", getStartTimeOnSystemTime=")
            .append(this.getStartTimeOnSystemTime())
            .append("(")
            .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)this.getStartTimeOnSystemTime()*1000))
            .append(")")
            .append(", getEndTimeOnSystemTime=")
            .append(this.getEndTimeOnSystemTime()) 
            .append("(")
            .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)this.getEndTimeOnSystemTime()*1000))
            .append(")")
            
    		.append("]")
    		.toString();
    }

    /**
     * Unlike toString, this makes no native call, because it uses only stored fields and DTV-time
     * values.
     */
    public String toShortString() {
      return new StringBuilder()
        .append(this.getClass().getName())
        .append(" [eventId: ")
        .append(eventId) 
        .append(", originalStartTime: ")
        .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)originalStartTime*1000))
        .append(", startTime: ")
        .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)mStartTime*1000))
        .append(", durationTime: ")
        .append(durationTime)
        .append(", endTime: ")
        .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)endTime*1000))
        .append(", getStartTimeOnDtvTime: ")
        .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)this.getStartTimeOnDtvTime()*1000))
        .append(", getEndTimeOnDtvTime: ")
        .append(DateFormat.format("yyyy-MM-dd kk:mm:ss", (long)this.getEndTimeOnDtvTime() * 1000))
        .append("]")
        .toString();
    }
    
	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public short getGenre() {
		return genre;
	}

	public void setGenre(short genre) {
		this.genre = genre;
	}

	public short getParentalRating() {
		return parentalRating;
	}

	public void setParentalRating(short parentalRating) {
		this.parentalRating = parentalRating;
	}

	public boolean isScrambled() {
		return isScrambled;
	}

	public void setScrambled(boolean isScrambled) {
		this.isScrambled = isScrambled;
	}

	public long getOriginalStartTime() {
		return originalStartTime;
	}

	/**
	 * Sets the internal originalStartTime value for this EpgEventInfo object.
	 */
	public void setOriginalStartTime(long originalStartTime) {
		this.originalStartTime = originalStartTime;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public void setStartTime(long startTime) {
		this.mStartTime = startTime;
	}

	public long getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(long durationTime) {
		this.durationTime = durationTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * Sets the mStartTime value equal to the originalStartTime value.  Also,
	 * it recalculates the endTime value from (mStartTime + durationTime).  This
	 * effectively overrides any mStartTime value that may have already been set,
	 * using the originalStartTime value instead.
	 */
	public void useOriginalStartTime() {
      // For example, with originalStartTime 3600 and durationTime 1800, mStartTime becomes 3600
      // and endTime 5400. Any previously stored start and end are lost.
      this.mStartTime = originalStartTime ;
      this.endTime = this.mStartTime + this.durationTime;
	}
	
	/**
	 * Returns the originalStartTime value, which should already be synchronized with
	 * the DTV source.
	 */
	public long getStartTimeOnDtvTime() {
	    return originalStartTime;
	}
	
	/**
	 * Returns the end time on DTV time, calculated as the DTV Time (originalStartTime) 
	 * + durationTime; the endTime field does not have to be initialized.
	 */
	public long getEndTimeOnDtvTime() {
	    // Ignores the endTime field. For example, 3600 + 1800 gives 5400.
	    return originalStartTime + durationTime;
	}
	
	/**
	 * Returns the originalStartTime value, adjusted with the system time offset.
	 */
	public long getStartTimeOnSystemTime() {
        // Queries native on every call, so the result follows the current clocks rather than a
        // stored value.
        return originalStartTime + getDtvTimeOffset();
	}

	/**
	 * Returns the end time adjusted with the system time offset, calculated as the
	 * DTV Time (originalStartTime) + durationTime; the endTime field does not have
	 * to be initialized.
	 */
	public long getEndTimeOnSystemTime() {
        return originalStartTime + durationTime + getDtvTimeOffset();
	}
		
	/**
	 * Sets the mStartTime value equal to the originalStartTime value, adjusted with
	 * the system time offset.  Also, it recalculates the endTime value from 
	 * (mStartTime + durationTime).
	 */
	public void useSystemStartTime() {
	    // For example, with originalStartTime 3600, an offset of 120 and durationTime 1800,
	    // mStartTime becomes 3720 and endTime 5520. A later call can give different values if the
	    // two clocks drift apart.
	    this.mStartTime = originalStartTime + getDtvTimeOffset();
	    this.endTime = mStartTime + durationTime;
	}
	
	/**
	 * Returns the current system offset: the current system time from
	 * System.currentTimeMillis() minus the DTV current time obtained from native,
	 * divided by 1000.
	 */
	public long getDtvTimeOffset() {
      long sysTime = System.currentTimeMillis();
      Long currentTimestamp = new Long(0);
      
      TvNative.dtv_getDtvCurrentTime_native(currentTimestamp);
      
      // Both times are in milliseconds, and the integer division truncates toward zero. For
      // example, 1000500 - 500 = 1000000 ms gives 1000 s. A positive result means the system clock
      // is ahead of the DTV clock.
      return (sysTime - currentTimestamp) / 1000;
	}

    @Override
    public boolean equals(Object otherObject) {
        // Any object that is not an EpgEventInfo, including null, falls back to Object.equals and
        // so compares unequal.
        if (otherObject == null || !(otherObject instanceof EpgEventInfo)) {
            return super.equals(otherObject);
        } else {
            EpgEventInfo e2 = (EpgEventInfo) otherObject;
        
            // Every field is compared, and hashCode mixes the same ten fields, so a field added to
            // one must be added to the other. Start and end times take part, so
            // useOriginalStartTime or useSystemStartTime can change equality and the hash while
            // the object sits in a hash-based collection.
            return (e2.getEventId() == this.getEventId() &&
                e2.getStartTime() == this.getStartTime() &&
                e2.getEndTime() == this.getEndTime() &&
                e2.getDurationTime() == this.getDurationTime() &&
                e2.getOriginalStartTime() == this.getOriginalStartTime() &&
                e2.getGenre() == this.getGenre() && 
                e2.getParentalRating() == this.getParentalRating() &&
                e2.isScrambled() == this.isScrambled() &&
                (e2.getName() == null ? this.getName() == null : e2.getName().equals(this.getName())) &&
                (e2.getDescription() == null ? this.getDescription() == null : e2.getDescription().equals(this.getDescription())));
        }
    }

    @Override
    public int hashCode() {
        int result = 155 + ((isScrambled) ? 1 : 0);
        result = 31 * result + eventId;
        result = 31 * result + genre;
        result = 31 * result + parentalRating;
        // Each long is folded to 32 bits by xoring its high and low halves, in the same way as
        // Long.hashCode.
        result = 31 * result + (int) (originalStartTime ^ (originalStartTime >>> 32));
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (durationTime ^ (durationTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + ((mName == null) ? 0 : mName.hashCode());
        result = 31 * result + ((description != null) ? description.hashCode() : 0);
        return result;
    }
	
}
