package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.ScanParametersBase;

/**
 * This class contains the parameters used when conducting a DTV Scan.
 */
public class DtvScanParameters extends ScanParametersBase implements Parcelable {

  /* Valid edit mask bits */
  public static final int FLAG_BIT_0   =  (0x1 <<  0);
  /**
   * One flag per bit, from bit 0 to bit 19. validMask combines them; for example, FLAG_BIT_4 |
   * FLAG_BIT_5 = 16 + 32 = 48.
   */
  public static final int FLAG_BIT_1   =  (0x1 <<  1);
  public static final int FLAG_BIT_2   =  (0x1 <<  2);
  public static final int FLAG_BIT_3   =  (0x1 <<  3);
  public static final int FLAG_BIT_4   =  (0x1 <<  4);
  public static final int FLAG_BIT_5   =  (0x1 <<  5);
  public static final int FLAG_BIT_6   =  (0x1 <<  6);
  public static final int FLAG_BIT_7   =  (0x1 <<  7);
  public static final int FLAG_BIT_8   =  (0x1 <<  8);
  public static final int FLAG_BIT_9   =  (0x1 <<  9);
  public static final int FLAG_BIT_10  =  (0x1 << 10);
  public static final int FLAG_BIT_11  =  (0x1 << 11);
  public static final int FLAG_BIT_12  =  (0x1 << 12);
  public static final int FLAG_BIT_13  =  (0x1 << 13);
  public static final int FLAG_BIT_14  =  (0x1 << 14);
  public static final int FLAG_BIT_15  =  (0x1 << 15);  
  public static final int FLAG_BIT_16  =  (0x1 << 16);  
  public static final int FLAG_BIT_17  =  (0x1 << 17);  
  public static final int FLAG_BIT_18  =  (0x1 << 18);
  public static final int FLAG_BIT_19  =  (0x1 << 19);

  /**
   * Get the scan configuration. 
   * @return scan configuration
   */
  protected int getScanCfg()
  {
      return scanCfg;
  }

  /**
   * Get Symbol Rate value.
   * @return The symbol rate.
   */
  public int getSymRate()
  {
      return symRate;
  }

  /**
   * Get SVL id. 
   * @return SVL id
   */
  protected int getSvlId()
  {
      return svlId;
  }

  /**
   * Get the country code.
   * @return Country code
   */
  protected int getCountryCode()
  {
      return countryCode;
  }

  /**
   * Get the operator name for Dtv. 
   * Default value is 0.
   * @return The operator name value
   */
  public int getOperatorName()
  {
      return operatorName;
  }

  /**
   * Get the bandwidth value.
   * Default value is 0.
   * @return The bandwidth value
   */
  protected int getBandwidth()
  {
      return bandwidth;
  }

  /**
   * Get the Search Mode.
   * @return Search Mode
   */
  protected int getSearchMode()
  {
      return searchMode;
  }

  /**
   * Get the valid edit Mask. 
   * This is a set of flags (bitmask) used to determine which values have been set.
   * @return The  valid edit Mask
   */
  protected int getValidMask()
  {
      return validMask;
  }

  /**
   * Get the Modulation value.
   * @return The modulation value
   */
  public int getModulation()
  {
      return modulation;
  }

  /**
   * Get the network id used for scanning
   * @return The network id
   */
  protected int getNetworkId()
  {
      return networkId;
  }

  /**
   * Get the start frequency. Value is in Hz.  
   * @return The starting range to be used for scanning.
   */
  public int getStartFreq()
  {
      return startFreq;
  }

  /**
   * Get the ending frequency used for scanning. Value is in Hz.  
   * @return The end range to be used for scanning.
   */
  public int getEndFreq()
  {
      return endFreq;
  }
  
  /**
   * Constructor
   */
  public DtvScanParameters(int countryCode) {
      // Only the country is supplied. Every other field is zeroed except scanType, which is 1, and
      // svlId, which is 2. A validMask of 0 means no flag is set.
      this.countryCode = countryCode;
      this.scanType = 1;
      this.operatorName = 0;
      this.endFreq = 0;
      this.networkId = 0;
      this.startFreq = 0;
      this.searchMode = 0;
      this.symRate = 0;
      this.validMask = 0;
      this.modulation = 0;
      this.bandwidth = 0;
      this.scanCfg = 0;
      this.svlId = 2;
  }
  
  /**
   * @brief constructor
   * @param country_code
   * @param operator_name
   * @param search_mode
   * @param scan_type
   * @param scan_cfg
   * @param start_freq
   * @param end_freq
   */
  public DtvScanParameters(int country_code, int operator_name, int search_mode, int scan_type, int scan_cfg, int start_freq, int end_freq) {
      // Network id, symbol rate, modulation and bandwidth are zeroed, and svlId is fixed at 2.
      this.countryCode = country_code;
      this.scanType = scan_type;
      this.operatorName = operator_name;
      this.endFreq = end_freq;
      this.networkId = 0;
      this.startFreq = start_freq;
      this.searchMode = search_mode;
      this.symRate = 0;
      // 48 is FLAG_BIT_4 | FLAG_BIT_5 (16 + 32).
      this.validMask = 48;
      this.modulation = 0;
      this.bandwidth = 0;
      this.scanCfg = scan_cfg;
      this.svlId = 2;
  }
  
  /**
   * @brief  constructor
   * @param  countryCode country code
   * @param  operatorName operator name
   * @param  searchMode search mode
   * @param  scanType scan type
   * @param  scanCfg scan configuration
   * @param  validMask valid mask
   * @param  modulation modulation
   * @param  symRate symbol rate
   * @param  startFreq start frequency
   * @param  endFreq end frequency
   * @param  networkId network id
   */
  public DtvScanParameters(int countryCode, int operatorName, int searchMode, int scanType,
          int scanCfg, int validMask, int modulation, int symRate,
          int startFreq, int endFreq, int networkId)
  {
    // bandwidth is always 0 and svlId always 2; neither can be passed in.
    this.countryCode = countryCode;
    this.scanType = scanType;
    this.operatorName = operatorName;
    this.endFreq = endFreq;
    this.networkId = networkId;
    this.startFreq = startFreq;
    this.searchMode = searchMode;
    this.symRate = symRate;
    this.validMask = validMask;
    this.modulation = modulation;
    this.bandwidth = 0;
    this.scanCfg = scanCfg;
    this.svlId = 2;
  }

  /**
   * @brief function to copy parameters
   * @param pSrc, pDest
   * @return void
   */
  public void copyParameters(DtvScanParameters pSrc, DtvScanParameters pDest)
  {
    // Uses neither this nor its own fields. It copies all thirteen values, including the inherited
    // scanType, from pSrc into pDest. A null argument throws NullPointerException.
    pDest.countryCode = pSrc.countryCode;
    pDest.bandwidth = pSrc.bandwidth;
    pDest.modulation = pSrc.modulation;
    pDest.endFreq = pSrc.endFreq;
    pDest.scanCfg = pSrc.scanCfg;
    pDest.networkId = pSrc.networkId;
    pDest.operatorName = pSrc.operatorName;
    pDest.scanType = pSrc.scanType;
    pDest.searchMode = pSrc.searchMode;
    pDest.startFreq = pSrc.startFreq;
    pDest.svlId = pSrc.svlId;
    pDest.symRate = pSrc.symRate;
    pDest.validMask = pSrc.validMask;
  }

  @Override
  public String toString() {
    // In the log keys, eBw stands for bandwidth and eMod for modulation.
    return "DtvScanParameters [countryCode=" + countryCode + ", eBw=" + bandwidth + ", eMod="
        + modulation + ", endFreq=" + endFreq + ", scanCfg=" + scanCfg + ", netWorkId=" + networkId
        + ", operatorName=" + operatorName + ", scanType=" + scanType + ", searchMode="
        + searchMode + ", startFreq=" + startFreq + ", svlId=" + svlId + ", symRate=" + symRate
        + ", validMask=" + validMask + "]";
  }
	
    /* Java Parcelable implementation */
    /**
     * Constructor
     * @param in
     */
    private DtvScanParameters(Parcel in) {
        // Base fields are read first, matching the order in which writeToParcel writes them.
        super();
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is the base-class data followed by these twelve ints. svlId comes before
        // searchMode here, and readFromParcel must use the same order.
        super.writeToParcel(dest, flags); 
        dest.writeInt(countryCode);	
        dest.writeInt(bandwidth);
        dest.writeInt(modulation);
        dest.writeInt(endFreq);
        dest.writeInt(scanCfg);
        dest.writeInt(networkId);
        dest.writeInt(operatorName);
        dest.writeInt(svlId);
        dest.writeInt(searchMode);
        dest.writeInt(startFreq);
        dest.writeInt(symRate);
        dest.writeInt(validMask);
    }
    
    @Override
    protected void readFromParcel(Parcel in) {
        // Must mirror writeToParcel exactly, with the base part first.
        super.readFromParcel(in);
        countryCode = in.readInt(); 
        bandwidth = in.readInt(); 
        modulation = in.readInt(); 
        endFreq = in.readInt(); 
        scanCfg = in.readInt(); 
        networkId = in.readInt(); 
        operatorName = in.readInt(); 
        svlId = in.readInt(); 
        searchMode = in.readInt(); 
        startFreq = in.readInt(); 
        symRate = in.readInt(); 
        validMask = in.readInt();          
    }
    
    public static final Parcelable.Creator<DtvScanParameters> CREATOR = new Parcelable.Creator<DtvScanParameters>() {
        public DtvScanParameters createFromParcel(Parcel in) {
            return createFromParcelData(in);
        }

        public DtvScanParameters[] newArray(int size) {
            return newArrayOfSize(size);
        }

        public DtvScanParameters createFromParcelData(Parcel in) {
            return new DtvScanParameters(in);
        }

        public DtvScanParameters[] newArrayOfSize(int size) {
            return new DtvScanParameters[size];
        }
    };

    /**
     * These bounds are in Hz, so the range is 48 MHz to 858 MHz. Nothing in this class checks
     * startFreq or endFreq against them.
     */
    public static final int MIN_FREQUENCY = 48000000;
    public static final int MAX_FREQUENCY = 858000000;

    protected int countryCode;
    protected int bandwidth;
    protected int modulation;
    protected int endFreq;
    protected int scanCfg;
    protected int networkId;
    protected int operatorName;
    protected int svlId;
    protected int searchMode;
    protected int startFreq;
    protected int symRate;
    protected int validMask;
  }
