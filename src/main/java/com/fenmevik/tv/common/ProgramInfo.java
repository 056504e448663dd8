package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Information about a program.
 */
public class ProgramInfo implements Parcelable, Cloneable {
	
	private static final boolean DEBUG =  false;
	private static final String TAG = "ProgramInfo";
	private static final boolean logEnabled =  false;
	
	/**
	 * Pattern used by formatTime for start and end times in toString.
	 */
	private static final String dateFormat = "yyyy-MM-dd kk:mm:ss";

    private String programCode;
    private int programType;
    private long programId;
    private String programName;
    private String programUrl;
    private long startTime;
    private long endTime;
    private long duration;
    private int serialNum;
    private int totalNum;
    private String programDescription;
    
    private long channelId;
    private String channelName;
    private String channelLogo;
    private String channelSid;
    private int channelLevel;
    private List<Integer> categoryIds;
    
    /**
     * Set program code
     * 
     * @param programCode Program code
     */
	public void setProgramCode(String programCode) {
		this.programCode = programCode;
		
	}
	
	/**
     * Get program code
     * 
     * @return Program code
     */
	public String getProgramCode() {
		return programCode;
	}

	/**
     * Set program type
     * 
     * @param programType Program type
     */
	public void setProgramType(int programType) {
		this.programType = programType;
		
	}
	
	/**
     * Get program type
     * 
     * @return Program type
     */
	public int getProgramType() {
		return programType;
	}

	/**
     * Set program id
     * 
     * @param programId Program id
     */
	public void setProgramId(long programId) {
		this.programId = programId;
		
	}
	
	/**
     * Get program id
     * 
     * @return Program id
     */
	public long getProgramId() {
		return programId;
	}

	/**
     * Set program name
     * 
     * @param programName Program name
     */
	public void setProgramName(String programName) {
		this.programName = programName;
		
	}
	
	/**
     * Get program name
     * 
     * @return Program name
     */
	public String getProgramName() {
		return programName;
	}

	/**
     * Set program Url
     * 
     * @param programUrl Program url
     */
	public void setProgramUrl(String programUrl) {
		this.programUrl = programUrl;
		
	}
	
	/**
     * Get program Url
     * 
     * @return Program Url
     */
	public String getProgramUrl() {
		return programUrl;
	}

	/**
     * Set program start time
     * 
     * @param startTime Program start time
     */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
		
	}
	
	/**
     * Get program start time
     * 
     * @return Program start time
     */
	public long getStartTime() {
		return startTime;
	}

	/**
     * Set program end time
     * 
     * @param endTime Program end time
     */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		
	}
	
	/**
     * Get program end time
     * 
     * @return Program end time
     */
	public long getEndTime() {
		return endTime;
	}

	/**
     * Set program duration time
     * 
     * @param duration Program duration time
     */
	public void setDuration(long duration) {
		this.duration = duration;
		
	}
	
	/**
     * Get program duration time
     * 
     * @return Program duration time
     */
	public long getDuration() {
		return duration;
	}

    /**
     * Set program serial number
     * 
     * @param serialNum Program serial number
     */
	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
		
	}
	
	/**
     * Get program serial number
     * 
     * @return Program serial number
     */
	public int getSerialNum() {
		return serialNum;
	}

    /**
     * Set program total number
     * 
     * @param totalNum Program total number
     */
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
		
	}
	
	/**
     * Get program total number
     * 
     * @return Program total number
     */
	public int getTotalNum() {
		return totalNum;
	}

    /**
     * Set program description
     * 
     * @param programDescription Program description
     */
	public void setProgramDescription(String programDescription) {
		this.programDescription = programDescription;
		
	}
	
	/**
     * Get program description
     * 
     * @return Program description
     */
	public String getProgramDescription() {
		return programDescription;
	}

    /**
     * Set program channel id
     * 
     * @param channelId Program channel id
     */
	public void setChannelId(long channelId) {
		this.channelId = channelId;
		
	}
	
	/**
     * Get program channel id
     * 
     * @return Program channel id
     */
	public long getChannelId() {
		return channelId;
	}

    /**
     * Set program channel name
     * 
     * @param channelName Program channel name
     */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
		
	}
	
	/**
     * Get program channel name
     * 
     * @return Program channel name
     */
	public String getChannelName() {
		return channelName;
	}

    /**
     * Set program channel logo
     * 
     * @param channelLogo Program channel logo
     */
	public void setChannelLogo(String channelLogo) {
		this.channelLogo = channelLogo;
		
	}
	
	/**
     * Get program channel logo
     * 
     * @return Program channel logo
     */
	public String getChannelLogo() {
		return channelLogo;
	}

    /**
     * Set program channel sid
     * 
     * @param channelSid Program channel sid
     */
	public void setChannelSid(String channelSid) {
		this.channelSid = channelSid;
		
	}
	
	/**
     * Get program channel sid
     * 
     * @return Program channel sid
     */
	public String getChannelSid() {
		return channelSid;
	}

    /**
     * Set program channel level
     * 
     * @param channelLevel Program channel level
     */
	public void setChannelLevel(int channelLevel) {
		this.channelLevel = channelLevel;
		
	}
	
	/**
     * Get program channel level
     * 
     * @return Program channel level
     */
	public int getChannelLevel() {
		return channelLevel;
	}

    /**
     * Get program category ID list
     * 
     * @return Program channel's list of category id
     */
	public List<Integer> getCategoryIds() {
		return categoryIds;
	}

    /**
     * Add category Id 
     * 
     * @param categoryId Program category ID
     */
	public void addCategoryId(int categoryId) {
		
		// The list is created on the first add, so getCategoryIds returns null until then. Callers
		// get the live list, not a copy.
		if (categoryIds == null) {
			
			categoryIds = new ArrayList<Integer>();
		}
		
		categoryIds.add(categoryId);
	}

	@Override
	public String toString() {
		return new StringBuilder("ProgramInfo")
				.append("  [channelId: ").append(channelId)
				.append(", channelLevel: ").append(channelLevel)
				.append(", channelLogo: ").append(channelLogo)
				.append(", channelName: ").append(channelName)
				.append(", channelSID: ").append(channelSid)
				.append(", duration: ").append(duration)
				.append(", endTime: ").append(formatTime(endTime))
				.append(", startTime: ").append(formatTime(startTime))
				.append(", ProgramCode: ").append(programCode)
				.append(", programName: ").append(programName)
				.append(", programUrl: ").append(programUrl)
				.append(", programType: ").append(programType)
				.append(", serialNum: ").append(serialNum)
				.append(", totalNum: ").append(totalNum)
				.append(", categoryId: ").append(categoryIds != null ? categoryIds.get(0) : null)
				.append("]")
				.toString();
		
	}

	/**
     * Implement the Cloneable interface
     */
	@Override
	public Object clone() throws java.lang.CloneNotSupportedException {
		// Object.clone is shallow: the clone and the original share the same categoryIds list.
		return super.clone();
	}

	/**
     * Formats a time given in seconds.
     */
	public static String formatTime(long time) {
		
		// The time is in seconds and the formatter takes milliseconds. For example, 90 becomes
		// 90000 ms, formatted in the device's default time zone.
		return (String) DateFormat.format(dateFormat, time * 1000L);
		
	}
	
	/**
     * Implement the Parcelable interface
     */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		

		// Field order and types here must match readFromParcel exactly. Adding or reordering a
		// field means changing both methods together.
		dest.writeString(programCode);
		
		dest.writeInt(programType);
		
		dest.writeLong(programId);
		dest.writeString(programName);
		dest.writeString(programUrl);
		
		dest.writeLong(startTime);
		
		dest.writeLong(endTime);
		dest.writeLong(duration);
		
		dest.writeInt(serialNum);
		
		dest.writeInt(totalNum);
		dest.writeString(programDescription);
		
		dest.writeLong(channelId);
		dest.writeString(channelName);
		dest.writeString(channelLogo);
		dest.writeString(channelSid);
		
		dest.writeInt(channelLevel);
		
		// The count is written before the IDs so the reader knows how many ints follow. A null
		// list is written as count 0.
		int catIdNum = categoryIds != null ? categoryIds.size() : 0;
		dest.writeInt(catIdNum);
		for(int i = 0; i < catIdNum; i++){
			
			dest.writeInt(categoryIds.get(i));
		}

	}
	
    /**
     * Used only by CREATOR; the fields are filled entirely from the parcel.
     */
    private ProgramInfo(Parcel parcel) {
    	
    	readFromParcel(parcel);
    }
    
    public ProgramInfo() {
    
    }

    /**
     * Parcelable requires this static field; it rebuilds instances in the order writeToParcel
     * wrote them.
     */
    public static final Creator<ProgramInfo> CREATOR = new Creator() {
		    	
		    	@Override
		        public ProgramInfo createFromParcel(Parcel parcel) {
		            return createProgramInfo(parcel);
		        }

		        @Override
		        public ProgramInfo[] newArray(int size) {
		            return createProgramInfoArray(size);
		        }
		        
		        public ProgramInfo createProgramInfo(Parcel parcel) {
		        	return new ProgramInfo(parcel);
		        }

		        public ProgramInfo[] createProgramInfoArray(int size) {
		        	return new ProgramInfo[size];
		        }
		    };

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	/**
     * Reads the fields from a Parcel.
     */
	public void readFromParcel(Parcel parcel) {
		
		programCode = parcel.readString();
		
		programType = parcel.readInt();
		
		programId = parcel.readLong();
		programName = parcel.readString();
		programUrl = parcel.readString();
		
		startTime = parcel.readLong();
		
		endTime = parcel.readLong();
		duration = parcel.readLong();
		
		serialNum = parcel.readInt();
		
		totalNum = parcel.readInt();
		programDescription = parcel.readString();

		channelId = parcel.readLong();
		channelName = parcel.readString();
		channelLogo = parcel.readString();
		channelSid = parcel.readString();
		channelLevel = parcel.readInt();
		
		// A count of 0 leaves categoryIds untouched, so a null or empty list comes back as null on
		// a fresh object. On a reused object, the old list is kept.
		int catIdNum = parcel.readInt();
		
		if(catIdNum > 0){
			
			categoryIds = new ArrayList<Integer>();
			
			for(int i = 0; i < catIdNum; i++){
			
				categoryIds.add(parcel.readInt());
			}
		}

	}




}
