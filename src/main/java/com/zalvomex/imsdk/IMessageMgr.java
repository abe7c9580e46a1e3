/*
 * Declares the message operations the SDK exposes: sending text, photo, voice, file, video and
 * custom messages, reading conversations and unread counts, paging through history, downloading
 * attachments, marking messages read or played, deleting, and listening for message events. Each
 * send method has two overloads. One takes a prepared entity, and the other takes a recipient, a
 * group flag and the content. Both return a String and signal problems by throwing UCFIMException
 * rather than through a callback. UCFIMEngine attaches the implementation to the remote engine
 * stub when its service binds. MessageListener wraps the remote message callback as a local
 * abstract class.
 */
package com.zalvomex.imsdk;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.zalvomex.im.aidl.IMessageCallback;
import com.zalvomex.im.aidl.IXMPPEngine;
import com.zalvomex.imsdk.entity.CustomerMessage;
import com.zalvomex.imsdk.entity.FileMessage;
import com.zalvomex.imsdk.entity.Message;
import com.zalvomex.imsdk.entity.TextMessage;
import com.zalvomex.imsdk.exception.UCFIMException;

import java.util.ArrayList;

/**
 * Reads return results directly. The paged readers take indexFrom and number, selecting a run of
 * messages by start position and size. Group and contact conversations each have a count method
 * beside their paged reader. getAllConversation and getConversationList come in both an unpaged
 * and a paged form. Deletion works on a whole conversation by user or group id, or on a single
 * message by id. downloadMessage takes either a message id or a FileMessage, each with an
 * autoRetry flag. markMsgAsRead and markMsgAsPlayed act on one message id and can throw
 * UCFIMException.
 */
public interface IMessageMgr {

    /**
     * @see com.zalvomex.im.MessageMgrImpl#attach(Context, IXMPPEngine)
     */
    public void attach(Context ctx, IXMPPEngine stub);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#registerMessageListener(MessageListener)
     */
    public void registerMessageListener(MessageListener l);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#unregisterMessageListener(MessageListener)
     */
    public void unregisterMessageListener(MessageListener l);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getMessageByMessageId(String)
     */
    public Message getMessageByMessageId(String messageId);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getUnreadCount()
     */
    public int getUnreadCount();

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getUnreadCountByID(String)
     */
    public int getUnreadCountByID(String id);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getAllConversation()
     */
    public ArrayList<Message> getAllConversation();

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getConversationByContactId(String)
     */
    public ArrayList<Message> getConversationByContactId(String id);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getConversationByGroupId(String)
     */
    public ArrayList<Message> getConversationByGroupId(String groupId);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getAllUnreadedMessage()
     */
    public ArrayList<Message> getAllUnreadedMessage();

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendTextMessage(String, boolean, String)
     */
    public String sendTextMessage(String to, boolean isGroupMessage, String message)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendTextMessage(TextMessage)
     */
    public String sendTextMessage(TextMessage msg)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendPhotoMessage(FileMessage)
     */
    public String sendPhotoMessage(FileMessage msg)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendPhotoMessage(String, boolean, String, String)
     */
    public String sendPhotoMessage(String to, boolean isGroupMessage,
                                   String srcPath, String extraInfo)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendVoiceMessage(String, boolean, String, int, String)
     */
    public String sendVoiceMessage(String to, boolean isGroupMessage,
                                   String sourcePath, int duration, String extraInfo)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendVoiceMessage(FileMessage)
     */
    public String sendVoiceMessage(FileMessage msg)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendFileMessage(String, boolean, String, String)
     */
    public String sendFileMessage(String to, boolean isGroupMessage,
                                  String sourcePath, String extraInfo)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendFileMessage(FileMessage)
     */
    public String sendFileMessage(FileMessage msg)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendVideoMessage(FileMessage)
     */
    public String sendVideoMessage(FileMessage msg)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendVideoMessage(String, boolean, String, String)
     */
    public String sendVideoMessage(String to, boolean isGroupMessage,
                                   String srcPath, String extraInfo)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendCustomereMessage(CustomerMessage)
     */
    public String sendCustomereMessage(CustomerMessage msg)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#sendCustomereMessage(String, boolean, String, String)
     */
    public String sendCustomereMessage(String to, boolean isGroupMessage,
                                       String msgBody, String extraInfo)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getConversationList()
     */
    public ArrayList<Message> getConversationList();

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getAllConversation(int, int)
     */
    public ArrayList<Message> getAllConversation(int indexFrom, int number);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getConversationList(int, int)
     */
    public ArrayList<Message> getConversationList(int indexFrom, int number);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getConversationByGroupId(String, int, int)
     */
    public ArrayList<Message> getConversationByGroupId(String groupId,
            int indexFrom, int number);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getConversationCountByGroupId(String)
     */
    public int getConversationCountByGroupId(String groupId);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getConversationByContactId(String, int, int)
     */
    public ArrayList<Message> getConversationByContactId(String contactId,
            int indexFrom, int number);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getConversationCountByContactId(String)
     */
    public int getConversationCountByContactId(String contactId);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getLatestMessageByGroupId(String)
     */
    public Message getLatestMessageByGroupId(String groupId);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#getLatestMessageByContactId(String)
     */
    public Message getLatestMessageByContactId(String contactId);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#deleteChatConversation(String)
     */
    public void deleteChatConversation(String userId);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#deleteGroupConversation(String)
     */
    public void deleteGroupConversation(String groupId);

    /**
     * @see com.zalvomex.im.MessageMgrImpl#downloadMessage(String, boolean)
     */
    public void downloadMessage(String message_id, boolean autoRetry)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#downloadMessage(FileMessage, boolean)
     */
    public void downloadMessage(FileMessage message, boolean autoRetry)
            throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#markMsgAsRead(String)
     */
    public void markMsgAsRead(String messageId) throws UCFIMException;

    /**
     * @see com.zalvomex.im.MessageMgrImpl#markMsgAsPlayed(String)
     */
    public void markMsgAsPlayed(String message_id) throws UCFIMException;

    /**
     *
     * @see com.zalvomex.im.MessageMgrImpl#deleteMessage(String)
     * */
    public void deleteMessage(String messageId);

    /**
     * Local base for message listeners, passed to registerMessageListener and
     * unregisterMessageListener. Subclasses supply the three event methods. As a class nested in
     * an interface it is implicitly public and static, so it can be subclassed without an
     * enclosing instance.
     */
    public abstract class MessageListener implements IMessageCallback {

        /**
         * Carries only the message id. The message itself can be fetched with
         * getMessageByMessageId.
         */
        @Override
        public abstract void onNewMessage(String messageId, boolean isHistory) throws RemoteException;

        @Override
        public abstract void onMessageStatusChange(String messageId, int newStatus) throws RemoteException;

        @Override
        public abstract void onMessageSyncProgress(String messageId, int progress) throws RemoteException;

        /**
         * Returns null like ConnectionCallback and UCFASyncTaskCallBack, so listeners are plain
         * local objects rather than Binders.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
