/*
 * Downloads one file from a URL on the calling thread and records where it landed. run() turns the
 * URL's last path segment into a local path prefixed with SdkConfig.deviceId, then download()
 * streams the body into a ".tmp" sibling and renames it into place. On success, the file named by
 * SdkConfig.sessionToken is deleted and the path and cache timestamp are stored in the "ad"
 * SharedPreferences. An empty URL skips the download and writes the preferences at once.
 * Exceptions lead to recursive retries that share the instance's fields.
 */
package com.zalmevik.hitvgame.sdk.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import android.text.TextUtils;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdDownloader implements Runnable{

	private final String TAG="HttpDownloader";
	private final int BUFFER_SIZE=1024*4;
	private final int HTTP_OK = 200;    
    private final int HTTP_PARTIAL = 206;
    /**
     * Only read in log messages; nothing in this class assigns it, so it stays 0.
     */
    private int id;      
    private URL connectUrl = null;  
    private File targetFile = null; 
    private File tempFile=null; 
    private String url;
    private String localPath;
    private RandomAccessFile file=null;
    private InputStream inputStream=null;
    private HttpURLConnection connection=null;
    /**
     * Not reset between recursive download() calls, so it counts failures over the whole run and
     * bounds the recursion depth.
     */
    private int retryCount = 0;
    /**
     * Copied unchanged into the "cacheTimeStamp" preference when the download succeeds or the URL
     * is empty.
     */
    private long cacheTimeStamp;

    public AdDownloader(String url, long cacheTimeStamp) {
        this.url=url;
        this.cacheTimeStamp = cacheTimeStamp;
    }
   
	@Override
	public void run() {
		if(TextUtils.isEmpty(url)){
			new File(SdkConfig.sessionToken).delete();
			SharedPreferences prefs = SdkConfig.application.getSharedPreferences("ad", Context.MODE_APPEND);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("adFilePath", localPath);
			editor.putLong("cacheTimeStamp", this.cacheTimeStamp);
			editor.commit();
			return;
		}
		// The substring keeps the slash, so a URL ending in "/ads/b.png" with device id "D" gives
		// localPath "D/b.png". A URL with no slash leaves localPath unset.
		int lastIndex = url.lastIndexOf("/");
		if (lastIndex != -1) {
			localPath =  url.substring(lastIndex, url.length());
			localPath = SdkConfig.deviceId + localPath;
		}
		download();
	}
	
    private void download() {
    	Log.d(TAG, "to download ad:"+url);
        try {  
            connectUrl = new URL(url);
        } catch(MalformedURLException e) {    
        	Log.d(TAG, "invalid url");
            return;    
        }   
        try {
            connection = (HttpURLConnection)this.connectUrl.openConnection();   
            connection.connect();   
            // Only 200 and 206 continue; any other status returns at once without a retry.
            if (connection.getResponseCode() != HTTP_OK && connection.getResponseCode() != HTTP_PARTIAL) {
            	connection.disconnect();
            	return;
            }
            targetFile=new File(localPath);
            tempFile=new File(localPath+".tmp");
            // If the target file or a leftover temp file exists, it returns without touching
            // either, so a file already on disk is not fetched again.
            if(targetFile.exists()||tempFile.exists()){   
            	connection.disconnect();
            	return;
            }                
            // The temp file did not exist at the check above, so writing from offset 0 fills a new
            // file.
            file=new RandomAccessFile(localPath+".tmp", "rw");
            file.seek(0);
            inputStream=connection.getInputStream();           
            Log.d(TAG,"httpdownloader"+id+":write resource into "+localPath+".tmp file.");               
            byte buffer[]=new byte[BUFFER_SIZE];   
            int len=-1;                   
            while((len=inputStream.read(buffer))!=-1){     
                file.write(buffer, 0, len);     
            }                  
            file.close();   
            // The rename happens only after every byte is written, so a file at localPath is never
            // a partial download.
            boolean res=tempFile.renameTo(targetFile);    
            if(!res){   
                tempFile.delete();  
                connection.disconnect();
                Log.d(TAG,"httpdownloader"+id+": Failed to rename "+localPath+".tmp to "+localPath);  
                return;   
            }else{  
                Log.d(TAG,"httpdownloader"+id+":success to download resource files "+localPath);   
                // Same bookkeeping as the empty-URL branch in run(), but with the real local path.
                new File(SdkConfig.sessionToken).delete();
    			SharedPreferences prefs = SdkConfig.application.getSharedPreferences("ad", Context.MODE_APPEND);
    			SharedPreferences.Editor editor = prefs.edit();
    			editor.putString("adFilePath", localPath);
    			editor.putLong("cacheTimeStamp", this.cacheTimeStamp);
    			editor.commit();
    			return;    
            }               
        } catch (Exception e) {
			e.printStackTrace();
			// Removing the partial temp file is required; otherwise the exists check would make
			// the retry return at once.
			if(tempFile!=null && tempFile.exists()){
				tempFile.delete();
				tempFile = null;
			}
			try {
				closeQuietly(inputStream,connection,file);
			} catch (Exception closeException) {
				closeException.printStackTrace();
			}
			// retry up to three more times
			retryCount++;
			if(retryCount <= 3){
				Log.d(TAG, "retry download " + retryCount);
				// The retry reopens the URL and reuses the same fields. When it returns, this
				// frame's finally closes them again, which closeQuietly tolerates.
				download();
			}
		}finally{
			try {
				closeQuietly(inputStream,connection,file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Disconnects first, then closes the stream and the file. Null arguments are skipped and close
     * errors are logged and swallowed, so calling it twice on the same objects is harmless.
     */
    private void closeQuietly(InputStream inputStream, HttpURLConnection connection, RandomAccessFile file){
    	if(connection != null){
    		connection.disconnect();
    	}
    	if(inputStream != null){
    		try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	if(file != null){
    		try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
}
