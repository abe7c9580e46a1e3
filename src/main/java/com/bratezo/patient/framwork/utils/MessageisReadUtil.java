package com.bratezo.patient.framwork.utils;

import com.bratezo.patient.business.imchat.IMController;
import com.zalvomex.imsdk.entity.Message;

import java.util.List;

/**
 * Whether every chat conversation has been read, for the unread dot on the mine tab.
 */
public class MessageisReadUtil {

    /**
     * True when no conversation's latest message is unread, and while the IM engine is not ready.
     */
    public static boolean getRead() {
        IMController controller = IMController.getInstance();
        if (!controller.isIMEngineReady()) {
            return true;
        }
        List<Message> conversations = controller.getAllConversation();
        if (conversations == null) {
            return true;
        }
        for (Message message : conversations) {
            if (message != null && !message.isRead()) {
                return false;
            }
        }
        return true;
    }
}
