package com.fenmevik.tv.atv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.ScanParametersBase;

/**
 * Parameters for an analog scan. The field order in writeToParcel and readFromParcel defines the
 * parcel layout and must match on both sides.
 */
public class AtvScanParameters extends ScanParametersBase implements Parcelable {

    // Supported scan frequency range
    public static final int MIN_FREQUENCY = 48000000;
    /**
     * Neither constructor checks startFreq or endFreq against these bounds.
     */
    public static final int MAX_FREQUENCY = 858000000;

    // The start frequency for the range to scan
    protected int startFreq;

    // The end frequency for the range to scan
    protected int endFreq;

    /**
     * The system for which we want to scan channels.
     */
    protected int atvSystem;

    /**
     * The audio system for which we want to scan channels.
     */
    protected int atvAudioSystem;

    /**
     * The color system for which we want to scan channels.
     */
    protected int atvColorSystem;

    /**
     * The broadcast medium for the scan.
     */
    protected int atvBroadcastMedium;

    /**
     * Whether user intervention is enabled during a scan.
     */
    protected boolean userInterventionEnabled;

    // The direction of the scan (negative direction or not)
    protected int negativeDirection = 0;

    protected int getStartFreq() {
        return startFreq;
    }

    protected int getEndFreq() {
        return endFreq;
    }

    protected int getAtvSystem() {
        return atvSystem;
    }

    protected int getAtvAudioSystem() {
        return atvAudioSystem;
    }

    protected int getAtvColorSystem() {
        return atvColorSystem;
    }

    protected int getAtvBroadcastMedium() {
        return atvBroadcastMedium;
    }

    protected boolean isUserInterventionEnabled() {
        return userInterventionEnabled;
    }

    /**
     * Constructs an ATV scan parameters object with default values.
     */
    public AtvScanParameters() {
        super();
        initDefaults();
    }

    /**
     * Constructs an ATV scan parameters object for a custom scan with default values
     * for user intervention. (It is disabled.)
     * 
     * @param startFreq The start frequency for this scan
     * @param endFreq The end frequency for this scan
     */
    public AtvScanParameters(int startFreq, int endFreq) {
        super();
        // initDefaults() must run before the range is assigned, because it zeroes startFreq and
        // endFreq and sets scanType to 1; the custom-range scanType 2 is set after it.
        initDefaults();
        this.startFreq = startFreq;
        this.endFreq = endFreq;
        // custom frequency range scan
        this.scanType = 2;
    }

    /**
     * Constructs an ATV scan parameters object for a custom scan
     * 
     * @param startFreq The start frequency for this scan
     * @param endFreq The end frequency for this scan
     * @param enableUserIntervention True to enable user intervention during this scan
     */
    public AtvScanParameters(int startFreq, int endFreq, boolean enableUserIntervention) {
        super();
        // Same order as above, so that user intervention and scanType 2 are not reset by
        // initDefaults().
        initDefaults();
        this.startFreq = startFreq;
        this.endFreq = endFreq;
        this.userInterventionEnabled = enableUserIntervention;
        // custom frequency range scan
        this.scanType = 2;
    }

    /**
     * Constructs an ATV scan parameters object with the given systems.
     * 
     * @param atvSystemSelection The ATV Systems to use for the scan
     * @param audioSystemSelection The Audio Systems to use for the scan
     * @param colorSystem The Color system to use for the scan.
     * @param medium The Broadcast medium to use for the scan
     */
    public AtvScanParameters(int atvSystemSelection, int audioSystemSelection, int colorSystem,
        int medium) {
        // This constructor leaves scanType at 1 and both frequencies at 0.
        super();
        initDefaults();
        this.atvSystem = atvSystemSelection;
        this.atvAudioSystem = audioSystemSelection;
        this.atvColorSystem = colorSystem;
        this.atvBroadcastMedium = medium;
    }

    //
    // Helper methods
    //

    private void initDefaults() {
        // Integer.MIN_VALUE for the systems matches the code that AtvColorSystem and AtvTvOption
        // map UNKNOWN/NONE to. negativeDirection is not reset here; it keeps its initializer value
        // of 0.
        scanType = 1;
        atvSystem = Integer.MIN_VALUE;
        atvAudioSystem = Integer.MIN_VALUE;
        atvColorSystem = Integer.MIN_VALUE;
        atvBroadcastMedium = 16;
        startFreq = 0;
        endFreq = 0;
        userInterventionEnabled = false;
    }

    /**
     * Copies src into dest and ignores this instance. Of the inherited state, only scanType is
     * copied. Always returns 0; a null src or dest throws NullPointerException.
     */
    public int copyFields(AtvScanParameters src, AtvScanParameters dest) {
        dest.scanType = src.scanType;
        dest.atvSystem = src.atvSystem;
        dest.atvAudioSystem = src.atvAudioSystem;
        dest.atvColorSystem = src.atvColorSystem;
        dest.startFreq = src.startFreq;
        dest.endFreq = src.endFreq;
        dest.userInterventionEnabled = src.userInterventionEnabled;
        dest.atvBroadcastMedium = src.atvBroadcastMedium;
        dest.negativeDirection = src.negativeDirection;
        return 0;
    }

    @Override
    public String toString() {
        return "AtvScanParameters [startFreq=" + startFreq
            + ", endFreq=" + endFreq
            + ", userInterventionEnabled=" + userInterventionEnabled
            + ", atvSystem=" + atvSystem
            + ", atvAudioSystem=" + atvAudioSystem
            + ", atvColorSystem=" + atvColorSystem
            + ", atvBroadcastMedium=" + atvBroadcastMedium
            + ", atvNegativeDirection=" + negativeDirection
            + "] " + super.toString();
    }

    //
    // Parcelable code
    //

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields first; the eight ints below must be read back in the same order by
        // readFromParcel.
        super.writeToParcel(out, flags);
        out.writeInt(atvSystem);
        out.writeInt(atvAudioSystem);
        out.writeInt(atvColorSystem);
        out.writeInt(startFreq);
        out.writeInt(endFreq);
        out.writeInt(userInterventionEnabled ? 1 : 0);
        out.writeInt(atvBroadcastMedium);
        out.writeInt(negativeDirection);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        atvSystem = in.readInt();
        atvAudioSystem = in.readInt();
        atvColorSystem = in.readInt();
        startFreq = in.readInt();
        endFreq = in.readInt();
        // Only 1 reads as true.
        userInterventionEnabled = in.readInt() == 1;
        atvBroadcastMedium = in.readInt();
        negativeDirection = in.readInt();
    }

    public static final Parcelable.Creator<AtvScanParameters> CREATOR = new Parcelable.Creator<AtvScanParameters>() {

        @Override
        public AtvScanParameters createFromParcel(Parcel in) {
            return new AtvScanParameters(in);
        }

        @Override
        public AtvScanParameters[] newArray(int size) {
            return new AtvScanParameters[size];
        }

    };

    /**
     * The base constructor runs first, then every field is read from the Parcel; initDefaults() is
     * not applied.
     */
    private AtvScanParameters(Parcel in) {
        readFromParcel(in);
    }
}
