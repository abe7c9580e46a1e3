/*
 * Sends an IQ that lists user ids and reads back a session id, acting both as the request builder
 * and as the IQ provider that parses the reply. initVoiceSession builds a GET launchSession
 * carrying the users, sends it through a packet collector and waits for the result. It returns the
 * sessionId field of the RESULT launchSession that parseIQ builds. Requests and replies share the
 * query element name and the namespace constant.
 */
package com.zalvomex.im.xmppstack.voiceforward;

import com.zalvomex.im.DebugLog;
import com.zalvomex.im.xmppstack.SmackException;
import com.zalvomex.im.xmppstack.XMPPConnection;
import com.zalvomex.im.xmppstack.XMPPException;
import com.zalvomex.im.xmppstack.packet.IQ;
import com.zalvomex.im.xmppstack.provider.IQProvider;
import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

import org.xmlpull.v1.XmlPullParser;

public class VoiceForward implements IQProvider {
    private static final String TAG = VoiceForward.class.getSimpleName();
    public final static String ELEMENT_NAME = "query";
    public final static String NAMESPACE = "http://jabber.org/protocol/reply";

    /**
     * Blocks until nextResultOrThrow yields a reply or throws, and rethrows an error on the reply
     * as XMPPErrorException. The cast expects the reply object that parseIQ creates.
     */
    public static String initVoiceSession(XMPPConnection conn, String[] users)
            throws XMPPException.XMPPErrorException, SmackException.NoResponseException,
            SmackException.NotConnectedException {
        launchSession request = new launchSession(users);
        launchSession response = (launchSession) conn.createPacketCollectorAndSend(request)
                .nextResultOrThrow();
        if (response.getError() != null) {
            throw new XMPPException.XMPPErrorException(response.getError());
        }
        return response.sessionId;
    }

    /**
     * One class models both directions: the users constructor makes a GET request, and the id
     * constructor makes a RESULT reply with no users.
     */
    static class launchSession extends IQ {
        private String[] userIds;
        private String sessionId;

        launchSession(String[] users) {
            userIds = users;
            setType(IQ.Type.GET);
        }

        launchSession(String id) {
            sessionId = id;
            setType(IQ.Type.RESULT);
        }

        public CharSequence getChildElementXML() {
            XmlStringBuilder buf = new XmlStringBuilder();
            buf.halfOpenElement(ELEMENT_NAME);
            buf.xmlnsAttribute(NAMESPACE).rightAngelBracket();
            // Each user id becomes an item child inside query, so users {a, b} give a query
            // holding item a and then item b. A null or empty array gives an empty query.
            if (userIds != null && userIds.length > 0) {
                for (String str : userIds) {
                    buf.optElement("item", str);
                }
            }
            buf.closeElement(ELEMENT_NAME);
            DebugLog.d(TAG, "launchSession Create: " + buf.toString());
            return buf.toString();
        }
    }

    @Override
    public IQ parseIQ(XmlPullParser parser)
            throws Exception {
        DebugLog.d(TAG, "parseIQ " + launchSession.class.getSimpleName());
        // Stays null if no session element appears before query closes, and parseIQ then returns
        // null.
        launchSession iq = null;
        // Reads events until the end tag of query. Other end tags, such as that of session, are
        // passed over.
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                if (parser.getName().equals("session")) {
                    String sessionId = parser.nextText();
                    DebugLog.d(TAG, "session id: " + sessionId);
                    iq = new launchSession(sessionId);
                }
            } else if (type == XmlPullParser.END_TAG) {
                if (parser.getName().equals(ELEMENT_NAME)) {
                    break;
                }
            }
        }
        return iq;
    }
}
