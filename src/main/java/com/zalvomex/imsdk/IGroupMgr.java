/*
 * Declares the group chat operations the SDK exposes: creating and deleting groups, accepting or
 * declining invitations, inviting and removing members, handing over administration, quitting,
 * editing name, description and size, invitation codes, join requests, and reads of groups and
 * members. UCFIMEngine calls attach with the application context and the remote engine stub when
 * its service binds. Changes take a UCFASyncTaskCallBack and return nothing, so their outcome
 * arrives through the callback. Reads such as getAllGroups, getAllGroupMembers and getGroupName
 * return their values directly.
 */
package com.zalvomex.imsdk;

import android.content.Context;

import com.zalvomex.im.aidl.IXMPPEngine;
import com.zalvomex.imsdk.entity.Contact;
import com.zalvomex.imsdk.entity.Group;

import java.util.ArrayList;

/**
 * createGroup has two overloads, and the longer one adds a member limit, which updateGroupInfo can
 * also set together with name and description. getGroupInvitationCode asks for a code by group id,
 * and useGroupInvitationCode takes a code string instead of a group id. acceptGroupInvitation and
 * declineGroupInvitation both name the group and a user. removeMemberFromGroup carries a reason.
 * Both edits of a single field, updateGroupName and updateGroupDescription, go through a callback
 * like the combined updateGroupInfo.
 */
public interface IGroupMgr {

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#attach(Context, IXMPPEngine)
     */
    public void attach(Context ctx, IXMPPEngine stub);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#createGroup(String, String, boolean, boolean, UCFASyncTaskCallBack)
     */
    public void createGroup(String name, String description,
            boolean needAutoAccept, boolean needServerValid,
            UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#acceptGroupInvitation(String, String, UCFASyncTaskCallBack)
     */
    public void acceptGroupInvitation(String groupId, String userId,
            UCFASyncTaskCallBack callBack);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#declineGroupInvitation(String, String, UCFASyncTaskCallBack)     
     */
    public void declineGroupInvitation(String groupId, String userId,
            UCFASyncTaskCallBack callBack);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#inviteUserToGroup(String, String[], String, UCFASyncTaskCallBack)
     */
    public void inviteUserToGroup(String groupId, String[] inviteeIds,
            String greetings, UCFASyncTaskCallBack back);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#removeMemberFromGroup(String, String, String, UCFASyncTaskCallBack)
     */
    public void removeMemberFromGroup(String groupId, String userId,
            String reason, UCFASyncTaskCallBack back);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#abdicatAdministrationTo(String, String, UCFASyncTaskCallBack)     
     */
    public void abdicatAdministrationTo(String groupId, String newAdminId,
            UCFASyncTaskCallBack back);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#quitFromGroup(String, UCFASyncTaskCallBack)
     */
    public void quitFromGroup(String groupId, UCFASyncTaskCallBack back);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#deleteGroup(String, UCFASyncTaskCallBack)
     */
    public void deleteGroup(String groupId, UCFASyncTaskCallBack back);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#updateGroupName(String, String, UCFASyncTaskCallBack)
     */
    public void updateGroupName(String groupId, String groupName,
            UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#updateGroupDescription(String, String, UCFASyncTaskCallBack)
     */
    public void updateGroupDescription(String groupId, String groupDes,
            UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#updateGroupInfo(String, String, String, int, UCFASyncTaskCallBack)
     */
    public void updateGroupInfo(String groupId, String groupName,
            String groupDescription, int maxMebmers,
            UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#getAllGroupMembers(String)
     */
    public ArrayList<Contact> getAllGroupMembers(String groupId);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#getAllGroups()
     */
    public ArrayList<Group> getAllGroups();

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#createGroup(String, String, boolean, boolean, int, UCFASyncTaskCallBack)
     */
    public void createGroup(String name, String description,
            boolean needAutoAccept, boolean needServerValid, int max_user_num,
            UCFASyncTaskCallBack callback);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#getGroupName(String)
     */
    public String getGroupName(String groupId);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#getGroupInvitationCode(String, UCFASyncTaskCallBack)
     */
    public void getGroupInvitationCode(String groupId, UCFASyncTaskCallBack cb);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#useGroupInvitationCode(String, UCFASyncTaskCallBack)
     */
    public void useGroupInvitationCode(String code, UCFASyncTaskCallBack cb);

    /**
     * @see com.zalvomex.im.GroupChatMgrImpl#applyToJoinGroup(String, String, UCFASyncTaskCallBack)
     */
    public void applyToJoinGroup(String groupId, String reason,
            UCFASyncTaskCallBack callback);

    /**
     * Synchronous lookup of one group by id, returning a Group rather than reporting through a
     * callback.
     */
    public Group getGroupInfo(String groupId);

}
