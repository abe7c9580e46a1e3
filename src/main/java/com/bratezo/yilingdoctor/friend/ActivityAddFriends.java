/*
 * A screen that sends a contact invitation for a typed account, lets the user accept or decline
 * incoming requests from a dialog, and lists both requests and contacts. refresh rebuilds
 * mRequests and both adapters from the IM contacts manager. It runs on resume, on each local
 * buddy-request or contact-change broadcast, and after every IM operation finishes. IM operations
 * report through Result, which moves to the main thread, shows a toast and then calls refresh.
 */
package com.bratezo.yilingdoctor.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.zalvomex.im.IMUtils;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.imsdk.IContactsMgr;
import com.zalvomex.imsdk.IMCallBack;
import com.zalvomex.imsdk.IMValueCode;
import com.zalvomex.imsdk.UCFASyncTaskCallBack;
import com.zalvomex.imsdk.UCFIMEngine;
import com.zalvomex.imsdk.entity.BuddyRequest;
import com.zalvomex.imsdk.entity.Contact;
import com.zalvomex.imsdk.entity.IMBroadCast;

import cn.pedant.SweetAlert.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子: add a contact by account through the IM contacts manager, answer the friend requests
 * and list the contacts. The lists come from the IM store, so they need a logged-in IM.
 */
public class ActivityAddFriends extends BaseActivity implements View.OnClickListener {

    private EditText mEtAccount;
    private ArrayAdapter<String> mRequestAdapter;
    private ArrayAdapter<String> mContactAdapter;
    /**
     * Holds the request behind each row of mRequestAdapter, index for index, so the click listener
     * can find a row's request by its position.
     */
    private final List<BuddyRequest> mRequests = new ArrayList<>();
    /**
     * Main-thread handler that Result uses to leave the IM callback thread before touching views
     * or adapters.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Every buddy-request or contact-change broadcast simply reloads both lists; the intent's
     * contents are not read.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的圈子");
        addContentView(R.layout.activity_add_friends);
        mEtAccount = (EditText) findViewById(R.id.add_friends_account);
        findViewById(R.id.add_friends_btn).setOnClickListener(this);

        ListView requestList = (ListView) findViewById(R.id.add_friends_requests);
        mRequestAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        requestList.setAdapter(mRequestAdapter);
        requestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only incoming requests open the answer dialog; clicks on outgoing or declined
                // rows do nothing.
                BuddyRequest request = mRequests.get(position);
                if (request.getState() == IMValueCode.RequestStatus.INCOMING_REQUEST) {
                    answer(request);
                }
            }
        });

        ListView contactList = (ListView) findViewById(R.id.add_friends_contacts);
        mContactAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        contactList.setAdapter(mContactAdapter);

        // Registered in onCreate and unregistered in onDestroy, so the lists also follow IM events
        // while the screen is in the background.
        IntentFilter filter = new IntentFilter(IMBroadCast.IM_BUDDYREQUEST_INTENT);
        filter.addAction(IMBroadCast.IM_CONTACTCHANGE_INTENT);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, picking up changes made while it was hidden.
        refresh();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private IContactsMgr contacts() {
        return UCFIMEngine.getInstance().getContactMgr();
    }

    /**
     * Reloads both lists from the IM store; before the IM has started they stay empty.
     */
    private void refresh() {
        // The lists are cleared before the IM check, so a store that is not there leaves them
        // empty rather than showing old rows.
        mRequests.clear();
        mRequestAdapter.clear();
        mContactAdapter.clear();
        // A null database instance is taken to mean the IM has not started, and the contacts
        // manager is not queried.
        if (IMDatabaseUtils.getInstance() == null) {
            return;
        }
        for (BuddyRequest request : contacts().getAllContactInvitations()) {
            // When the request carries no contact name, the contact id passed through
            // IMUtils.getUUID is shown instead.
            String name = TextUtils.isEmpty(request.getContactName())
                    ? IMUtils.getUUID(request.getContactId()) : request.getContactName();
            String text;
            if (request.getState() == IMValueCode.RequestStatus.INCOMING_REQUEST) {
                // For example, a request from zhang with the text hi reads "zhang 请求添加您为好友: hi";
                // with empty text the colon part is left off.
                text = name + " 请求添加您为好友" + (TextUtils.isEmpty(request.getText()) ? "" : ": " + request.getText());
            } else if (request.getState() == IMValueCode.RequestStatus.OUTGOING_REQUEST) {
                text = "等待 " + name + " 验证";
            } else {
                // Any state other than incoming or outgoing is shown as a declined request.
                text = name + " 拒绝了您的请求";
            }
            // Added to both collections in the same step, which keeps row positions and requests
            // aligned.
            mRequests.add(request);
            mRequestAdapter.add(text);
        }
        for (Contact contact : contacts().getAllContacts()) {
            mContactAdapter.add(IMUtils.getUUID(contact.getContactId()));
        }
    }

    @Override
    public void onClick(View v) {
        // Trimmed and lowercased before validation, so " Abc " is checked and sent as "abc".
        String account = mEtAccount.getText().toString().trim().toLowerCase();
        if (TextUtils.isEmpty(account)) {
            CustomToast.makeText(this, "请输入对方账号", 1000).show();
            return;
        }
        // The format check runs locally, before any IM call; a failure only shows a toast.
        if (!IMUtils.isValidUUID(account)) {
            CustomToast.makeText(this, "账号格式不正确", 1000).show();
            return;
        }
        // Sends the invitation with an empty message text. On success the input is cleared and the
        // lists reload.
        contacts().inviteContact(account, "", new UCFASyncTaskCallBack(new Result() {
            @Override
            void done() {
                mEtAccount.setText("");
                CustomToast.makeText(ActivityAddFriends.this, "已发送好友请求", 1000).show();
            }
        }));
    }

    private void answer(final BuddyRequest request) {
        // The contact id is captured now, so the dialog answers this request even if a refresh
        // reorders the list while it is open.
        final String from = request.getContactId();
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("好友请求");
        dialog.setMsg("是否接受 " + IMUtils.getUUID(from) + " 的好友请求？");
        dialog.setPositiveButton("接受", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contacts().acceptContactInvite(from, new UCFASyncTaskCallBack(new Result() {
                    @Override
                    void done() {
                        CustomToast.makeText(ActivityAddFriends.this, "已添加为好友", 1000).show();
                    }
                }));
            }
        });
        dialog.setNegativeButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declines with an empty reason text.
                contacts().declineContactInvite(from, "", new UCFASyncTaskCallBack(new Result() {
                    @Override
                    void done() {
                        CustomToast.makeText(ActivityAddFriends.this, "已拒绝", 1000).show();
                    }
                }));
            }
        });
        dialog.show();
    }

    /**
     * The IM answers on its own thread: the outcome is shown on the main thread, then the lists
     * are reloaded.
     */
    private abstract class Result implements IMCallBack {

        /**
         * The success-specific UI step; it runs on the main thread just before refresh.
         */
        abstract void done();

        @Override
        public void onSuccess(String message) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    done();
                    refresh();
                }
            });
        }

        @Override
        public void onFailed(final int reasonCode, String reason) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String text;
                    // Failure codes map to three toasts: account not found, IM not connected, or a
                    // generic failure. The lists are reloaded in every case.
                    if (reasonCode == IMValueCode.ResultCode.UCFIM_ERROR_RESOURCE_NOT_FOUND_IN_SERVER) {
                        text = "该账号不存在";
                    } else if (reasonCode == IMValueCode.ResultCode.UCFIM_ERROR_SERVER_NOT_CONNECT) {
                        text = "即时通信未连接, 请稍后再试";
                    } else {
                        text = "操作失败, 请稍后再试";
                    }
                    CustomToast.makeText(ActivityAddFriends.this, text, 1000).show();
                    refresh();
                }
            });
        }

        /**
         * Progress reports are ignored.
         */
        @Override
        public void onProgress(int progress) {
        }
    }
}
