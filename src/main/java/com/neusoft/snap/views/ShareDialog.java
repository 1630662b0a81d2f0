/*
 * Shows a full-width share sheet at the bottom of the screen as a DialogFragment and sends each
 * tapped target down its own path: WeChat through a helper, QQ and Weibo through their SDKs, SMS
 * through an intent, favorites and a microblog post through HTTP requests, and in-app forwarding
 * through a chat message. setInChat and setShareObj must be called before the dialog is created,
 * because onCreateDialog reads both when it sets button visibility and, if no content was given,
 * builds a default share object. Every button tap dismisses the dialog, so asynchronous results
 * are reported as toasts on the application context.
 */
package com.neusoft.snap.views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.libuicustom.utils.WeChatShareUtils;
import com.neusoft.nmaf.forward.ForwardHelper;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.MessageFactory;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.utils.ApiRequest;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.ImageCacheUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.StatisticsUtil;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends DialogFragment implements View.OnClickListener,
		WbShareCallback {

	private TextView weiboButton;
	private Tencent tencentApi;
	private WbShareHandler weiboHandler;
	private TextView messageButton;
	private TextView forwardButton;
	private TextView wenlianButton;
	private TextView friendButton;
	private TextView collectButton;
	private TextView qqButton;

	private Button cancelButton;
	private TextView wechatButton;

	/**
	 * 是否在聊天窗口中，在则显示消息分享
	 */
	private boolean inChat;

	/**
	 * 分享的内容
	 */
	private ShareObj shareObj;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.share_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.snap_share_dialog, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		// findViews must run before bindClickListeners and initShare, because both of them
		// dereference the button fields that findViews fills.
		findViews(contentView);
		bindClickListeners();
		initShare();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		return dialog;
	}

	/**
	 * 设置是否是聊天
	 */
	public void setInChat(boolean inChat) {
		// Read only once, by initShare during onCreateDialog; changing it after the dialog exists
		// does not update the buttons.
		this.inChat = inChat;
	}

	/**
	 * 设置分享的内容
	 */
	public void setShareObj(ShareObj shareObj) {
		// If this is null or never called, initShare builds a default object with a fixed page
		// URL, the process name as its title and the launcher icon id.
		this.shareObj = shareObj;
	}

	/**
	 * 初始化分享
	 */
	private void initShare() {
		// In chat, the message button is shown and the four buttons below are hidden; outside chat
		// it is the reverse. The WeChat, friend and collect buttons keep whatever visibility the
		// layout gives them.
		messageButton.setVisibility(inChat ? View.VISIBLE : View.GONE);
		wenlianButton.setVisibility(inChat ? View.GONE : View.VISIBLE);
		qqButton.setVisibility(inChat ? View.GONE : View.VISIBLE);
		weiboButton.setVisibility(inChat ? View.GONE : View.VISIBLE);
		forwardButton.setVisibility(inChat ? View.GONE : View.VISIBLE);
		// The QQ and Weibo handles are recreated each time the dialog is created, and the Weibo
		// app is registered before any click can call shareMessage.
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
		weiboHandler = new WbShareHandler(getActivity());
		weiboHandler.registerApp();
		if (shareObj == null) {
			shareObj = new ShareObj();
			shareObj.webpageUrl = "http://www.share-host.example/odata/yxy/";
			shareObj.title = ImageCacheUtils.getProcessName(SnapApplication.getInstance(),
					Process.myPid());
			shareObj.description = "研修培训助推器";
			shareObj.thumbImgId = R.drawable.ic_launcher;
		}
	}

	private void bindClickListeners() {
		wechatButton.setOnClickListener(this);
		friendButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		wenlianButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void findViews(View contentView) {
		wechatButton = contentView
				.findViewById(R.id.share_dialog_wechat);
		friendButton = contentView
				.findViewById(R.id.share_dialog_friend);
		collectButton = contentView
				.findViewById(R.id.share_dialog_collect);
		messageButton = contentView
				.findViewById(R.id.share_dialog_message);
		qqButton = contentView.findViewById(R.id.share_dialog_qq);
		weiboButton = contentView
				.findViewById(R.id.share_dialog_weibo);
		forwardButton = contentView
				.findViewById(R.id.share_dialog_forward);
		wenlianButton = contentView
				.findViewById(R.id.share_dialog_wenlian);
		cancelButton = contentView
				.findViewById(R.id.share_dialog_cancel);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The cancel button matches no branch and only reaches the dismiss
		// at the end. Both WeChat branches pass the same content and log the same statistics
		// value; they differ only in the boolean passed to shareWebpage.
		int id = v.getId();
		if (id == R.id.share_dialog_wechat) {
			WeChatShareUtils.getInstance(getActivity()).shareWebpage(getActivity(), true, shareObj);
			StatisticsUtil.onEvent("SHARE_APP", "shareAppType", "微信");
		} else if (id == R.id.share_dialog_friend) {
			WeChatShareUtils.getInstance(getActivity()).shareWebpage(getActivity(), false, shareObj);
			StatisticsUtil.onEvent("SHARE_APP", "shareAppType", "微信");
		} else if (id == R.id.share_dialog_collect) {
			addToFavorites();
		} else if (id == R.id.share_dialog_message) {
			shareBySms();
		} else if (id == R.id.share_dialog_qq) {
			shareToQq();
		} else if (id == R.id.share_dialog_weibo) {
			shareToWeibo();
		} else if (id == R.id.share_dialog_forward) {
			// Forwarding and posting need an IM login. Without one, the login screen opens
			// instead, and nothing here repeats the share after login.
			if (!ImHelper.isLoggedIn()) {
				getActivity()
						.startActivity(
								new Intent(getActivity(), LoginActivity.class));
			} else {
				forwardToChat();
			}
		} else if (id == R.id.share_dialog_wenlian) {
			if (!ImHelper.isLoggedIn()) {
				getActivity()
						.startActivity(
								new Intent(getActivity(), LoginActivity.class));
			} else {
				shareToWenlian();
			}
		}
		// Runs after every branch, including the login redirect, so callbacks from the requests
		// and SDKs arrive after the dialog is gone.
		dismiss();
	}

	/**
	 * 增加到收藏中
	 */
	private void addToFavorites() {
		// An offline tap shows an error toast at once and sends no request.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort(SnapApplication.appContext,
					getString(R.string.network_error));
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", "url");
		requestParams.put("tenanId", "yxy");
		// If building the JSON failed, extraParams is an empty string.
		requestParams.put("extraParams", buildShareJson(shareObj));
		HttpUtils.post(ApiUrls.getCollectUrl(), requestParams,
				new HttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						ToastUtils.showShort(SnapApplication.appContext, "收藏成功！");
					}

					@Override
					public void onFailure(Throwable e, String errorResponse) {
						super.onFailure(e, errorResponse);
						ToastUtils.showShort(SnapApplication.appContext, "收藏失败！");
					}
				});
	}

	/**
	 * Produces
	 * {"message":{"msg":url,"type":"url","msgJson":{"title":title,"avatar":thumbImgUrl}}}. With
	 * Android's JSONObject, putting a null value removes the key, so a null title or thumbImgUrl
	 * is left out. A JSONException is logged and gives an empty string.
	 */
	private String buildShareJson(ShareObj shareObj) {

		String jsonString = "";
		try {
			JSONObject msgJson = new JSONObject();
			msgJson.put("title", shareObj.title);
			msgJson.put("avatar", shareObj.thumbImgUrl);
			JSONObject messageJSONObject = new JSONObject();
			messageJSONObject.put("msg", shareObj.webpageUrl);
			messageJSONObject.put("type", "url");
			messageJSONObject.put("msgJson", msgJson);
			JSONObject contentObject = new JSONObject();
			contentObject.put("message", messageJSONObject);

			jsonString = contentObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 分享到文联研修圈
	 */
	private void shareToWenlian() {
		// The request is sent only from the confirm listener, so nothing is posted until the user
		// confirms.
		if (shareObj != null) {
			ConfirmDialog alertDialog = new ConfirmDialog(
					getActivity());
			alertDialog.setMessage("确定把文章分享到研修圈");
			alertDialog.setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ApiRequest apiRequest = new ApiRequest();
					apiRequest.urlBuilder(ApiUrls.getBaseUrl()).append(
							"microblog/ordinary/publish");
					apiRequest.addParam("content", shareObj.webpageUrl);
					apiRequest.addParam("scopeId", "open");
					apiRequest.send(new HttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode,
								JSONObject response) {

							try {
								// Success requires code 0. Any other code, or a response without
								// an int code (a JSONException), falls through to the failure
								// toast.
								if (response.getInt("code") == 0) {
									ToastUtils.showShort(SnapApplication.appContext,
											"发布成功");
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ToastUtils.showShort(SnapApplication.appContext, "发布失败");
						}

						@Override
						public void onFailure(Throwable e, String errorResponse) {
							ToastUtils.showShort(SnapApplication.appContext, "发布失败");
						}
					});
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * 转发消息
	 */
	private void forwardToChat() {
		if (shareObj != null) {
			// Builds a URL message whose three other fields are empty strings and passes it to
			// ForwardHelper with null for the two middle arguments.
			ReceivedMessageBodyBean messageBodyBean = MessageFactory
					.getInstance().createUrlMessage("", "", "", shareObj.webpageUrl);
			ForwardHelper
					.forward(getActivity(), null, null, messageBodyBean);
		}
	}

	/**
	 * 分享到微博
	 */
	private void shareToWeibo() {

		if (shareObj != null) {
			WebpageObject webpageObject = new WebpageObject();
			// Each shared object gets a fresh GUID. The thumbnail is always the launcher icon
			// decoded from resources, whatever value shareObj.thumbImgId holds.
			webpageObject.identify = Utility.generateGUID();
			webpageObject.title = shareObj.title;
			webpageObject.description = shareObj.description;
			webpageObject.setThumbImage(BitmapFactory.decodeResource(
					getResources(), R.drawable.ic_launcher));
			webpageObject.actionUrl = shareObj.webpageUrl;

			webpageObject.defaultText = "";
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.mediaObject = webpageObject;
			weiboHandler.shareMessage(weiboMessage, false);
		}
	}

	/**
	 * 分享到QQ
	 */
	private void shareToQq() {
		if (shareObj != null) {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);// 固定类型1
			params.putString("title", shareObj.title);
			params.putString("summary", shareObj.description);
			params.putString("targetUrl", shareObj.webpageUrl);
			// QQ gets the image as the URL in thumbImgUrl; thumbImgId is not used here.
			params.putString("imageUrl", shareObj.thumbImgUrl);
			tencentApi.shareToQQ(getActivity(), params, new IUiListener() {
				@Override
				public void onComplete(Object o) {
					ToastUtils.showShort(SnapApplication.appContext, "分享成功");
				}

				@Override
				public void onError(UiError uiError) {
					ToastUtils.showShort(SnapApplication.appContext, "分享失败");
				}

				@Override
				public void onCancel() {
					ToastUtils.showShort(SnapApplication.appContext, "分享取消");
				}
			});
		}
	}

	/**
	 * 短信发送分享内容
	 */
	private void shareBySms() {
		// The smsto: URI has no recipient, and the body is fixed text that ignores shareObj. The
		// statistics event is logged right after the compose screen is started.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body",
				"文联研修\n研修培训助推器\nhttp://www.share-host.example/odata/yxy/");
		startActivity(intent);
		StatisticsUtil.onEvent("SHARE_APP", "shareAppType", "短信");
	}

	/**
	 * These WbShareCallback methods report the Weibo share outcome by showing a toast.
	 */
	@Override
	public void onWbShareSuccess() {
		ToastUtils.showShort(SnapApplication.appContext, "分享成功");
	}

	@Override
	public void onWbShareCancel() {
		ToastUtils.showShort(SnapApplication.appContext, "分享取消");
	}

	@Override
	public void onWbShareFail() {
		ToastUtils.showShort(SnapApplication.appContext, "分享失败");
	}

}
