/*
 * Lists the user's chats from the server and forwards the message passed in EXTRA_MESSAGE to the
 * chosen chat after confirmation. onCreate sets up the list and an adapter backed by the chats
 * list. It opens the confirmation at once if EXTRA_CHAT_ID names a target, and then starts
 * loading. Tapping a chat in the list leads to the same confirmation. Confirming posts the
 * forward, and only a response code of 0 closes the screen.
 */
package com.neusoft.nmaf.forward;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择聊天并把消息转发过去
 */
public class ForwardActivity extends NmafFragmentActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_MESSAGE = "forward_message";
    public static final String EXTRA_CHAT_ID = "forward_chat_id";
    public static final String EXTRA_CHAT_NAME = "forward_chat_name";

    /**
     * Backs the adapter; each map holds id, name and lastMsg, and of these only name and lastMsg
     * are shown.
     */
    private final List<Map<String, String>> chats = new ArrayList<Map<String, String>>();

    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forward_activity);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.forward_title_bar);
        titleBar.setTitle(getString(R.string.forward_title));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ListView listView = (ListView) findViewById(R.id.forward_chat_list);
        listView.setEmptyView(findViewById(R.id.forward_empty));
        adapter = new SimpleAdapter(this, chats, android.R.layout.simple_list_item_2,
                new String[]{"name", "lastMsg"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        String chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        if (chatId != null) {
            // A preset target skips picking, but the list still loads behind the dialog.
            confirmForward(chatId, getIntent().getStringExtra(EXTRA_CHAT_NAME));
        }
        loadChats();
    }

    private void loadChats() {
        showLoading();
        HttpUtils.get(ApiUrls.getBaseUrl() + "im/chats", new RequestParams(), new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Cleared before refilling so a reload replaces entries rather than appending
                // them; missing fields become empty strings through optString.
                chats.clear();
                JSONArray array = response.optJSONArray("chats");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    Map<String, String> chat = new HashMap<String, String>();
                    chat.put("id", item.optString("id"));
                    chat.put("name", item.optString("name"));
                    chat.put("lastMsg", item.optString("lastMsg"));
                    chats.add(chat);
                }
                // The adapter reads chats directly, so it must be notified after the list changes.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                ToastUtils.showShort(getActivity(), getString(R.string.network_error));
            }

            @Override
            public void onFinish() {
                // Hides the indicator shown at the start of loadChats.
                hideLoading();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes chats directly because the adapter shows them in the same order.
        Map<String, String> chat = chats.get(position);
        confirmForward(chat.get("id"), chat.get("name"));
    }

    private void confirmForward(final String chatId, String chatName) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The chat name is formatted into the confirmation string, and cancelling only closes the
        // dialog.
        dialog.setMessage(getString(R.string.forward_confirm, chatName));
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(chatId);
            }
        });
        dialog.show();
    }

    private void send(String chatId) {
        RequestParams params = new RequestParams();
        params.put("chatId", chatId);
        // The message is read from the starting intent on every send, so each confirmation
        // forwards the same content.
        params.put("message", getIntent().getStringExtra(EXTRA_MESSAGE));
        HttpUtils.post(ApiUrls.getBaseUrl() + "im/forward", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing code reads as -1 and counts as failure; only 0 shows success and
                // finishes the screen.
                if (response.optInt("code", -1) == 0) {
                    ToastUtils.showShort(getActivity(), getString(R.string.forward_success));
                    finish();
                } else {
                    ToastUtils.showShort(getActivity(), getString(R.string.forward_failed));
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                ToastUtils.showShort(getActivity(), getString(R.string.forward_failed));
            }
        });
    }
}
