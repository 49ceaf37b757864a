/*
 * Keeps the message kit's persistent state in one private SharedPreferences file: the last server
 * message timestamp, the saved message IDs, the pending upgrade URL, the downloaded file path and
 * upgrade flag, the app version, and the install request text and title. Each value has a typed
 * get and save pair built on the private helpers. Reads fall back to 0, false or an empty string
 * when a key is absent. Every save goes through apply, so later reads see the new value at once
 * while the disk write happens in the background.
 */
package com.evridor.messagekit.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.evridor.messagekit.constant.Constant;

public class PreferenceController {
	SharedPreferences sharePreference;
	
	public PreferenceController(Context context){
		sharePreference = context.getSharedPreferences(Constant.APP_PREFERENCE, Context.MODE_PRIVATE);
	}
	
	private long getLong(String name, long defaultLong){
		return sharePreference.getLong(name, defaultLong);
	}
	
	private void saveLong(String name, long value){
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putLong(name, value);
		editor.apply();
	}
	
	public boolean getBoolean(String name, boolean defaultValue){
		return sharePreference.getBoolean(name, defaultValue);
	}
	
	public void saveBoolean(String name, boolean value){
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putBoolean(name, value);
		editor.apply();
	}
	
	private String getString(String name, String defaultString){
		return sharePreference.getString(name, defaultString);
	}
	
	private void saveString(String name, String value){
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString(name, value);
		editor.apply();
	}
	
	public long getLastTimeStamp(){
		return getLong(Constant.PREFERENCE_SERVER_MESSAGE_TIMESTAMP, 0);
	}
	
	public void saveLastTimeStamp(long value){
		saveLong(Constant.PREFERENCE_SERVER_MESSAGE_TIMESTAMP, value);
	}
	
	/**
	 * The IDs are stored as one comma-joined string. An absent or empty value splits into a single
	 * empty element, which is reported as null rather than as an array holding an empty string;
	 * for example "12,34" gives {"12","34"}.
	 */
	public String[] getServerMessagesIds(){
		String ids = getString(Constant.PREFERENCE_SERVER_MESSAGE_IDS, "");
		String[] result = ids.split(",");
		if (result.length==1 && result[0].equalsIgnoreCase("")){
			return null;
		}else{
			return result;
		}
	}
	
	/**
	 * Joins the IDs with commas, so {"12","34"} is stored as "12,34" and an empty array as an
	 * empty string. An ID that itself contains a comma comes back as two IDs on reading.
	 */
	public void saveServerMessagesIds(String[] ids){
		saveString(Constant.PREFERENCE_SERVER_MESSAGE_IDS, "");
		String result="";
		for (int i=0;i<ids.length;i++){
			if (i!=0){
				result=result+",";
			}
			result=result+ids[i];
		}
		saveString(Constant.PREFERENCE_SERVER_MESSAGE_IDS, result);
	}
	
	public boolean getUpgradeFlag(){
		return getBoolean(Constant.PREFERENCE_UPGRADE_FLAG, false);
	}
	
	public void saveUpgradeFlag(boolean value){
		saveBoolean(Constant.PREFERENCE_UPGRADE_FLAG, value);
	}
	
	public String getUpgradeUrl(){
		return getString(Constant.PREFERENCE_UPGRADE_URL, "");
	}
	
	public void saveUpgradeUrl(String value){
		saveString(Constant.PREFERENCE_UPGRADE_URL, value);
	}
	
	public String getUpgradeFilePath(){
		return getString(Constant.PREFERENCE_UPGRADE_PATH, "");
	}
	
	public void saveUpgradeFilePath(String value){
		saveString(Constant.PREFERENCE_UPGRADE_PATH, value);
	}
	
	public String getCurrentAppVersion(){
		return getString(Constant.PREFERENCE_CURRENT_APP_VERSION, "");
	}
	
	public void saveCurrentAppVersion(String value){
		saveString(Constant.PREFERENCE_CURRENT_APP_VERSION, value);
	}
	
	public String getInstallRequestMessage(){
		return getString(Constant.PREFERENCE_INSTALL_REQUEST_MESSAGE, "");
	}
	
	public void saveInstallRequestMessage(String value){
		saveString(Constant.PREFERENCE_INSTALL_REQUEST_MESSAGE, value);
	}
	
	public String getInstallRequestMessageTitle(){
		return getString(Constant.PREFERENCE_INSTALL_REQUEST_MESSAGE_TITLE, "");
	}
	
	public void saveInstallRequestMessageTitle(String value){
		saveString(Constant.PREFERENCE_INSTALL_REQUEST_MESSAGE_TITLE, value);
	}
}
