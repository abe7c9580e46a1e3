/*
 * Implements the SDK contact manager by reading contacts, groups and buddy requests from
 * IMDatabaseUtils, keeping the auto-accept flag in SharedPreferencesHelper, and forwarding changes
 * to a remote IXMPPEngine. attach must run before any other call, since every remote call uses
 * xmppEngineStub and the preference methods use context. Remote operations check the connection,
 * then the ids, then text length, returning early on the first failed check and otherwise handing
 * the callback to the engine.
 */
package com.zalvomex.im;

import android.content.Context;
import android.os.RemoteException;

import com.zalvomex.im.aidl.IXMPPEngine;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.imsdk.IContactsMgr;
import com.zalvomex.imsdk.UCFASyncTaskCallBack;
import com.zalvomex.imsdk.entity.BuddyRequest;
import com.zalvomex.imsdk.entity.Contact;
import com.zalvomex.imsdk.entity.Group;

import java.util.ArrayList;
import java.util.Set;

public class ContactsMgrImpl implements IContactsMgr {

	private static final String TAG = ContactsMgrImpl.class.getSimpleName();
	private Context context;
	private IXMPPEngine xmppEngineStub;
	
	@Override
	public void attach(Context context, IXMPPEngine xmppEngineStub) {
		this.context = context;
		this.xmppEngineStub = xmppEngineStub;
	}

	@Override
	public boolean isAutoAcceptNewContactInvite() {
		return SharedPreferencesHelper.isAutoAccept (context);
	}

	@Override
	public void setAutoAcceptNewContactInvite(boolean autoAcceptInvite) {
		SharedPreferencesHelper.setAutoAccept (context, autoAcceptInvite);
	}

	@Override
	public ArrayList<Contact> getAllContacts() {
		return IMDatabaseUtils.getInstance().getAllContacts();
	}

	@Override
	public ArrayList<Group> getAllGroups() {
		return IMDatabaseUtils.getInstance().getAllGroups();
	}

	@Override
	public void inviteContact(String contactId, String msg, UCFASyncTaskCallBack callBack) {
		
		// The checks run in a fixed order, connection first, so a disconnected call never reaches
		// id or text validation.
		if (!IMUtils.assertConnection (callBack)) {
			return;
		}
		
		// This check gets no callback, so an invalid contact id returns without telling the
		// caller.
		if (!IMUtils.isValidUUID (contactId)) 
			return;
		
		// The message may be at most INVITE_MESSAGE_MAX_LEN (1000); this call passes true for the
		// flag where remarkContact passes false.
		if (!IMUtils.assertParamater (msg, EngineConfiguration.INVITE_MESSAGE_MAX_LEN,
				true, callBack, "InviteMessage")) {
			return;
		}
		
		try {
			xmppEngineStub.sendInvite(contactId, null, msg, (callBack != null ? callBack : null));
		} catch (RemoteException e) {
			// A failed remote call is only logged; the callback is not told.
			DebugLog.e (TAG, "", e);
		}
	}

	@Override
	public void removeContact(String userId, UCFASyncTaskCallBack callBack) {
		
		if (!IMUtils.assertConnection (callBack)) {
			return;
		}
		
		if (!IMUtils.isValidUUID(userId, callBack)) {
			return;
		}
		
		/**
		 * Don't remove a stranger
		 */
		if (IMDatabaseUtils.getInstance().getContact(userId) == null) {
			if (null != callBack){
				try {
					// A user absent from the local contact table fails with code 415 before the
					// engine is contacted.
					callBack.onFailed(415,
							"The user is not in your contacts list.");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			return;
		}
		
		try {
			xmppEngineStub.removeContact(userId, callBack != null ? callBack : null);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void remarkContact(String contactId, String remarkName,
			UCFASyncTaskCallBack callBack) {
		if (!IMUtils.assertConnection(callBack)) {
			return;
		}
		
		if (!IMUtils.isValidUUID(contactId, callBack)) {
			return;
		}

		if (!IMUtils.assertParamater(remarkName,
				EngineConfiguration.REMARK_MAX_LEN, false, callBack, 
				"Remark")) {
			return;
		}
		
		try {
			// The remark is limited to REMARK_MAX_LEN (1000) and is sent as an update of that
			// contact.
			xmppEngineStub.updateContact(contactId, remarkName, callBack != null ? callBack : null);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void declineContactInvite(String buddyJID, String reasonMsg,
			UCFASyncTaskCallBack callBack) {
		if (!IMUtils.assertConnection (callBack))
			return;
		
		if (!IMUtils.isValidUUID (buddyJID, callBack))
			return;
		
		if (!IMUtils.assertParamater(reasonMsg,
				EngineConfiguration.REJECT_REASON_MAX_LEN, true, callBack, 
				"Reject message too long")) {
			return;
		}
		try {
			// Declining is ackInvite with false plus the reason, limited to REJECT_REASON_MAX_LEN.
			xmppEngineStub.ackInvite(buddyJID, false, reasonMsg, callBack != null ? callBack : null);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void acceptContactInvite(String buddyJID, UCFASyncTaskCallBack callBack) {
		if (!IMUtils.assertConnection (callBack))
			return;
		
		if (!IMUtils.isValidUUID (buddyJID, callBack))
			return;
		
		try {
			// Accepting is ackInvite with true and an empty reason.
			xmppEngineStub.ackInvite(buddyJID, true, "", callBack != null?callBack :null );
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<BuddyRequest> getAllContactInvitations() {
		return IMDatabaseUtils.getInstance().getBuddyRequest();
	}

	@Override
	public boolean markRequestAsRead(String[] requestId) {
		// Null or empty input returns false with nothing written.
		if (requestId == null || requestId.length == 0)
			return false;
		
		// All ids are checked before any write, so one bad id means none are marked; for a valid
		// id followed by an invalid one the result is false and the database is untouched.
		for (int i = 0; i < requestId.length; i++) {
			if (!IMUtils.isValidUUID(requestId[i]))
				return false;
		}
		
		IMDatabaseUtils.getInstance ().markRequestAsRead(requestId);
		return true;
	}

	@Override
	public Set<String> getAllContactWithMe() {
		return IMDatabaseUtils.getInstance().getAllContactWithMe();
	}
}
