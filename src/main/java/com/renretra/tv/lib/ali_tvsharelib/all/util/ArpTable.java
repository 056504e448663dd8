/*
 * Looks up the hardware address for an IP address by reading the kernel ARP table at /proc/net/arp
 * line by line. It is a singleton managed through create, getInstance and destroy. The instance
 * holds no state, so destroy only clears the static reference.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ArpTable
{
  private static final String ARP_PATH = "/proc/net/arp";
  private static ArpTable instance;
  
  private String logTag()
  {
    return Logger.getIdentityHash(this);
  }
  

  public static void create()
  {
    Preconditions.check(instance == null);
    instance = new ArpTable();
  }
  
  public static void destroy()
  {
    if (instance != null)
    {
      ArpTable table = instance;
      instance = null;
      table.onDestroy();
    }
  }
  
  public static ArpTable getInstance()
  {
    Preconditions.check(instance != null);
    return instance;
  }
  
  public static boolean isCreated()
  {
    return instance != null;
  }
  
  private ArpTable() {}
  
  public String lookupMac(String ip)
  {
    Preconditions.check(StringUtils.isNotEmpty(ip));
    
    // Stays empty when the file cannot be read or no row matches, so callers get an empty string,
    // never null.
    String mac = "";
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader("/proc/net/arp"));
      
      // skip the header line
      br.readLine();
      String line = null;
      do {
        line = br.readLine();
        // Reading stops at end of file or at a blank line, and the loop condition stops it at the
        // first matching row.
        if (!StringUtils.isNotEmpty(line)) break;
        ArpEntry entry = parseLine(line);
        if ((entry != null) && (entry.ip.equals(ip))) {
          mac = entry.mac;
        }
      } while (!StringUtils.isNotEmpty(mac));
    } catch (FileNotFoundException e) {
      Logger.e(logTag(), e.toString());
    } catch (IOException e) {
      Logger.e(logTag(), e.toString());
    }
    
    if (br != null) {
      try {
        br.close();
      } catch (IOException e) {
        Logger.e(logTag(), "close failed: " + e.toString());
      }
    }
    
    return mac;
  }
  

  private ArpEntry parseLine(String line) { String[] split = line.split("\\s+");
    
    if (split.length < 6) {
      return null;
    }
    
    ArpEntry entry = new ArpEntry();
    entry.ip = split[0];
    entry.mac = split[3];
    
    return entry; }
  
  private void onDestroy() {}
  
  private class ArpEntry { String ip;
    String mac;
    
    private ArpEntry() {}
    
    @Override
    public String toString() { return "[" + this.ip + ";" + this.mac + "]"; }
  }
}
