package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current video info wrapper.
 */
public class VideoInfo implements Parcelable {

    /**
     * Video width
     */
    protected int videoWidth;
    /**
     * Video height
     */
    protected int videoHeight;
    /**
     * Video frame rate
     */
    protected int videoFrameRate;
    /**
     * Is interlaced
     */
    protected boolean interlaced;
    /**
     * Is HDR video
     */
    protected boolean hdr;
    /**
     * Video aspect ratio
     */
    protected int aspectRatio;
    /**
     * Video color space
     */
    protected int colorSpace;
    /**
     * Video type
     */
    protected int videoType;
    /**
     * Scan mode
     */
    protected int scanMode;
    /**
     * Video is 3D
     */
    protected boolean threeD;

    /**
     * All fields start at zero or false until set or read from a parcel.
     */
    public VideoInfo() {

    }

    /**
     * Get width of the video
     * @return width
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     *  Set video width
     * @param videoWidth int value of width
     * @hide
     */
    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    /**
     * Get height of the video
     * @return height
     */
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     *  Set video height
     * @param videoHeight int value of height
     * @hide
     */
    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Get video frame rate
     * @return integers for frame rate
     */
    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    /**
     *  Set frame rate of the video
     * @param videoFrameRate frame rate
     * @hide
     */
    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    /**
     * Check whether the video is interlaced
     * @return true if interlaced, false if not
     */
    public boolean isInterlaced() {
        return interlaced;
    }

    /**
     *  Set video if it is interlaced
     * @param interlaced true if interlaced, false if not
     * @hide
     */
    public void setInterlaced(boolean interlaced) {
        this.interlaced = interlaced;
    }

    /**
     * Check whether the video is HDR
     * @return true if HDR, false if not
     */
    public boolean isHdr() {
        return hdr;
    }

    /**
     *  Set video if it is HDR or not.
     * @param hdr true if is HDR video, false if not
     * @hide
     */
    public void setHdr(boolean hdr) {
        this.hdr = hdr;
    }

    /**
     * Get the aspect ratio of the video
     * @return aspect ratio
     */
    public int getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Set aspect ratio of the video
     * @param aspectRatio aspect ratio
     * @hide
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Get color space of the video
     * @return color space
     */
    public int getColorSpace() {
        return colorSpace;
    }

    /**
     * Set color space of the video
     * @hide
     */
    public void setColorSpace(int colorSpace) {
        this.colorSpace = colorSpace;
    }

    /**
     * Get the type of the video
     * @return video type
     */
    public int getVideoType() {
        return videoType;
    }

    /**
     * Set the type of the video
     * @param videoType video type
     * @hide
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
    
    /**
     * Get the scan mode of the video
     * @return scan mode
     */
    public int getScanMode() {
        return this.scanMode;
    }

    /**
     * Set the scan mode of the video
     * @param scanMode scan mode
     * @hide 
     */
    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    /**
     * Check whether the video is 3D or not
     * @return true if 3D, false if not
     */
    public boolean isThreeD() {
        return threeD;
    }

    /**
     * Set 3D state of the video
     * @hide
     */
    public void setThreeD(boolean threeD) {
        this.threeD = threeD;
    }

    /**
     * Used only by CREATOR; every field comes from the parcel.
     */
    private VideoInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Implement the Parcelable interface
     * @hide
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match readFromParcel exactly. Booleans go out as 1 for true and 0 for
        // false, since each field is written with writeInt.
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeInt(this.videoFrameRate);
        dest.writeInt(this.interlaced ? 1 : 0);
        dest.writeInt(this.hdr ? 1 : 0);
        dest.writeInt(this.aspectRatio);
        dest.writeInt(this.colorSpace);
        dest.writeInt(this.videoType);
        dest.writeInt(this.scanMode);
        dest.writeInt(this.threeD ? 1 : 0);
    }

    /**
     * Reads the fields from a Parcel.
     * @hide
     */
    public void readFromParcel(Parcel in) {
        // Reads fields in the same order writeToParcel wrote them. A mismatch shifts every later
        // field.
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.videoFrameRate = in.readInt();
        // Only exactly 1 reads as true; any other int reads as false.
        this.interlaced = in.readInt() == 1;
        this.hdr = in.readInt() == 1;
        this.aspectRatio = in.readInt();
        this.colorSpace =  in.readInt();
        this.videoType = in.readInt();
        this.scanMode = in.readInt();
        this.threeD = in.readInt() == 1;
    }

    /**
     * @hide
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * @hide
     */
    public static final Creator<VideoInfo> CREATOR = new Creator() {
        @Override
        public VideoInfo createFromParcel(Parcel parcel) {
            return createVideoInfo(parcel);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return createVideoInfoArray(size);
        }

        public VideoInfo createVideoInfo(Parcel parcel) {
            return new VideoInfo(parcel);
        }

        public VideoInfo[] createVideoInfoArray(int size) {
            return new VideoInfo[size];
        }
    };
}
