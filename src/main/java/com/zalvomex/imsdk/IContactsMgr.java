/*
 * Declares the contact operations the SDK exposes: inviting, accepting and declining invitations,
 * removing and remarking contacts, marking requests read, reading contacts, groups and
 * invitations, and an auto-accept setting. UCFIMEngine calls attach with the application context
 * and the remote engine stub when its service binds. Operations that change state take a
 * UCFASyncTaskCallBack and return nothing, so their outcome arrives through that callback. Reads
 * and markRequestAsRead return their values directly.
 */
package com.zalvomex.imsdk;

import android.content.Context;

import com.zalvomex.im.aidl.IXMPPEngine;
import com.zalvomex.imsdk.entity.BuddyRequest;
import com.zalvomex.imsdk.entity.Contact;
import com.zalvomex.imsdk.entity.Group;

import java.util.ArrayList;
import java.util.Set;

/**
 * An invitation is accepted by contact id but declined by invitation id with a reason, so callers
 * need the invitation id from getAllContactInvitations to decline. markRequestAsRead takes several
 * request ids at once. The auto-accept setter and getter form a pair on one boolean.
 */
public interface IContactsMgr {

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#attach(Context, IXMPPEngine)
     */
    public void attach(Context ctx, IXMPPEngine stub);

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#inviteContact(String contact, String reason, UCFASyncTaskCallBack callback)
     */
    public void inviteContact(String contact, String reason,
            UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#acceptContactInvite(String, UCFASyncTaskCallBack)
     */
    public void acceptContactInvite(String contact, UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#declineContactInvite(String, String, UCFASyncTaskCallBack)
     */
    public void declineContactInvite(String invitationId, String reason,
            UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#removeContact(String, UCFASyncTaskCallBack)
     */
    public void removeContact(String contact, UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#markRequestAsRead(String[])
     */
    public boolean markRequestAsRead(String[] requestIds);

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#getAllContactInvitations()
     */
    public ArrayList<BuddyRequest> getAllContactInvitations();

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#remarkContact(String, String, UCFASyncTaskCallBack)
     */
    public void remarkContact(String userId, String remark,
            UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#getAllGroups()
     */
    public ArrayList<Group> getAllGroups();

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#getAllContacts()
     */
    public ArrayList<Contact> getAllContacts();

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#getAllContactWithMe()
     */
    public Set<String> getAllContactWithMe();

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#setAutoAcceptNewContactInvite(boolean)
     */
    public void setAutoAcceptNewContactInvite(boolean flag);

    /**
     * @see com.zalvomex.im.ContactsMgrImpl#isAutoAcceptNewContactInvite()
     */
    public boolean isAutoAcceptNewContactInvite();
}
