/*
 * Implements the group-management API by checking each request locally and then forwarding it over
 * the IXMPPEngine binder stub, while the read-only queries go straight to the IMDatabaseUtils
 * singleton. attach must run before the write methods, because it sets the stub and the Context
 * that the remote calls and the admin check use. Most write methods run a fixed chain of guards
 * (authenticated connection, parameter length, group present in the local database, and for some
 * calls admin rights) and stop at the first one that fails, which has already reported a code to
 * the callback. RemoteExceptions from the stub are printed or logged and are not passed to the
 * callback.
 */
package com.zalvomex.im;

import android.content.Context;
import android.os.RemoteException;

import com.zalvomex.im.aidl.IXMPPEngine;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.imsdk.IGroupMgr;
import com.zalvomex.imsdk.UCFASyncTaskCallBack;
import com.zalvomex.imsdk.entity.Contact;
import com.zalvomex.imsdk.entity.Group;

import java.util.ArrayList;

public class GroupChatMgrImpl implements IGroupMgr {
    private static final String TAG = GroupChatMgrImpl.class.getSimpleName();
    /**
     * Binder proxy for the engine process; it stays null until attach sets it, so attach must come
     * before any write method reaches its remote call.
     */
    private IXMPPEngine mStub;
    /**
     * Used only by checkPriviledge to read the signed-in user name from shared preferences.
     */
    private Context mContext;

    @Override
    public void attach(Context context, IXMPPEngine stub) {
        this.mStub = stub;
        this.mContext = context;
    }

    @Override
    public ArrayList<Group> getAllGroups() {
        // Served from the local database with no connection or parameter check.
        ArrayList<Group> groups = IMDatabaseUtils.getInstance().getAllGroups();
        return groups;
    }

    @Override
    public void createGroup(String groupName,
                            String groupDescription,
                            boolean isApproval,
                            boolean isPublic,
                            int maxMemberCount,
                            UCFASyncTaskCallBack cb) {

        DebugLog.d(TAG, "createGroup() groupName = " + groupName);
        // Guard order matters. Each helper reports its own failure code to cb (407 no connection,
        // 415 bad parameter, 419 member limit) and then returns false, so returning here sends
        // exactly one failure.
        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        // The name must be non-empty and at most 1000 characters. The description may be null or
        // empty, because with the nullable flag set, assertParamater skips the emptiness check and
        // length 0 never exceeds 1000.
        if (!IMUtils.assertParamater(groupName, 1000, false, cb, "Group Name")) {
            return;
        }
        if (!IMUtils.assertParamater(groupDescription, 1000, true, cb, "Group Description")) {
            return;
        }

        if (!checkMaxGroupLimit(maxMemberCount, cb)) {
            return;
        }

        try {
            // The stub takes isPublic before isApproval, the reverse of this method's parameter
            // order.
            mStub.createGroup(groupName, groupDescription, isPublic, isApproval, maxMemberCount, cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createGroup(String groupName,
                            String groupDescription,
                            boolean isApproval,
                            boolean isPublic,
                            UCFASyncTaskCallBack cb) {

        // Defaults the member limit to 100, which lies inside the 2 to 500 range that
        // checkMaxGroupLimit accepts.
        createGroup(groupName, groupDescription, isApproval, isPublic, 100, cb);
    }

    @Override
    public void deleteGroup(String groupId, UCFASyncTaskCallBack cb) {
        DebugLog.d(TAG, "deleteGroup() groupId = " + groupId + ", cb = " + cb);

        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        // Group ids are capped at 13 characters here, as in the other validated group calls.
        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        // Existence is checked before privilege, so a group missing from the local database
        // reports 417 rather than 410.
        if (!checkGroupExist(groupId, cb)) {
            return;
        }

        if (!checkPriviledge(groupId, cb)) {
            return;
        }

        try {
            mStub.deleteGroup(groupId, cb);
        } catch (RemoteException e) {
            DebugLog.e(TAG, "", e);
        }
    }

    @Override
    public void applyToJoinGroup(String groupId, String requestMessage, UCFASyncTaskCallBack cb) {

        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        if (!IMUtils.assertParamater(requestMessage, 1000, true, cb, "Request Join Message")) {
            return;
        }

        if (!checkGroupExist(groupId, cb)) {
            return;
        }

        try {
            mStub.joinGroup(groupId, cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void acceptGroupInvitation(String groupId, String contactId, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        // contactId may be a bare id or a full JID; isValidUUID limits only the part before '@' to
        // 32 characters and reports 415 on failure.
        if (!IMUtils.isValidUUID(contactId, cb)) {
            return;
        }

        if (!checkGroupExist(groupId, cb)) {
            return;
        }

        if (!checkPriviledge(groupId, cb)) {
            return;
        }

        try {
            // Passing true accepts the join; declineGroupInvitation makes the same call with false
            // after the same admin check.
            mStub.processJoin(groupId, contactId, true, cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void declineGroupInvitation(String groupId, String contactId, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        if (!IMUtils.isValidUUID(contactId, cb)) {
            return;
        }

        if (!checkGroupExist(groupId, cb)) {
            return;
        }

        if (!checkPriviledge(groupId, cb)) {
            return;
        }

        try {
            mStub.processJoin(groupId, contactId, false, cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateGroupName(String groupId, String groupName, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        if (!IMUtils.assertParamater(groupName, 1000, false, cb, "Group Name")) {
            return;
        }

        // updateGroup always takes the full set of fields, so the stored record supplies the ones
        // this call does not change.
        Group group = IMDatabaseUtils.getInstance().getGroupInfo(groupId);
        if (!assertGroupInfo(group, cb)) {
            return;
        }

        try {
            // Only the name is replaced; the description, visibility, approval flag and member
            // limit are resent from the local copy.
            mStub.updateGroup(groupId,
                    groupName,
                    group.getGroupDesc(),
                    group.isPublic(),
                    group.isApproval(),
                    group.getMaxNumber(),
                    cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateGroupDescription(String groupId, String groupDesc, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        if (!IMUtils.assertParamater(groupDesc, 1000, true, cb, "Group Description")) {
            return;
        }

        Group group = IMDatabaseUtils.getInstance().getGroupInfo(groupId);
        if (!assertGroupInfo(group, cb)) {
            return;
        }

        try {
            // Only the description is replaced; the other fields come from the stored group.
            mStub.updateGroup(groupId,
                    group.getGroupName(),
                    groupDesc,
                    group.isPublic(),
                    group.isApproval(),
                    group.getMaxNumber(),
                    cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateGroupInfo(String groupId, String groupName, String groupDesc, int maxMemberCount, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        if (!IMUtils.assertParamater(groupName, 1000, false, cb, "Group Name")) {
            return;
        }

        if (!IMUtils.assertParamater(groupDesc, 1000, true, cb, "Group Description")) {
            return;
        }

        if (!checkMaxGroupLimit(maxMemberCount, cb)) {
            return;
        }

        // Here the stored record supplies only isPublic and isApproval; the name, description and
        // limit come from the caller.
        Group group = IMDatabaseUtils.getInstance().getGroupInfo(groupId);
        if (!assertGroupInfo(group, cb)) {
            return;
        }

        try {
            mStub.updateGroup(groupId, groupName, groupDesc,
                    group.isPublic(), group.isApproval(),
                    maxMemberCount, cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Group getGroupInfo(String groupId) {
        // With a null callback the validator fails silently, so an empty or over-long id yields
        // null.
        if (!IMUtils.assertParamater(groupId, 13, false, null, "Group Id")) {
            return null;
        }
        return IMDatabaseUtils.getInstance().getGroupInfo(groupId);
    }

    @Override
    public ArrayList<Contact> getAllGroupMembers(String groupId) {
        if (!IMUtils.assertParamater(groupId, 13, false, null, "Group Id")) {
            return null;
        }

        // Returns null, not an empty list, when the id is invalid or the group is not stored
        // locally.
        if (!checkGroupExist(groupId, null)) {
            return null;
        }

        return IMDatabaseUtils.getInstance().getAllGroupMember(groupId);
    }

    @Override
    public void inviteUserToGroup(String groupId, String[] contactIds, String message, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            DebugLog.d(TAG, "inviteUserToGroup() not connected");
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            DebugLog.d(TAG, "inviteUserToGroup() groupId is not valid");
            return;
        }

        if (!checkGroupExist(groupId, cb)) {
            DebugLog.d(TAG, "inviteUserToGroup() group not exist");
            return;
        }

        // A null or empty array fails with 415 before any per-id check is made.
        if (contactIds == null || contactIds.length == 0) {
            DebugLog.d(TAG, "inviteUserToGroup() contactIds is empty");
            try {
                if (cb != null) {
                    cb.onFailed(415, "contactId is null or zero!");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        // Each id uses the callback-free isValidUUID overload; the first empty id, or one longer
        // than 32 characters before '@', ends the call without contacting the engine.
        for (int idx = 0; idx < contactIds.length; ++idx) {
            if (!IMUtils.isValidUUID(contactIds[idx])) {
                DebugLog.d(TAG, "inviteUserToGroup() contactId is invalid");
                return;
            }
        }

        try {
            mStub.inviteGroup(groupId, contactIds, cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeMemberFromGroup(String groupId, String contactId, String message, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        if (!checkGroupExist(groupId, cb)) {
            return;
        }

        // The caller must be admin of the group before a member can be removed.
        if (!checkPriviledge(groupId, cb)) {
            return;
        }

        if (!IMUtils.isValidUUID(contactId, cb)) {
            return;
        }

        try {
            mStub.kickoffGroup(groupId, contactId, cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void quitFromGroup(String groupId, UCFASyncTaskCallBack cb) {
        // Needs only a valid group id and its presence in the local database; no admin right is
        // required to leave.
        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            try {
                if (cb != null) {
                    cb.onFailed(-1, groupId + ".length() > 13");
                }
            } catch (RemoteException e) {
                DebugLog.e(TAG, "quitFromGroup()", e);
            }
            return;
        }

        if (!checkGroupExist(groupId, cb)) {
            try {
                if (cb != null) {
                    cb.onFailed(-1, "groupId = " + groupId + " not exist");
                }
            } catch (RemoteException e) {
                DebugLog.e(TAG, "quitFromGroup()", e);
            }
            return;
        }

        try {
            mStub.quitGroup(groupId, cb);
        } catch (RemoteException e) {
            DebugLog.e(TAG, "quitFromGroup()", e);
        }
    }

    @Override
    public void abdicatAdministrationTo(String groupId, String newAdminContactId, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        if (!checkGroupExist(groupId, cb)) {
            return;
        }

        if (!IMUtils.isValidUUID(newAdminContactId, cb)) {
            return;
        }

        try {
            mStub.abdicateGroup(groupId, newAdminContactId, cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the local database lists the signed-in user as admin of the group.
     * Otherwise it reports 410 to cb and returns false.
     */
    private boolean checkPriviledge(String groupId, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return false;
        }

        // The user name comes from shared preferences through mContext, so attach must have run
        // first.
        boolean isAdmin = IMDatabaseUtils.getInstance().isGroupAdmin(groupId, SharedPreferencesHelper.getUserName(mContext));
        if (!isAdmin) {

            try {
                if (cb != null) {
                    cb.onFailed(410, "You are not adminstration!");
                }
            } catch (RemoteException e) {
                DebugLog.e(TAG, "", e);
            }
        }
        return isAdmin;
    }

    /**
     * Reports 417, the same code as checkGroupExist, when the local lookup found no record.
     */
    private boolean assertGroupInfo(Group group, UCFASyncTaskCallBack cb) {
        if (group == null) {
            try {
                if (cb != null) {
                    cb.onFailed(417, "Group no found");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Looks only at the local database. With a null cb it just returns the result, which lets
     * getAllGroupMembers reuse it.
     */
    private boolean checkGroupExist(String groupId, UCFASyncTaskCallBack cb) {
        boolean exist = IMDatabaseUtils.getInstance().isGroupExist(groupId);
        if (!exist) {
            try {
                if (cb != null) {
                    cb.onFailed(417, "Group no exist!");
                }
            } catch (RemoteException e) {
                DebugLog.e(TAG, "", e);
            }
            return false;
        }
        return true;
    }

    private boolean checkMaxGroupLimit(int maxMemberCount, UCFASyncTaskCallBack cb) {
        // Accepts 2 through 500: 0, negatives and 1 fail. For example, 1 and 501 are rejected, and
        // 2 and 500 pass.
        if (maxMemberCount <= 0 || maxMemberCount == 1 || maxMemberCount > 500) {
            try {
                if (cb != null) {
                    cb.onFailed(419, "Maximal member quantity is over limit.");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    @Override
    public String getGroupName(String groupId) {
        // Unlike getGroupInfo, the id goes to the database with no length check.
        return IMDatabaseUtils.getInstance().getGroupName(groupId);
    }


    @Override
    public void getGroupInvitationCode(String groupId, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            return;
        }

        if (!IMUtils.assertParamater(groupId, 13, false, cb, "Group Id")) {
            return;
        }

        if (!checkGroupExist(groupId, cb)) {
            return;
        }

        // Only an admin of the group may fetch its invitation code.
        if (!checkPriviledge(groupId, cb)) {
            return;
        }

        try {
            mStub.getGroupInvitationCode(groupId, cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void useGroupInvitationCode(String invitationCode, UCFASyncTaskCallBack cb) {
        if (!IMUtils.assertConnection(cb)) {
            return;
        }
        try {
            // The code is forwarded after the connection guard alone, with no null or length
            // check.
            mStub.useGroupInvitationCode(invitationCode, cb);
        } catch (RemoteException e) {
            DebugLog.e(TAG, "useGroupInvitationCode()", e);
        }
    }
}
