// Stand-in for the AnyChat video server (no SDK class: the server the SDK connects to), run inside
// the app's process. It gives each account a numeric user id, passes call signalling between users
// (request, reply, start, end; a request to a user in another call reaches that user's app, which
// answers it, one call at a time), opens a room for an accepted call, and knows who is in which room
// with camera and microphone open. Users on other devices are Peers, which a test logs in and drives
// (call, answer, reject, busy, hang up) and whose received call events it can read.
package com.bairuitech.anychat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnyChatServer {

    /** Reply codes of call signalling. */
    static final int CODE_OFFLINE = 100102;
    static final int CODE_BUSY = 100103;
    static final int CODE_REFUSED = 100104;

    /** Where the server delivers a user's events. */
    interface Client {
        void onCallEvent(int type, int userId, int errorCode, int flags, int param, String userStr);

        void onEnterRoom(int roomId, int errorCode);

        void onOnlineUsers(int count, int roomId);

        void onUserAtRoom(int userId, boolean enter);
    }

    private static final class User {
        final int id;
        final String name;
        final Client client;
        /** The other side of the call being set up or held, 0 for none. */
        int callPeer;
        /** True while the call request waits for a reply. */
        boolean pending;
        /** Users whose request reached this user during another call; its app answers them. */
        final List<Integer> waiting = new ArrayList<Integer>();
        int room;
        boolean camera;
        boolean speak;

        User(int id, String name, Client client) {
            this.id = id;
            this.name = name;
            this.client = client;
        }
    }

    private static AnyChatServer instance;

    private final Map<String, Integer> idsByName = new HashMap<String, Integer>();
    private final Map<Integer, User> online = new HashMap<Integer, User>();
    private int nextUserId = 1001;
    private int nextRoomId = 1;

    public static synchronized AnyChatServer getInstance() {
        if (instance == null) {
            instance = new AnyChatServer();
        }
        return instance;
    }

    /** Forgets every user and call, as a freshly started server. */
    public static synchronized void reset() {
        instance = new AnyChatServer();
    }

    /** Logs a user of another device in under name. */
    public synchronized Peer connectPeer(String name) {
        Peer peer = new Peer(this);
        peer.userId = login(name, peer);
        return peer;
    }

    synchronized int login(String name, Client client) {
        Integer id = idsByName.get(name);
        if (id == null) {
            id = nextUserId++;
            idsByName.put(name, id);
        }
        if (online.containsKey(id)) {
            logout(id);
        }
        online.put(id, new User(id, name, client));
        return id;
    }

    synchronized void logout(int userId) {
        User user = online.get(userId);
        if (user == null) {
            return;
        }
        if (user.callPeer != 0) {
            control(userId, 4, user.callPeer, 0, 0, 0, "");
        }
        leaveRoom(userId);
        online.remove(userId);
    }

    /** The id of the online user with this account name, 0 when none is online. */
    synchronized int idOf(String name) {
        Integer id = idsByName.get(name);
        return id != null && online.containsKey(id) ? id : 0;
    }

    /** The account name of an online user, "" for none. */
    synchronized String nameOf(int userId) {
        User user = online.get(userId);
        return user == null ? "" : user.name;
    }

    /** Call signalling from user from: 1 request, 2 reply (errorCode 0 accepts), 4 end or cancel. */
    synchronized void control(int from, int type, int to, int errorCode, int flags, int param, String userStr) {
        User caller = online.get(from);
        if (caller == null) {
            return;
        }
        User other = online.get(to);
        switch (type) {
            case 1:
                if (other == null) {
                    caller.client.onCallEvent(2, to, CODE_OFFLINE, flags, param, userStr);
                } else if (caller.callPeer != 0 || other == caller) {
                    caller.client.onCallEvent(2, to, CODE_BUSY, flags, param, userStr);
                } else if (other.callPeer != 0) {
                    // the callee is in another call: its app gets the request and answers it
                    caller.callPeer = to;
                    caller.pending = true;
                    other.waiting.add(from);
                    other.client.onCallEvent(1, from, 0, flags, param, userStr);
                } else {
                    caller.callPeer = to;
                    other.callPeer = from;
                    caller.pending = true;
                    other.pending = true;
                    other.client.onCallEvent(1, from, 0, flags, param, userStr);
                }
                break;
            case 2:
                if (other != null && caller.waiting.remove(Integer.valueOf(to))) {
                    // the answer to a request that came during another call: only a refusal
                    endCall(other, other);
                    other.client.onCallEvent(2, from, errorCode == 0 ? CODE_BUSY : errorCode, flags, param, userStr);
                    return;
                }
                if (other == null || caller.callPeer != to || other.callPeer != from || !caller.pending) {
                    return;
                }
                other.client.onCallEvent(2, from, errorCode, flags, param, userStr);
                if (errorCode == 0) {
                    caller.pending = false;
                    other.pending = false;
                    int room = nextRoomId++;
                    other.client.onCallEvent(3, from, 0, flags, room, userStr);
                    caller.client.onCallEvent(3, to, 0, flags, room, userStr);
                } else {
                    endCall(caller, other);
                }
                break;
            case 4:
                if (other != null && other.waiting.remove(Integer.valueOf(from))) {
                    endCall(caller, caller);
                    other.client.onCallEvent(4, from, errorCode, flags, param, userStr);
                    return;
                }
                if (other == null || caller.callPeer != to || other.callPeer != from) {
                    return;
                }
                endCall(caller, other);
                other.client.onCallEvent(4, from, errorCode, flags, param, userStr);
                break;
            default:
                break;
        }
    }

    private static void endCall(User a, User b) {
        a.callPeer = 0;
        b.callPeer = 0;
        a.pending = false;
        b.pending = false;
    }

    synchronized void enterRoom(int userId, int roomId) {
        User user = online.get(userId);
        if (user == null) {
            return;
        }
        if (user.room != 0) {
            leaveRoom(userId);
        }
        List<User> others = usersInRoom(roomId);
        user.room = roomId;
        user.client.onEnterRoom(roomId, 0);
        user.client.onOnlineUsers(others.size(), roomId);
        for (User other : others) {
            other.client.onUserAtRoom(userId, true);
        }
    }

    synchronized void leaveRoom(int userId) {
        User user = online.get(userId);
        if (user == null || user.room == 0) {
            return;
        }
        int room = user.room;
        user.room = 0;
        user.camera = false;
        user.speak = false;
        for (User other : usersInRoom(room)) {
            other.client.onUserAtRoom(userId, false);
        }
    }

    private List<User> usersInRoom(int roomId) {
        List<User> users = new ArrayList<User>();
        for (User user : online.values()) {
            if (user.room == roomId) {
                users.add(user);
            }
        }
        return users;
    }

    synchronized void setCamera(int userId, boolean open) {
        User user = online.get(userId);
        if (user != null) {
            user.camera = open;
        }
    }

    synchronized void setSpeak(int userId, boolean open) {
        User user = online.get(userId);
        if (user != null) {
            user.speak = open;
        }
    }

    /**
     * The camera of userId as seen by asker: 0 unknown user, 1 closed, 2 open. Another user's camera
     * is seen open only from the same room.
     */
    synchronized int cameraState(int asker, int userId) {
        User user = online.get(userId);
        if (user == null) {
            return 0;
        }
        if (userId != asker) {
            User me = online.get(asker);
            if (me == null || me.room == 0 || me.room != user.room) {
                return 1;
            }
        }
        return user.camera ? 2 : 1;
    }

    /** A user on another device, driven by a test. It behaves as the app on that device would. */
    public static final class Peer implements Client {

        /** One call event the peer received. */
        public static final class CallEvent {
            public final int type;
            public final int userId;
            public final int errorCode;
            public final int param;

            CallEvent(int type, int userId, int errorCode, int param) {
                this.type = type;
                this.userId = userId;
                this.errorCode = errorCode;
                this.param = param;
            }
        }

        private final AnyChatServer server;
        private final List<CallEvent> events = new ArrayList<CallEvent>();
        private int userId;
        private int callPeer;
        private boolean ringing;
        private boolean inCall;

        private Peer(AnyChatServer server) {
            this.server = server;
        }

        public int getUserId() {
            return userId;
        }

        /** Calls the online user with this account name; param 0 asks for video, 1 for audio only. */
        public void call(String accountName, int param) {
            synchronized (server) {
                callPeer = server.idOf(accountName);
                server.control(userId, 1, callPeer, 0, 0, param, "");
            }
        }

        /** Accepts the call request that is ringing. */
        public void answer() {
            reply(0);
        }

        public void reject() {
            reply(CODE_REFUSED);
        }

        /** Answers the ringing request with "busy". */
        public void replyBusy() {
            reply(CODE_BUSY);
        }

        /** Ends the call, or cancels our request. */
        public void hangUp() {
            synchronized (server) {
                server.control(userId, 4, callPeer, 0, 0, -1, "");
                endLocally();
            }
        }

        public void logout() {
            server.logout(userId);
        }

        /** A call request waits for this peer's answer. */
        public synchronized boolean isRinging() {
            return ringing;
        }

        /** The call runs and this peer is in its room. */
        public synchronized boolean isInCall() {
            return inCall;
        }

        public synchronized List<CallEvent> getCallEvents() {
            return Collections.unmodifiableList(new ArrayList<CallEvent>(events));
        }

        private void reply(int code) {
            synchronized (server) {
                synchronized (this) {
                    ringing = false;
                }
                server.control(userId, 2, callPeer, code, 0, 0, "");
            }
        }

        private void endLocally() {
            server.leaveRoom(userId);
            synchronized (this) {
                ringing = false;
                inCall = false;
            }
        }

        @Override
        public void onCallEvent(int type, int fromUserId, int errorCode, int flags, int param, String userStr) {
            synchronized (this) {
                events.add(new CallEvent(type, fromUserId, errorCode, param));
            }
            switch (type) {
                case 1:
                    synchronized (this) {
                        callPeer = fromUserId;
                        ringing = true;
                    }
                    break;
                case 3:
                    server.enterRoom(userId, param);
                    break;
                case 2:
                    if (errorCode != 0) {
                        endLocally();
                    }
                    break;
                case 4:
                    endLocally();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEnterRoom(int roomId, int errorCode) {
            // As the app does once in the room: camera and microphone on.
            server.setCamera(userId, true);
            server.setSpeak(userId, true);
            synchronized (this) {
                inCall = true;
            }
        }

        @Override
        public void onOnlineUsers(int count, int roomId) {
        }

        @Override
        public void onUserAtRoom(int otherUserId, boolean enter) {
        }
    }
}
