/*
 * Keeps the signed-in user's profile, server feature switches, login data and personal settings in
 * a "UserProfile" preference store, with a process-wide instance from getInstance. Reads fall back
 * to what is cached in memory, then to what is stored, then to a default. The network methods
 * refresh that state and report back through RequestCallback or TokenCallback and UIEventManager
 * broadcasts. requestConfigInfo fills the "config_info" list that the is… feature getters and
 * getFriendCircleName scan on each call. refreshToken issues a service login only when the session
 * token held by SessionManager is older than twenty minutes.
 */
package com.neusoft.nmaf.im;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.util.Preferences;
import com.neusoft.nmaf.util.StringUtils;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.reponse.PersonalInfoResponse;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.utils.SessionManager;
import com.neusoft.snap.vo.LastLoginInfo;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.PersonalSettingVO;
import com.neusoft.snap.vo.SysConfigInfo;
import com.neusoft.snap.yxy.response.TokenResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileManager {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static ProfileManager sInstance;

	/**
	 * In-memory copy of the profile; it is filled from the "CurrentUser" preference on first read,
	 * or replaced by saveCurrentUser and updateUserInfo.
	 */
	private PersonalInfoVO currentUser = null;
	/**
	 * These flag fields hold defaults and then the last value a getter parsed, so a getter returns
	 * the earlier answer when the key is missing or the value is not recognised.
	 */
	private boolean displayOrganization = true;
	private boolean friendChatOnly = false;
	private boolean needChangePassword = false;
	private boolean registerable = false;
	private boolean showAbout = true;// 个人信息关于："1"显示关于；"0"不显示
	private boolean enableDefault = true;
	private boolean enableFriend = true;
	private boolean enablePan = true;

	private String[] recentAccounts = new String[] {};

	private Preferences preferences;

	private String pendingValue = "";

	/**
	 * Cached settings; getPersonalSetting loads them and savePersonalSetting replaces them.
	 */
	private PersonalSettingVO personalSetting = null;

	/**
	 * Both paths return the same field; the method is synchronized so two threads cannot each
	 * build an instance.
	 */
	public synchronized static ProfileManager getInstance() {
		if (sInstance == null) {
			sInstance = new ProfileManager();

			return sInstance;

		} else {
			return sInstance;
		}
	}

	private ProfileManager() {

		preferences = new Preferences("UserProfile");

	}

	/**
	 * Loads the cached JSON only while the field is null; once any object is cached, later changes
	 * to the preference are not re-read here.
	 */
	public synchronized PersonalInfoVO getCurrentUser() {
		if (currentUser == null) {
			String str = preferences.get("CurrentUser", "");
			if (StringUtils.isNotEmpty(str)) {
				currentUser = JsonUtils.fromJson(str, PersonalInfoVO.class);
			}
			if (currentUser != null) {
				// Derives the profile completion value from the loaded user and publishes it
				// through a static field on the application class.
				SnapApplication.completion = PersonalInfoResponse
						.getCompletion(currentUser);
			}
		}

		// Guarantees a non-null result, so callers can dereference it; with nothing stored this is
		// an empty PersonalInfoVO, which then stays cached.
		if (currentUser == null) {
			currentUser = new PersonalInfoVO ();
		}
		return currentUser;
	}

	/**
	 * Persisted rather than kept in a field, so the flag survives a process restart.
	 */
	public synchronized void setUpdateLoading(boolean updateLoading) {
		preferences.edit().put("UpdateLoadingFlag", updateLoading).apply();
	}

	public synchronized boolean isUpdateLoading() {
		return preferences.get("UpdateLoadingFlag", false);
	}

	/**
	 * Unlike the other switches, "2" here means false and "0" leaves the earlier value unchanged;
	 * for example, a value of "0" with no earlier match keeps the default false.
	 */
	public synchronized boolean isFriendChatOnly() {
		String str = preferences.get("config_info", "");
		if (StringUtils.isNotEmpty(str)) {
			List<SysConfigInfo> lists = JsonUtils.fromJsonList(str,
					SysConfigInfo.class);
			if (lists != null) {
				for (SysConfigInfo sysConfigInfo : lists) {
					if (sysConfigInfo == null) {
						continue;
					}
					if (StringUtils.equals(sysConfigInfo.getParamKey(),
							"FRIEND_CHAT_ONLY")) {
						String value = sysConfigInfo.getParamValue();
						if (StringUtils.equals(
								value,
								"1")) {
							friendChatOnly = true;
						} else if (StringUtils.equals(
								value,
								"2")) {
							friendChatOnly = false;
						}
						// Only the first entry with the key counts; later duplicates are ignored.
						break;
					}
				}
			}
		}
		return friendChatOnly;
	}

	/**
	 * The JSON list is parsed again on every call; no parsed form is cached.
	 */
	public synchronized boolean isShowAbout() {
		String str = preferences.get("config_info", "");
		if (StringUtils.isNotEmpty(str)) {
			List<SysConfigInfo> lists = JsonUtils.fromJsonList(str,
					SysConfigInfo.class);
			if (lists != null) {
				for (SysConfigInfo sysConfigInfo : lists) {
					if (sysConfigInfo == null) {
						continue;
					}
					if (StringUtils.equals(sysConfigInfo.getParamKey(),
							"SHOW_ABOUT")) {
						String value = sysConfigInfo.getParamValue();
						if (StringUtils.equals(value, "1")) {
							showAbout = true;
						} else if (StringUtils.equals(value,
								"0")) {
							showAbout = false;
						}
						break;
					}
				}
			}
		}
		return showAbout;
	}

	/**
	 * Constant answer; nothing in this class sets an offline state.
	 */
	public synchronized boolean isOfflineMode() {

		return false;
	}

	/**
	 * 获取朋友圈标题
	 */
	public synchronized String getFriendCircleName(Context context) {
		// Starts from the bundled string resource, so the resource wins when there is no config,
		// no matching key, or an empty value.
		String str = preferences.get("config_info", "");
		String name = context.getResources().getString(R.string.friend_circle_name);
		if (StringUtils.isNotEmpty(str)) {
			List<SysConfigInfo> lists = JsonUtils.fromJsonList(str,
					SysConfigInfo.class);
			if (lists != null) {
				for (SysConfigInfo sysConfigInfo : lists) {
					if (sysConfigInfo == null) {
						continue;
					}
					if (StringUtils.equals(sysConfigInfo.getParamKey(),
							"CYCLE_OF_FRIENDS_NAME")) {
						name = sysConfigInfo.getParamValue();
						// A present but empty value falls back to the resource instead of
						// returning "".
						if (!TextUtils.isEmpty(name)) {
							return name;
						} else {
							name = context.getResources().getString(R.string.friend_circle_name);
						}
						break;
					}
				}
			}
		}
		return name;
	}

	/**
	 * "1" gives true, "0" gives false, any other value keeps the field's earlier state.
	 */
	public synchronized boolean isNeedChangePassword() {
		String str = preferences.get("config_info", "");
		if (StringUtils.isNotEmpty(str)) {
			List<SysConfigInfo> lists = JsonUtils.fromJsonList(str,
					SysConfigInfo.class);
			if (lists != null) {
				for (SysConfigInfo sysConfigInfo : lists) {
					if (sysConfigInfo == null) {
						continue;
					}
					if (StringUtils.equals(sysConfigInfo.getParamKey(),
							"NEED_CHANGE_PASSWORD")) {
						String value = sysConfigInfo.getParamValue();
						if (StringUtils.equals(value, "1")) {
							needChangePassword = true;
						} else if (StringUtils.equals(value,
								"0")) {
							needChangePassword = false;
						}
						break;
					}
				}
			}
		}
		return needChangePassword;
	}

	/**
	 * Defaults to true until config sets "DISPLAY_ORGANIZATION" to "0".
	 */
	public synchronized boolean isDisplayOrganization() {
		String str = preferences.get("config_info", "");
		if (StringUtils.isNotEmpty(str)) {
			List<SysConfigInfo> lists = JsonUtils.fromJsonList(str,
					SysConfigInfo.class);
			if (lists != null) {
				for (SysConfigInfo sysConfigInfo : lists) {
					if (sysConfigInfo == null) {
						continue;
					}
					if (StringUtils.equals(sysConfigInfo.getParamKey(),
							"DISPLAY_ORGANIZATION")) {
						String value = sysConfigInfo.getParamValue();
						if (StringUtils.equals(value, "1")) {
							displayOrganization = true;
						} else if (StringUtils.equals(value,
								"0")) {
							displayOrganization = false;
						}
						break;
					}
				}
			}
		}
		return displayOrganization;
	}

	/**
	 * Defaults to true until config sets "ENABLE_FRIEND" to "0".
	 */
	public synchronized boolean isEnableFriend() {
		String str = preferences.get("config_info", "");
		if (StringUtils.isNotEmpty(str)) {
			List<SysConfigInfo> lists = JsonUtils.fromJsonList(str,
					SysConfigInfo.class);
			if (lists != null) {
				for (SysConfigInfo sysConfigInfo : lists) {
					if (sysConfigInfo == null) {
						continue;
					}
					if (StringUtils.equals(sysConfigInfo.getParamKey(),
							"ENABLE_FRIEND")) {
						String value = sysConfigInfo.getParamValue();
						if (StringUtils.equals(value, "1")) {
							enableFriend = true;
						} else if (StringUtils.equals(value,
								"0")) {
							enableFriend = false;
						}
						break;
					}
				}
			}
		}
		return enableFriend;
	}

	/**
	 * Defaults to true until config sets "ENABLE_PAN" to "0".
	 */
	public synchronized boolean isEnablePan() {
		String str = preferences.get("config_info", "");
		if (StringUtils.isNotEmpty(str)) {
			List<SysConfigInfo> lists = JsonUtils.fromJsonList(str,
					SysConfigInfo.class);
			if (lists != null) {
				for (SysConfigInfo sysConfigInfo : lists) {
					if (sysConfigInfo == null) {
						continue;
					}
					if (StringUtils.equals(sysConfigInfo.getParamKey(),
							"ENABLE_PAN")) {
						String value = sysConfigInfo.getParamValue();
						if (StringUtils.equals(value, "1")) {
							enablePan = true;
						} else if (StringUtils.equals(value,
								"0")) {
							enablePan = false;
						}
						break;
					}
				}
			}
		}
		return enablePan;
	}


	/**
	 * Defaults to false; the key is matched exactly as written, "REGIESTERABLE".
	 */
	public synchronized boolean isRegisterable() {
		String str = preferences.get("config_info", "");
		if (StringUtils.isNotEmpty(str)) {
			List<SysConfigInfo> lists = JsonUtils.fromJsonList(str,
					SysConfigInfo.class);
			if (lists != null) {
				for (SysConfigInfo sysConfigInfo : lists) {
					if (sysConfigInfo == null) {
						continue;
					}
					if (StringUtils.equals(sysConfigInfo.getParamKey(),
							"REGIESTERABLE")) {
						String value = sysConfigInfo.getParamValue();
						if (StringUtils.equals(value, "1")) {
							registerable = true;
						} else if (StringUtils.equals(value,
								"0")) {
							registerable = false;
						}
						break;
					}
				}
			}
		}
		return registerable;
	}

	/**
	 * getCurrentUser never returns null, so the conditional always takes the first branch and the
	 * result is whatever user id the cached object holds.
	 */
	public synchronized String getCurrentUserId() {
		return (getCurrentUser() != null) ? getCurrentUser().getUserId() : "";
	}

	/**
	 * Empty or null input leaves both the cache and the stored JSON unchanged.
	 */
	public synchronized void saveCurrentUser(String currentUserInfo) {
		if (StringUtils.isNotEmpty(currentUserInfo)) {
			currentUser = JsonUtils.fromJson(currentUserInfo,
					PersonalInfoVO.class);

			// Avatar URLs are rebuilt from the user id in large, middle, small order before
			// storing, so the saved JSON always carries them.
			List<String> logoUrls = new ArrayList<String>();
			logoUrls.add(ApiUrls.getUserLargeAvatarUrl(currentUser.getUserId()));
			logoUrls.add(ApiUrls
					.getUserMiddleAvatarUrl(currentUser.getUserId()));
			logoUrls.add(ApiUrls.getUserSmallAvatarUrl(currentUser.getUserId()));
			currentUser.setAvatars(logoUrls);

			String jsonStr = JsonUtils.toJson(currentUser);
			preferences.edit().put("CurrentUser", jsonStr).apply();
		}
	}

	/**
	 * Fetches the tenant's whole system configuration list; the JSON array is converted and stored
	 * off the main thread, then the callback and the GetConfigInfoSuccess broadcast follow.
	 */
	public synchronized void requestConfigInfo(final RequestCallback callback) {
		RequestParams params = new RequestParams();
		params.put("tenantId", SessionManager.getInstance().getTenantId());
		HttpUtils.get(ApiUrls.getAccountUrl() + "sysconfig/queryall", params,
				new HttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode,
							final JSONArray arrays) {
						try {
							// Parsing and preference writes run in doInBackground; onPostExecute
							// returns to the main thread for the callback and broadcast.
							AsyncTask<JSONArray, Void, Boolean> asyncTask = new AsyncTask<JSONArray, Void, Boolean>() {
								@Override
								protected Boolean doInBackground(
										JSONArray... array) {
									List<SysConfigInfo> list = JsonUtils
											.fromJsonList(arrays.toString(),
													SysConfigInfo.class);
									// The USE_HTTPS value is written to its own key before the
									// full list is saved under "config_info".
									saveHttpsConfig(list);

									String jsonStr = JsonUtils.toJson(list);
									preferences
											.edit()
											.put("config_info", jsonStr)
											.apply();
									return true;
								}

								@Override
								protected void onPostExecute(Boolean result) {
									onResult(result);
								}

								@Override
								protected void onPreExecute() {
									super.onPreExecute();
								}

								// Always reports success once the background step returns, passing
								// null as the result.
								protected void onResult(Boolean pSuc) {
									super.onPostExecute(pSuc);
									UIEventManager
											.getInstance()
											.sendSuccessCallBack(callback, null);
									UIEvent event = new UIEvent();
									event.setType(UIEventType.GetConfigInfoSuccess);
									UIEventManager.getInstance().broadcast(
											event);
								}
							};
							asyncTask.execute(arrays);
						} catch (Exception e) {
							e.printStackTrace();
							// Code -2 marks a failure while starting the background step.
							UIEventManager.getInstance().sendErrorCallBack(callback, -2,
									ResourceUtils.getString(R.string.request_error));
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						// Code -1 marks a transport failure; updateUserInfo uses -2 for all its
						// failures.
						UIEventManager.getInstance().sendErrorCallBack(callback, -1,
								ResourceUtils.getString(R.string.network_error));
					}
				});
	}
	
	/**
	 * Stores only the first USE_HTTPS entry's value under "config_https"; with no such entry the
	 * earlier stored value is kept.
	 */
	private void saveHttpsConfig(List<SysConfigInfo> list) {
		if (list != null) {
			for (SysConfigInfo sysConfigInfo : list) {
				if (sysConfigInfo == null) {
					continue;
				}
				if (StringUtils.equals(sysConfigInfo.getParamKey(),
						"USE_HTTPS")) {
					preferences.edit()
							.put("config_https", sysConfigInfo.getParamValue())
							.apply();
					Log.d("HTTPS =", sysConfigInfo.getParamValue());
					break;
				}
			}
			
		}
	}

	// request 请求更新用户信息
	public synchronized void updateUserInfo(final RequestCallback callback) {
		// Posts the current user id to "user/obtain" and, on a zero code, replaces the cached user
		// with the server's "result" object.
		String userId = getCurrentUser().getUserId();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		HttpUtils.post("user/obtain", params, new HttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject object) {
				try {
					// A missing "code" is read as 0, so such a response is treated as success.
					int code = JsonUtils.getInt(object, "code", 0);
					JsonUtils.getString(object, "msg");
					if (code != 0) {
						UIEventManager.getInstance().sendErrorCallBack(
								callback, -2, "更新用户信息失败");
					} else {
						JSONObject json = object.getJSONObject("result");
						// Only the in-memory field is replaced; the "CurrentUser" preference is
						// not rewritten, so after a restart getCurrentUser loads the last
						// saveCurrentUser data.
						ProfileManager.this.currentUser = JsonUtils.fromJson(
								json.toString(), PersonalInfoVO.class);
						// This list holds two URLs in middle, large order, unlike the three stored
						// by saveCurrentUser.
						List<String> logoUrls = new ArrayList<String>();
						logoUrls.add(ApiUrls
								.getUserMiddleAvatarUrl(currentUser.getUserId()));
						logoUrls.add(ApiUrls
								.getUserLargeAvatarUrl(currentUser.getUserId()));
						currentUser.setAvatars(logoUrls);
						UIEventManager.getInstance().sendSuccessCallBack(
								callback, null);

						UIEvent event = new UIEvent(
								UIEventType.UpdateUserInfoMsg);
						UIEventManager.getInstance().broadcast(event);
					}
				} catch (Exception e) {
					e.printStackTrace();
					UIEventManager.getInstance().sendErrorCallBack(callback,
							-2, "更新用户信息失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				UIEventManager.getInstance().sendErrorCallBack(callback, -2,
						"更新用户信息失败");
			}
		});
	}

	/**
	 * Auto-login is reported only when the stored flag is true and a non-empty last password
	 * exists; an empty password forces it false.
	 */
	public synchronized LastLoginInfo getLastLoginInfo() {
		LastLoginInfo lastLoginInfo = new LastLoginInfo();
		lastLoginInfo.setAutoLogin(preferences.get("AutoLogin", false));

		PersonalInfoVO curUser = getCurrentUser();
		if (curUser != null) {
			lastLoginInfo.setUsername(curUser.getUserId());
		} else {
			lastLoginInfo.setAutoLogin(false);
		}

		// The password comes back exactly as setLastPassword stored it.
		String password = preferences.get("LastPassword", "");
		if (StringUtils.isNotEmpty(password)) {
			lastLoginInfo.setPassword(password);
		} else {
			lastLoginInfo.setAutoLogin(false);
		}

		return lastLoginInfo;
	}

	public synchronized void setLastPassword(String lastPassword) {
		preferences.edit().put("LastPassword", lastPassword).apply();
	}

	public synchronized void setAutoLogin(boolean autoLogin) {
		preferences.edit().put("AutoLogin", autoLogin).apply();
	}

	/**
	 * Falls back to a fresh PersonalSettingVO when there is no user id, no stored JSON, or parsing
	 * returned null; that default is then cached.
	 */
	public synchronized PersonalSettingVO getPersonalSetting() {
		if (personalSetting == null) {
			Preferences store = getPersonalSettingStore();
			if (store != null) {
				String str = store.get("usetting", "");
				if (StringUtils.isNotEmpty(str)) {
					personalSetting = JsonUtils.fromJson(str,
							PersonalSettingVO.class);
				}
			}
		}
		if (personalSetting == null) {
			personalSetting = new PersonalSettingVO();
		}
		return personalSetting;
	}

	/**
	 * Returns a store only when the current user has a non-empty id; otherwise settings are
	 * neither read nor written.
	 */
	private Preferences getPersonalSettingStore() {
		PersonalInfoVO user = getCurrentUser();
		if (user != null) {
			if (StringUtils.isNotEmpty(user.getUserId())) {
				return new Preferences("usetting", true);
			}
		}
		return null;
	}

	/**
	 * The cache is updated at once and the write runs on a new thread, so a read right after this
	 * call sees the new object even before it is on disk.
	 */
	public synchronized void savePersonalSetting(final PersonalSettingVO setting) {
		personalSetting = setting;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = "";
				// A null setting is saved as "", which getPersonalSetting treats as absent and
				// replaces with a default object.
				if (setting != null) {
					json = JsonUtils.toJson(setting);
				}
				Preferences store = getPersonalSettingStore();
				if (store != null) {
					store.edit().put("usetting", json).apply();
				}

			}
		}).start();

	}

	/**
	 * refreshToken calls exactly one of these per invocation, either from the HTTP handler or
	 * directly when the token is still fresh.
	 */
	public interface TokenCallback {
		void onSuccess(String token);

		void onFailure(String fail);
	}

	// A token is reused for 20 minutes before a new one is requested.
	public void refreshToken(final TokenCallback callback) {
		// Token and its issue time live in SessionManager; this method reads and updates both
		// there.
		long tokenTime = SessionManager.getInstance().getTokenTime();
		long curTime = System.currentTimeMillis();
		// Refresh happens only when strictly more than 1,200,000 ms have passed; a token issued
		// 1,000,000 ms ago is returned as is, with no request.
		if (curTime - tokenTime > 1200000) {
			RequestParams params = new RequestParams();
			params.put("serviceUserId", "YOUR_SERVICE_USER");
			params.put("userName", "YOUR_SERVICE_USER");
			params.put("userPasswd", "YOUR_SERVICE_PASSWORD");
			// Asks the server for a token lifetime equal to the reuse window used above.
			params.put("expires", 1200000L);
			HttpUtils.postJson(ApiUrls.getSwordLoginUrl(), params,
					new HttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject json) {
							TokenResp tokenResp = JsonUtils.fromJson(
									json.toString(), TokenResp.class);
							if (tokenResp != null) {
								// A response without a model or token is a failure carrying the
								// server's message; the stored token and time stay unchanged.
								if (tokenResp.getModel() != null
										&& !TextUtils.isEmpty(tokenResp
												.getModel().getToken())) {
									SessionManager.getInstance().setToken(
											tokenResp.getModel().getToken());
									SessionManager.getInstance().setTokenTime(
											System.currentTimeMillis());
									if (callback != null) {
										callback.onSuccess(SessionManager
												.getInstance().getToken());
									}
								} else {
									if (callback != null) {
										callback.onFailure(tokenResp.getMsg());
									}
								}
							} else if (callback != null) {
								callback.onFailure(ResourceUtils
										.getString(R.string.request_error));
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							if (callback != null) {
								callback.onFailure(ResourceUtils
										.getString(R.string.network_error));
							}
						}
					});
		} else {
			// Reuse path: the cached token is returned synchronously on the calling thread.
			if (callback != null) {
				callback.onSuccess(SessionManager.getInstance().getToken());
			}
		}

	}

}
