/*
 * Carries one app's push registration data between processes as a Parcelable. Through Gson's
 * @SerializedName keys it can also be written as a JSON object with short keys such as AID and DT.
 * The public constructor fills a fresh record with the current timestamp and a device maker
 * string. The Parcel constructor rebuilds a record from what writeToParcel wrote. Only part of the
 * state crosses a Parcel, so the two paths can yield different records.
 */
package com.neusoft.saca.cloudpush.sdk.service.aidl;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class RegInfo implements Parcelable{
	@SerializedName("AID")
	private String appKey;
	@SerializedName("DT")
	private String deviceToken;
	@SerializedName("UID")
	private String uniqueId;
	private String appName;
	@SerializedName("PKG")
	private String appPackageName;
	private String appId;
	@SerializedName("MK")
	private String maker;
	
	@SerializedName("OS")
	private String osType;
	private int nonParty;

	private String broadcastAction;
	@SerializedName("SEC")
	private String secret;
	@SerializedName("TS")
	private long timestamp;
	@SerializedName("ANM")
	private String aliasName;
	@SerializedName("MA")
	private String mail;
	@SerializedName("PN")
	private String phone;
	
	/**
	 * Reads in exactly the order writeToParcel writes: eleven strings, then one int. Adding or
	 * moving a field in one method without the other shifts every later value. secret and
	 * timestamp are never written, so here they stay null and 0, and osType is always reset to
	 * "1".
	 */
	public RegInfo(Parcel source){
		this.osType="1";
		this.nonParty = 0;
		appKey = source.readString();
		appName = source.readString();
		appId = source.readString();
		appPackageName = source.readString();
		broadcastAction = source.readString();
		deviceToken = source.readString();
		uniqueId = source.readString();
		maker = source.readString();
		aliasName = source.readString();
		mail = source.readString();
		phone = source.readString();
		nonParty = source.readInt();
	}
	
	/**
	 * Stamps timestamp with the current wall-clock time in milliseconds and joins
	 * Build.MANUFACTURER and Build.MODEL with a colon, so MANUFACTURER "M" and MODEL "X1" give
	 * maker "M:X1". appName, appId, broadcastAction, secret and the alias, mail and phone fields
	 * start null, and nonParty starts at 0.
	 */
	public RegInfo(String appKey,String deviceToken,String uniqueId, String appPackageName){
		this.osType="1";
		this.appKey = appKey;
		this.deviceToken = deviceToken;
		this.uniqueId = uniqueId;
		this.appPackageName = appPackageName;
		this.timestamp = Calendar.getInstance().getTimeInMillis();
		this.maker = Build.MANUFACTURER+":"+Build.MODEL;
	}
	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getMaker() {
		return maker;
	}

	public void setMaker(String maker) {
		this.maker = maker;
	}

	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getOsType() {
		return osType;
	}
	public void setOsType(String osType) {
		this.osType = osType;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public String getBroadcastAction() {
		return broadcastAction;
	}
	public void setBroadcastAction(String broadcastAction) {
		this.broadcastAction = broadcastAction;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}


	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getNonParty() {
		return nonParty;
	}

	public void setNonParty(int nonParty) {
		this.nonParty = nonParty;
	}

	/**
	 * Leaves out osType, secret and timestamp, so a receiver gets the default osType "1", a null
	 * secret and a timestamp of 0. The write order here must stay the read order of
	 * RegInfo(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appKey);
		dest.writeString(appName);
		dest.writeString(appId);
		dest.writeString(appPackageName);
		dest.writeString(broadcastAction);
		dest.writeString(deviceToken);
		dest.writeString(uniqueId);
		dest.writeString(maker);
		dest.writeString(aliasName);
		dest.writeString(mail);
		dest.writeString(phone);
		dest.writeInt(nonParty);
	}
	
	/**
	 * The Parcelable contract requires this static field under this name; Android uses it to
	 * rebuild RegInfo values and arrays, passing each value to the Parcel constructor.
	 */
	public static final Parcelable.Creator<RegInfo> CREATOR=new Parcelable.Creator<RegInfo>(){
		@Override
		public RegInfo createFromParcel(Parcel source) {
			return new RegInfo(source);
		}

		@Override
		public RegInfo[] newArray(int size) {
			return new RegInfo[size];
		}
		
	};
}
