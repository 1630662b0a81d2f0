package com.neusoft.saca.cloudpush.sdk.database;

/**
 * A registered app: its app key and the package its broadcasts go to.
 */
public class AppInfoTable {
	private String appKey;
	private String packageName;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
