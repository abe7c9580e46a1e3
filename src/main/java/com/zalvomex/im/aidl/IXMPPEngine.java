/*
 * Declares the IM engine's calls: callback registration, account creation and login, messaging,
 * contacts and group management. Most of them report their outcome through an IRemoteCallCallback
 * passed in. The nested Stub is a Binder that attaches itself under a fixed descriptor.
 * asInterface unwraps a binder to that Stub only when queryLocalInterface finds it, so callers get
 * the engine object directly and no call is marshalled into a transaction.
 */
package com.zalvomex.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The IM service's interface, handed to UCFIMEngine by onBind. The callbacks passed in answer
 * asBinder() with null, so they cannot be marshalled: the engine is reached only inside the app
 * process, where asInterface returns the service's own Stub.
 */
public interface IXMPPEngine extends IInterface {

    void registerMessageCallback(IMessageCallback cb) throws RemoteException;

    void unregisterMessageCallback(IMessageCallback cb) throws RemoteException;

    void registerConnectionStatusCallback(IConnectionCallback cb) throws RemoteException;

    void unregisterConnectionStatusCallback(IConnectionCallback cb) throws RemoteException;

    String getUserID() throws RemoteException;

    void createGroup(String groupName, String groupDesc, boolean canAllInvite, boolean isMembersOnly, int maxusers,
                     IRemoteCallCallback cb) throws RemoteException;

    void createaccount(String zonekey, String zonesecret, String username, String password, IRemoteCallCallback cb)
            throws RemoteException;

    void updateGroup(String groupID, String groupName, String groupDesc, boolean canAllInvite, boolean isMembersOnly,
                     int maxusers, IRemoteCallCallback cb) throws RemoteException;

    /**
     * Unlike most calls, login returns an int immediately in addition to its callback result, and
     * logout returns one with no callback.
     */
    int login(String zonekey, String zonesecret, String username, String password, IRemoteCallCallback cb)
            throws RemoteException;

    void notice(String machineID, String subID, int type) throws RemoteException;

    int logout() throws RemoteException;

    void deleteGroup(String groupId, IRemoteCallCallback cb) throws RemoteException;

    void ackInvite(String jid, boolean isAgree, String reason, IRemoteCallCallback cb) throws RemoteException;

    void sendInvite(String jid, String message, String userId, IRemoteCallCallback cb) throws RemoteException;

    /**
     * Returns a string synchronously and also reports through cb.
     */
    String sendMessage(String to, boolean isGroupMsg, String msgType, String msgBody, String customExtension,
                       IRemoteCallCallback cb) throws RemoteException;

    void joinGroup(String groupId, IRemoteCallCallback cb) throws RemoteException;

    void processJoin(String groupId, String nick, boolean isAgree, IRemoteCallCallback cb) throws RemoteException;

    void quitGroup(String groupId, IRemoteCallCallback cb) throws RemoteException;

    void kickoffGroup(String groupId, String member, IRemoteCallCallback cb) throws RemoteException;

    void abdicateGroup(String groupId, String newOwnerId, IRemoteCallCallback cb) throws RemoteException;

    void inviteGroup(String groupId, String[] members, IRemoteCallCallback cb) throws RemoteException;

    void updateContact(String nick, String remarkName, IRemoteCallCallback cb) throws RemoteException;

    void removeContact(String nick, IRemoteCallCallback cb) throws RemoteException;

    void getGroupInvitationCode(String groupId, IRemoteCallCallback cb) throws RemoteException;

    void useGroupInvitationCode(String code, IRemoteCallCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements IXMPPEngine {

        private static final String DESCRIPTOR = "com.zalvomex.im.aidl.IXMPPEngine";

        /**
         * attachInterface records this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it; a subclass instance built without this
         * constructor could not be unwrapped.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The binder's local Stub, or null for a binder of another process (which this interface
         * does not marshal).
         */
        public static IXMPPEngine asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface yields an object only for a binder in this process that attached
            // this same descriptor; a proxy from another process gives null here.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IXMPPEngine) {
                return (IXMPPEngine) local;
            }
            // Also reached when the local object found does not implement IXMPPEngine.
            return null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so asInterface(stub.asBinder()) returns that same stub.
            return this;
        }
    }
}
