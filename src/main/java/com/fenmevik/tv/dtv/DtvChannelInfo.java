package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AbstractChannelInfo;

/**
 * This class contains information about Dtv tuned channels. Getters and
 * setters are provided for most values. 
 * 
 */
public final class DtvChannelInfo extends AbstractChannelInfo {
	
    /**
     * Ids and PIDs start at -1, the same value as INVALID_VALUE, to mean "not set". channelType2
     * and transportStreamId start at 0 instead, so 0 in those two fields may just be the default.
     */
    private int channelNumber2 = -1;
    private int channelType2 =  0;
    private int transportStreamId =  0;
    private int networkId2 = -1;
    private int serviceId2 = -1;
    private int pmtPid = -1;
    private int videoPid = -1;
    private int audioPid = -1;
    protected int serviceType = -1;
	
    /**
     * Constructor
     */
    public DtvChannelInfo() {
    }
	
	/*
     * Getters and Setters
     */
    /**
     * Get the channel number of this channel.
     * @return the channel number
     */
    public int getChannelNumber()
    {
        return channelNumber2;
    }
    
    /**
     * Set the channel number of this channel.
     * @param channelNumber the channel number
     */
    public int setChannelNumber(int channelNumber)
    {
        // Every setter in this class returns the previous value so a caller can restore it. For
        // example, setChannelNumber(7) on a fresh object returns -1.
        int oldval = this.channelNumber2;
        this.channelNumber2 = channelNumber;
        return oldval;
    }

    /**
     * Get the channel type (Air or Cable).
     * @return the channel type (Air or Cable)
     */
    public int getChannelType2()
    {
        return channelType2;
    }
	
    /**
     * Set the channel type (Air or Cable).
     * @param channelType the channel type (Air or Cable)
     */
    public int setChannelType2(int channelType)
    {
        int oldval = this.channelType2;
        this.channelType2 = channelType;
        return oldval;
    }

    /**
     * Get the transport stream id of this channel.
     * @return the transport stream id of this channel
     */
    public int getTransportStreamId()
    {
        return transportStreamId;
    }
	
    /**
     * Set the transport stream id of this channel.
     * @param streamId is the transport stream id of this channel
     */
    public int setTransportStreamId(int streamId)
    {
        int oldval = this.transportStreamId;
        this.transportStreamId = streamId;
        return oldval;
    }
	
    /**
     * Get the network id the channel belongs to.
     * @return the network id
     */
    public int getNetworkId()
    {
        // Reads networkId2, the field written by setNetworkId2.
        return networkId2;
    }
	
    /**
     * Set the network id the channel belongs to.
     * @param networkId  the network id
     */
    public int setNetworkId2(int networkId)
    {
        int oldval = this.networkId2;
        this.networkId2 = networkId;
        return oldval;
    }

    /**
     * Get the service id for the channel.
     * @return the service id for the channel
     */
    public int getServiceId3()
    {
        // Reads serviceId2, the field written by setServiceId2.
        return serviceId2;
    }
	
    /**
     * Set the service id for the channel.
     * @param serviceId the service id for the channel
     */
    public int setServiceId2(int serviceId)
    {
        int oldval = this.serviceId2;
        this.serviceId2 = serviceId;
        return oldval;
    }

    /**
     * Get the PMT (Program Map Table) PID.
     * @return the PMT PID
     */
    public int getPmtPid()
    {
        return pmtPid;
    }
   
    /**
     * Set the PMT (Program Map Table) PID.
     * @param pmtPid is the PMT PID
     */
    public int setPmtPid(int pmtPid)
    {
        int oldval = this.pmtPid;
        this.pmtPid = pmtPid;
        return oldval;
    }

    /**
     * Get the video stream PID.
     * @return the video stream PID
     */
    public int getVideoPid()
    {
        return videoPid;
    }
	
    /**
     * Set the video stream PID.
     * @param videoPid
     */
    public int setVideoPid(int videoPid)
    {
        int oldval = this.videoPid;
        this.videoPid = videoPid;
        return oldval;
    }
	
    /**
     * Get the service type.
     * @return the service type
     */
    public int getServiceType2()
    {
        // Returns the same field that setServiceType writes and isRadio tests.
        return serviceType;
    }
	
    /**
     * Set the service type.
     * @param serviceType the service type
     */
    public int setServiceType(int serviceType)
    {
        int oldval = this.serviceType;
        this.serviceType = serviceType;
        return oldval;
    }

    /**
     * Get the audio stream PID.
     * @return the audio stream PID
     */
    public int getAudioPid()
    {
        return audioPid;
    }

    /**
     * Set the audio stream PID.
     * @param audioPid
     */
    public int setAudioPid(int audioPid)
    {
        int oldval = this.audioPid;
        this.audioPid = audioPid;
        return oldval;
    }
    
    /**
     * @return true if the service type is radio (0x02)
     */
    public boolean isRadio() {
      // Only a serviceType of 0x02 counts as radio. The default -1 and every other value return
      // false.
      return serviceType == 0x02;
    }
    
    /* Java Parcelable implementation */
    /**
     * Constructor
     * @param in
     */
    private DtvChannelInfo(Parcel in) {
        // The base-class part is read before this class's fields because writeToParcel writes it
        // first.
        super();
        readFromParcel(in);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first, then these nine ints in wire order. networkId2 precedes
        // transportStreamId here, unlike the field declarations.
        super.writeToParcel(dest, flags); 
        dest.writeInt(channelNumber2); 
        dest.writeInt(channelType2);
        dest.writeInt(networkId2); 
        dest.writeInt(transportStreamId);
        dest.writeInt(serviceId2);
        dest.writeInt(pmtPid);
        dest.writeInt(videoPid);
        dest.writeInt(serviceType);
        dest.writeInt(audioPid);
    }

    @Override
    public void readFromParcel(Parcel in) {    
        // Must stay in step with writeToParcel: the same base call first, then the same nine ints
        // in the same order.
        super.readFromParcel(in);	
        channelNumber2 = in.readInt(); 
        channelType2 = in.readInt();
        networkId2 = in.readInt(); 
        transportStreamId = in.readInt(); 
        serviceId2 = in.readInt();
        pmtPid = in.readInt(); 
        videoPid = in.readInt();
        serviceType = in.readInt();
        audioPid = in.readInt();
    }

    public static final Parcelable.Creator<DtvChannelInfo> CREATOR = new Parcelable.Creator<DtvChannelInfo>() {
        public DtvChannelInfo createFromParcel(Parcel in) {
            return createFromParcelData(in);
        }

        public DtvChannelInfo[] newArray(int size) {
            return newArrayOfSize(size);
        }

        public DtvChannelInfo createFromParcelData(Parcel in) {
            return new DtvChannelInfo(in);
        }

        public DtvChannelInfo[] newArrayOfSize(int size) {
            return new DtvChannelInfo[size];
        }
    };

    /**
     * Matches the -1 default of the id and PID fields.
     */
    public static final int INVALID_VALUE = -1;
    
}
