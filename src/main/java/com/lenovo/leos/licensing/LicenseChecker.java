/*
 * Checks that this app holds a license tied to the device. A Base64 file in the app's files
 * directory is decrypted with an RSA public key, and the license is accepted when the decrypted
 * text contains the device ID. When no file exists, a license is requested through LicenseClient,
 * written to that file, and checkLicense runs again without dialogs to verify it. A shared static
 * Handler drives the progress dialog and the result alerts with codes 4 (create), 1 (show), 2
 * (failure) and 3 (success).
 */
package com.lenovo.leos.licensing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseChecker {

	public static final String RSA_ALGORITHM = "RSA";
	/**
	 * Created only by message 4, so the null checks skip showing or dismissing when dialogs were
	 * never set up.
	 */
	public static ProgressDialog progressDialog;
	public final static String TAG="LIC";
	/**
	 * Assigned only when isShow is true; later sends go to whichever handler was created most
	 * recently.
	 */
	public static Handler mHandler;

	/**
	 * Results arrive through callback, possibly later from the LicenseClient listener after a
	 * network request.
	 */
	public static void checkLicense(final Context context,
			final String licensePublicKey, final String appKey, final int versionCode,
			boolean isShow, final LicenseCallback callback) {
		// Only an exact "zh-CN" tag selects Chinese text; "zh-TW" or "zh-" with an empty country
		// gets English.
		final String localeTag=String.format("%s-%s", Locale.getDefault().getLanguage() , Locale.getDefault().getCountry());
		if(isShow){
			 // A Handler made with no Looper argument binds to the calling thread's Looper, so a
			 // call with isShow true must come from a thread that has one.
			 mHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						if(progressDialog != null){
							progressDialog.show();
						}
						break;
					case 2:
						if(progressDialog != null){
							progressDialog.dismiss();
						}
						AlertDialog.Builder builder=new AlertDialog.Builder(context)
						.setTitle("zh-CN".equals(localeTag) ? "验证结果" : "Verification Results")
						.setMessage("zh-CN".equals(localeTag) ? "验证失败" : "Error!")
						.setPositiveButton("zh-CN".equals(localeTag) ? "确定" : "OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which){
							}
						});
						AlertDialog dialog=builder.create();
						dialog.show();
						break;
					case 3:
						if(progressDialog != null){
							progressDialog.dismiss();
						}
						AlertDialog.Builder builders=new AlertDialog.Builder(context)
						.setTitle("zh-CN".equals(localeTag) ? "验证结果" : "Verification Results")
						.setMessage("zh-CN".equals(localeTag) ? "验证成功" : "Success!")
						.setPositiveButton("zh-CN".equals(localeTag) ? "确定" : "OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which){
							}
						});
						AlertDialog dialogs=builders.create();
						dialogs.show();
						break;
					case 4:
						progressDialog = new ProgressDialog(context);
						String message = "zh-CN".equals(localeTag) ? "正在验证包安装信息......" : "Validation package installation information......";
						progressDialog.setMessage(message);
						progressDialog.setTitle("");
						progressDialog.setIndeterminate(true);
						progressDialog.setCancelable(false);
						break;
					}

				}
			};
			// Message 4 is queued first, so the dialog exists by the time message 1 is handled in
			// queue order.
			mHandler.sendEmptyMessage(4);
		}
		Log.i(TAG,licensePublicKey );
		// "phone" is the telephony service name; the ID is upper-cased, so the case-sensitive
		// check below needs the license to hold it in upper case.
		String imei=((TelephonyManager) context
				.getSystemService("phone")).getDeviceId().toUpperCase();
		Log.i(TAG,context.getPackageName()+"----imei="+imei  );
		if(context.getPackageName()==null){
			mHandler.sendEmptyMessage(2);
			callback.onResult(false, "");
		}
		// For package com.example.app this gives files/com_example_app.lic.
		final File fileName = new File(
				context.getFilesDir().getAbsolutePath()+"/"+
				context.getPackageName().replace(".", "_")+".lic");
		Log.i(TAG, "There have *.lic = "+fileName.exists() );
		StringBuffer buffer = new StringBuffer();
		if(fileName.exists()){
			Log.i(TAG, "in");
			if(isShow){
				mHandler.sendEmptyMessage(1);
			}
			try {
				BufferedReader in = new BufferedReader(new FileReader(fileName));
				String line;
				// Lines are joined without separators, so Base64 wrapped over several lines
				// decodes as one string.
				while ((line = in.readLine()) != null)
					buffer.append(line);
				byte[] byte64=Base64.decode(buffer.toString().getBytes(), Base64.DEFAULT);
				byte[] result=decryptLicense(byte64, licensePublicKey);
				String resultString=new String(result, 0, result.length);
                Log.i(TAG, "license-----phone------->"+resultString);
				// The decrypted license is valid when it names this device's IMEI
				if(resultString.contains(imei)){
					// The 1000 ms delay leaves the progress dialog up for a second before the
					// alert replaces it.
					mHandler.sendEmptyMessageDelayed(3, 1000);
					callback.onResult(true, "");
					
				}else{
					mHandler.sendEmptyMessageDelayed(2, 1000);
				    callback.onResult(false, "");
				}
				
			} catch (Exception e) {

				e.printStackTrace();
				callback.onResult(false, "");
			} 
		}else{
			
			LicenseClient.requestLicense(context,appKey,String.valueOf(versionCode),"0","2",new LicenseClient.Listener() {
				
				public void onSuccess(String license){
					// The response is JSON with a "license" field; if parsing fails, lice stays
					// empty, the failure alert is queued, and the steps below still run with that
					// empty text.
					mHandler.sendEmptyMessage(1);
					String lice="";
					try {
						JSONObject obj=new JSONObject(license);
						lice=obj.getString("license");
					} catch (JSONException e2) {
						mHandler.sendEmptyMessage(2);
						e2.printStackTrace();
					}
					
					
					try {
						// The directory and file are created only when absent; FileOutputStream
						// then replaces any earlier content.
						String filename=context.getFilesDir().getAbsolutePath()+"/";
						File licfile=new File(filename+context.getPackageName().replace(".", "_")+".lic");
						if(!licfile.exists()){
							File fileDir=new File(filename);
							fileDir.mkdirs();
							licfile=new File(filename+context.getPackageName().replace(".", "_")+".lic");
							licfile.createNewFile();
						}
						FileOutputStream in=new FileOutputStream(licfile);
						in.write(lice.getBytes());
						in.flush();
						in.close();
						// Verify again now that the license file is stored
						checkLicense(context, licensePublicKey, appKey, versionCode, false, callback);
						
					} catch (Exception e) {
						mHandler.sendEmptyMessage(2);
						e.printStackTrace();
					
					}
				}
				// Only the failure alert is queued here; callback is not called from this branch.
				public void onError(String payResult) {
					mHandler.sendEmptyMessageDelayed(2, 1000);
				}

				
				});
		
			
		}
		callback.onResult(false, "");
		
	}
	/**
	 * isValid is true only when the decrypted license contains the device ID; every shown call
	 * passes an empty message.
	 */
	public static interface LicenseCallback {
		void onResult(boolean isValid, String message);
	}
	
	 /**
	  * Queries the content provider for rows whose pkgname equals paramString and returns the
	  * appid column of the first row, or null when the cursor is null or empty or any exception
	  * occurs.
	  */
	 public static String findAppId(Context context, String paramString)
	  {
		  Log.i(TAG, "findid-------pkgName"+paramString);
	    String selection = "(pkgname=\""+paramString+"\")";
	    String license=null;
	    try {
	      Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.lenovo.provider.appstore.appinfo1/lcainfo"), null, selection, null, null);
	      if ((cursor == null) || (cursor.getCount() <= 0)){
	        license=null;
	      }else{
	        cursor.moveToFirst();
	        // If the column is absent, getColumnIndex gives -1 and getString throws, which the
	        // catch turns into null.
	        license= cursor.getString(cursor.getColumnIndex("appid"));
	      }
	      Log.i(TAG, "license----"+license);
	    } catch (Exception e) {
	    	Log.i(TAG, "error");
	      license=null;
	    }
	    return license;
	  }
	 /**
	  * key is a Base64 X.509 public key; doFinal handles one RSA block, so content must not exceed
	  * the modulus length, for example 128 bytes for a 1024-bit key.
	  */
	 public static byte[] decryptLicense(byte[] content, String key)
	      throws Exception
	  {
	    byte[] keyBytes = Base64.decode(key.getBytes(), Base64.DEFAULT);
	    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
	    KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
	    PublicKey pubKey = keyFactory.generatePublic(keySpec);
	    Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
	    cipher.init(Cipher.DECRYPT_MODE, pubKey);
	    return cipher.doFinal(content);
	}
}
