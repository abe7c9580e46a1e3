/*
 * Sends group-management requests to the server as custom IQ stanzas and parses the server's
 * replies to them. Each static helper builds one of the nested IQ subclasses, sends it on the
 * given connection, takes the reply from a packet collector, and turns an error carried in that
 * reply into an XMPPErrorException. Each nested class writes its request as a group element in
 * NAMESPACE. That element holds one child element named by an ITEM_ constant, with PARA_ constants
 * as attribute names. As an IQProvider, parseIQ maps the reply's child element back to the
 * matching subclass so the helpers can assign the reply. For a group query it also stores groups,
 * members and the sync version locally.
 */
package com.zalvomex.im.xmppstack.groupchat;

import com.zalvomex.im.DebugLog;
import com.zalvomex.im.EngineConfiguration;
import com.zalvomex.im.IMUtils;
import com.zalvomex.im.SharedPreferencesHelper;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.im.xmppstack.SmackException;
import com.zalvomex.im.xmppstack.XMPPConnection;
import com.zalvomex.im.xmppstack.XMPPException;
import com.zalvomex.im.xmppstack.packet.IQ;
import com.zalvomex.im.xmppstack.provider.IQProvider;
import com.zalvomex.im.xmppstack.util.XmlStringBuilder;

import org.xmlpull.v1.XmlPullParser;

/**
 * Serves both as a holder for the static request helpers and as the parser for replies; parseIQ is
 * its only instance method, and an instance keeps no state between calls.
 */
public class GroupChat implements IQProvider {
	private static final String TAG = GroupChat.class.getSimpleName();

	/**
	 * Root element of every request and the end tag at which parseIQ stops reading; NAMESPACE is
	 * written as its xmlns.
	 */
	public static final String ELEMENT_NAME = "group";
	public static final String NAMESPACE = "http://www.zalvomex.com/protocol/group";
	/**
	 * Attribute names shared by requests and by parseIQ. PARA_INVITCODE holds the same text as
	 * ITEM_GETCODE, one used as an attribute name and the other as an element name.
	 */
	public static final String PARA_USERID = "jid";
	public static final String PARA_NICK = "group_nickname";
	public static final String PARA_INVITCODE = "serial_no";
	public static final String PARA_APPROVAL = "approval";
	public static final String PARA_DESPCRIPTION = "desc";
	public static final String PARA_MAX = "max";
	public static final String PARA_PUBLIC = "public";
	public static final String PARA_VERSION = "ver";
	public static final String PARA_GROUPNAME = "group_name";
	public static final String PARA_GROUPID = "group_id";
	public static final String PARA_CREATETIME = "create_time";
	
	/**
	 * Child element names: each request class writes one of these, and parseIQ chooses the reply
	 * object by comparing the reply's child element name against them.
	 */
	public static final String ITEM_APPLY = "apply";
	public static final String ITEM_DENY = "deny_apply";
	public static final String ITEM_APPROVE = "allow_apply";
	public static final String ITEM_USECODE = "serial_no_enter";
	public static final String ITEM_GETCODE = "serial_no";
	public static final String ITEM_NICK = "nickname";
	public static final String ITEM_ABDICATE = "set_admin";
	public static final String ITEM_QUIT = "quit_group";
	public static final String ITEM_KICKOFF = "delete_member";
	public static final String ITEM_CREATE = "create";
	public static final String ITEM_DELETE = "delete";
	public static final String ITEM_INFO = "group_all_users";
	public static final String ITEM_INVITE = "invite";
	public static final String ITEM_QUERY = "get_group";

	/**
	 * Sends a creation request with no group id and returns the group_id attribute of the server's
	 * create reply, which parseIQ copies into the GroupCreation it builds; a reply without that
	 * attribute yields null.
	 */
	public static String createGroup(XMPPConnection connection, String groupname, String desc, boolean pub, boolean approval, int max)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupCreation iq = new GroupCreation(null, groupname, desc, pub, approval, max);
		// The reply is assigned back to a GroupCreation, so parseIQ must build that subclass for a
		// create reply; the same pairing between helper and reply class holds in every helper
		// below.
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		// An error carried inside the reply is raised as an XMPPErrorException instead of
		// returning a value.
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return iq.groupid;
	}
	
	/**
	 * Same request as createGroup but with an existing id, which goes into group_id unchanged
	 * because GroupCreation does not pass it through IMUtils.getUUID; returns the id echoed in the
	 * reply.
	 */
	public static String updateGroup(XMPPConnection connection, String groupid, String groupname, String desc, boolean pub, boolean approval, int max)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupCreation iq = new GroupCreation(groupid, groupname, desc, pub, approval, max);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return iq.groupid;
	}

	/**
	 * Returns true only when the reply carries no error; every failure leaves through one of the
	 * declared exceptions, so this and the other boolean helpers never return false.
	 */
	public static boolean deleteGroup(XMPPConnection connection, String groupid)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupDeletion iq = new GroupDeletion(groupid);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}

	public static boolean inviteUsers(XMPPConnection connection, String groupid, String[] userIDs)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupInvitation iq = new GroupInvitation(groupid, userIDs);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}
	
	/**
	 * Requests the group list from the stored version on. The real work happens inside parseIQ
	 * while the reply is read: it writes groups and members to the database and saves the new
	 * version. The return value therefore only reports success.
	 */
	public static boolean queryGroup(XMPPConnection connection)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupQuery iq = new GroupQuery();
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}

	public static boolean applyGroup(XMPPConnection connection, String groupid)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupApplication iq = new GroupApplication(groupid);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}

	public static boolean denyGroup(XMPPConnection connection, String groupid, String userid)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupDeny iq = new GroupDeny(groupid, userid);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}

	public static boolean approveGroup(XMPPConnection connection, String groupid, String userid)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupApprove iq = new GroupApprove(groupid, userid);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}
	
	public static boolean kickoffGroup(XMPPConnection connection, String groupid, String userid)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupKickoff iq = new GroupKickoff(groupid, userid);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}
	
	public static boolean abdicateGroup(XMPPConnection connection, String groupid, String userid)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupAbdication iq = new GroupAbdication(groupid, userid);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}

	public static boolean nickGroup(XMPPConnection connection, String groupid, String nick)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupNick iq = new GroupNick(groupid, nick);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}

	public static boolean quitGroup(XMPPConnection connection, String groupid)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupQuit iq = new GroupQuit(groupid);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}
	
	/**
	 * Returns the code that parseIQ read from the val attribute of the reply's serial_no element,
	 * or null if that attribute is missing.
	 */
	public static String getGroupInvitationCode(XMPPConnection connection, String groupid)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupInvitationCode iq = new GroupInvitationCode(groupid);
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return iq.invitationcode;
	}
	
	/**
	 * Sends the code together with the current user's id, taken from connection.getUser() and
	 * passed through IMUtils.getBareJID.
	 */
	public static boolean useGroupInvitationCode(XMPPConnection connection, String groupcode)
			throws XMPPException.XMPPErrorException, SmackException.NoResponseException, SmackException.NotConnectedException {
		GroupUsingCode iq = new GroupUsingCode(groupcode, IMUtils.getBareJID(connection.getUser()));
		iq = connection.createPacketCollectorAndSend(iq).nextResultOrThrow();
		if(iq.getError() != null) throw new XMPPException.XMPPErrorException(iq.getError());
		return true;
	}

	/**
	 * Application request for one group. Like every request class here, it is a SET sent to
	 * EngineConfiguration.SERVER_ID; parseIQ builds one with a null id only to stand as the reply
	 * type.
	 */
	static class GroupApplication extends IQ{
		String groupid;

		public GroupApplication(String groupid){
			this.groupid = IMUtils.getUUID(groupid);
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			// Writes a group element in NAMESPACE that wraps an empty apply element carrying
			// group_id. The other request classes follow this same shape with a different child
			// element and attributes.
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			sb.halfOpenElement(ITEM_APPLY)
			.attribute(PARA_GROUPID,groupid)
			.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Application: " + sb.toString());
			return sb.toString();
		}
	}
	
	/**
	 * GET request with no fields of its own; the version it sends is read when the XML is built,
	 * not at construction.
	 */
	static class GroupQuery extends IQ{
		public GroupQuery(){
			this.setType(Type.GET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			// Reads the version that parseIQ saved from the previous query reply, so each query
			// carries the last version stored locally.
			String version = SharedPreferencesHelper.getGroupVersion(IMDatabaseUtils.getInstance().getContext());
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			sb.halfOpenElement(ITEM_QUERY)
			.attribute(PARA_VERSION,version)
			.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group query: " + sb.toString());
			return sb.toString();
		}
	}
	
	/**
	 * Invites several users at once; the array reference is kept as passed, not copied.
	 */
	static class GroupInvitation extends IQ{
		String groupid;
		String[] userID;

		public GroupInvitation(String groupid,String[] userID){
			this.groupid = IMUtils.getUUID(groupid);
			this.userID = userID;
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			// For a converted group id g and userID {"a","b"} this produces an invite element with
			// group_id="g" holding one user element for "a" and one for "b"; a null array adds no
			// user children.
			if(groupid!=null) sb.halfOpenElement(ITEM_INVITE)
				.attribute(PARA_GROUPID, groupid).rightAngelBracket();
			if(userID!= null) for(String user:userID) sb.element("user", user);
			sb.closeElement(ITEM_INVITE)
				.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Invite: " + sb.toString());
			return sb.toString();
		}
	}

	/**
	 * Used both as the GET request and as the parsed reply; invitationcode stays null in the
	 * request and is filled in by parseIQ.
	 */
	static class GroupInvitationCode extends IQ{
		String groupid;
		String invitationcode;

		public GroupInvitationCode(String groupid){
			this.groupid = IMUtils.getUUID(groupid);
			this.setType(Type.GET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			// The serial_no child element is written only for a non-null group id.
			if(groupid!=null) sb.halfOpenElement(ITEM_GETCODE)
				.attribute(PARA_GROUPID,groupid)
				.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Invite: " + sb.toString());
			return sb.toString();
		}
	}

	/**
	 * The code is sent as given, without the IMUtils.getUUID step applied to group ids elsewhere.
	 */
	static class GroupUsingCode extends IQ{
		String invitationcode;
		String userid;

		public GroupUsingCode(String invitationcode, String userid){
			this.userid = userid;
			this.invitationcode = invitationcode;
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			// The whole serial_no_enter element depends on the code being non-null; the user id is
			// written alongside it.
			if(invitationcode!=null) sb.halfOpenElement(ITEM_USECODE)
				.attribute(PARA_INVITCODE,invitationcode)
				.attribute(PARA_USERID, userid)
				.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Invite: " + sb.toString());
			return sb.toString();
		}
	}
	
	/**
	 * Carries create and update requests and also the parsed create reply: createGroup passes a
	 * null groupid, updateGroup passes an existing one.
	 */
	static class GroupCreation extends IQ{
		String groupid;
		String groupname;
		String description;
		boolean isPublic;
		boolean isApproval;
		int maxMember;

		public GroupCreation(String groupid, String groupname, String desc, boolean pub, boolean approval, int max){
			this.groupid = groupid;
			this.groupname = groupname;
			this.description = desc;
			this.isPublic = pub;
			this.isApproval = approval;
			this.maxMember = max;
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			// Booleans become "1" or "0" and the limit becomes its decimal text; for example,
			// pub=true and max=50 give public="1" and max="50". parseIQ reads them back with the
			// same encoding and treats anything but "1" as false.
			sb.halfOpenElement(ITEM_CREATE)
			.optAttribute(PARA_GROUPID, groupid)
			.optAttribute(PARA_GROUPNAME, groupname)
			.optAttribute(PARA_DESPCRIPTION, description)
			.optAttribute(PARA_PUBLIC, isPublic ? "1" : "0")
			.optAttribute(PARA_MAX, Integer.toString(maxMember))
			.optAttribute(PARA_APPROVAL, isApproval? "1" : "0")
			.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Create: " + sb.toString());
			return sb.toString();
		}
	}
	
	/**
	 * Deletion request for one group id; parseIQ also builds one from the group_id of a delete
	 * reply.
	 */
	static class GroupDeletion extends IQ{
		String groupid;
		
		public GroupDeletion(String groupid){
			this.groupid = IMUtils.getUUID(groupid);
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			sb.halfOpenElement(ITEM_DELETE)
			.attribute(PARA_GROUPID, groupid)
			.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Deletion: " + sb.toString());
			return sb.toString();
		}
	}
	
	/**
	 * GroupDeny, GroupApprove and GroupKickoff write the same two attributes, group id and user
	 * id, and differ only in the child element name.
	 */
	static class GroupDeny extends IQ{
		String groupid;
		String userid;

		public GroupDeny(String groupid, String userid){
			this.groupid = IMUtils.getUUID(groupid);
			this.userid = userid;
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			sb.halfOpenElement(ITEM_DENY)
			.attribute(PARA_GROUPID,groupid)
			.attribute(PARA_USERID,userid)
			.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Deny: " + sb.toString());
			return sb.toString();
		}
	}
	
	static class GroupApprove extends IQ{
		String groupid;
		String userid;

		public GroupApprove(String groupid, String userid){
			this.groupid = IMUtils.getUUID(groupid);
			this.userid = userid;
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			sb.halfOpenElement(ITEM_APPROVE)
			.attribute(PARA_GROUPID,groupid)
			.attribute(PARA_USERID,userid)
			.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Deny: " + sb.toString());
			return sb.toString();
		}
	}
	
	static class GroupKickoff extends IQ{
		String groupid;
		String userid;

		public GroupKickoff(String groupid, String userid){
			this.groupid = IMUtils.getUUID(groupid);
			this.userid = userid;
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			sb.halfOpenElement(ITEM_KICKOFF)
			.attribute(PARA_GROUPID,groupid)
			.attribute(PARA_USERID,userid)
			.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Kickoff: " + sb.toString());
			return sb.toString();
		}
	}
	
	/**
	 * Quit request carrying only the group id, with no user attribute, unlike GroupKickoff.
	 */
	static class GroupQuit extends IQ{
		String groupid;
		
		public GroupQuit(String groupid){
			this.groupid = IMUtils.getUUID(groupid);
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			sb.halfOpenElement(ITEM_QUIT)
			.attribute(PARA_GROUPID, groupid)
			.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Quit: " + sb.toString());
			return sb.toString();
		}
	}
	
	/**
	 * Sets a nickname within one group. The nickname goes into the group_nickname attribute, while
	 * ITEM_NICK names the element.
	 */
	static class GroupNick extends IQ{
		String groupid;
		String mynick;

		public GroupNick(String groupid, String mynick){
			this.groupid = IMUtils.getUUID(groupid);
			this.mynick = mynick;
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			sb.halfOpenElement(ITEM_NICK)
			.attribute(PARA_NICK, mynick)
			.attribute(PARA_GROUPID,groupid)
			.closeEmptyElement();
			sb.closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Nick: " + sb.toString());
			return sb.toString();
		}
	}
	
	/**
	 * Sends set_admin for the given user id; the chain closes both the empty child element and the
	 * root element in one expression.
	 */
	static class GroupAbdication extends IQ{
		String groupid;
		String userID;

		public GroupAbdication(String groupid, String userID){
			this.groupid = IMUtils.getUUID(groupid);
			this.userID = userID;
			this.setType(Type.SET);
			this.setTo(EngineConfiguration.SERVER_ID);
		}

		@Override
		public CharSequence getChildElementXML() {
			XmlStringBuilder sb = new XmlStringBuilder();
			sb.halfOpenElement(ELEMENT_NAME).xmlnsAttribute(NAMESPACE).rightAngelBracket();
			sb.halfOpenElement(ITEM_ABDICATE)
			.attribute(PARA_GROUPID, groupid)
			.attribute(PARA_USERID, userID)
			.closeEmptyElement().closeElement(ELEMENT_NAME);
			DebugLog.d(TAG, "Group Abdicate: " + sb.toString());
			return sb.toString();
		}
	}

	/**
	 * Reads forward from the IQ's child content until the closing group tag, so the parser is left
	 * on that end tag. If several handled child elements appear, the last one decides the returned
	 * object; with none, it returns null.
	 */
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		DebugLog.d(TAG, "parseIQ GroupChat");
		IQ result = null;
		while (true) {
			// Start tags with unhandled names and end tags other than group are passed over, so
			// unknown children are ignored.
			int eventType = parser.next();
			DebugLog.d(TAG, "eventType: " + eventType);
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals(ITEM_CREATE)) {
					DebugLog.d(TAG, "ITEM Create");
					String groupID = parser.getAttributeValue("", PARA_GROUPID);
					String groupName = parser.getAttributeValue("", PARA_GROUPNAME);
					String description = parser.getAttributeValue("", PARA_DESPCRIPTION);
					String pub = parser.getAttributeValue("", PARA_PUBLIC);
					String approval = parser.getAttributeValue("", PARA_APPROVAL);
					// Default member limit when the max attribute is missing or not a number. For
					// example, an absent max makes parseInt receive null and throw a
					// NumberFormatException, which is caught and logged, leaving 100.
					int max = 100;
					try{
						max = Integer.parseInt(parser.getAttributeValue("", PARA_MAX));
					}catch(Exception e){
						DebugLog.e(TAG , "", e);
					}
					
					// Only the exact text "1" counts as true; null, "0" or any other value gives
					// false.
					boolean isPub = pub!=null && pub.equals("1");
					boolean isApr = approval!=null && approval.equals("1");
					
					result = new GroupCreation(groupID, groupName, description, isPub, isApr, max);
					DebugLog.d(TAG, "Group Create:" + result.toString());
				} else if (parser.getName().equals(ITEM_INVITE)) {
					// Replies that carry no data the callers use become placeholder objects. Only
					// their class matters, since the helpers assign the reply to that type and
					// check its error.
					result = new GroupInvitation(null, null);
				} else if (parser.getName().equals(ITEM_DELETE)) {
					String groupID = parser.getAttributeValue("", PARA_GROUPID);
					result = new GroupDeletion(groupID);
				} else if (parser.getName().equals(ITEM_APPLY)) {
					result = new GroupApplication(null);
				} else if (parser.getName().equals(ITEM_DENY)) {
					String groupID = parser.getAttributeValue("", PARA_GROUPID);
					String userID = parser.getAttributeValue("", PARA_USERID);
					result = new GroupDeny(groupID, userID);
				} else if (parser.getName().equals(ITEM_KICKOFF)) {
					result = new GroupKickoff("","");
				} else if (parser.getName().equals(ITEM_QUIT)) {
					result = new GroupQuit("");
				} else if (parser.getName().equals(ITEM_NICK)) {
					result = new GroupNick("","");
				} else if (parser.getName().equals(ITEM_APPROVE)) {
					result = new GroupApprove("","");
				} else if (parser.getName().equals(ITEM_ABDICATE)) {
					result = new GroupAbdication("","");
				} else if (parser.getName().equals(ITEM_GETCODE)) {
					// The code arrives in a val attribute rather than under PARA_INVITCODE; it is
					// copied into invitationcode for getGroupInvitationCode to return.
					String val =  parser.getAttributeValue("", "val");
					result = new GroupInvitationCode("");
					((GroupInvitationCode) result).invitationcode = val;
				} else if (parser.getName().equals(ITEM_USECODE)) {
					result = new GroupUsingCode("","");
				} else if (parser.getName().equals(ITEM_QUERY)) {
					IMDatabaseUtils db = IMDatabaseUtils.getInstance();
					String version = parser.getAttributeValue("", PARA_VERSION);
					// A missing replace attribute counts as "0", so no stored groups are deleted.
					String replace = parser.getAttributeValue("", "replace");
					if(replace == null) replace = "0";
					// The version is saved before the group list below is read; the next
					// GroupQuery sends this value.
					SharedPreferencesHelper.setGroupVersion(IMDatabaseUtils.getInstance().getContext(), version);
					DebugLog.d(TAG, "query group:, version: " + version + "; replace: " + replace);
					// With replace="1", deleteGroup is called with "*" before the listed groups
					// are stored; any other value adds to what is already stored.
					if(replace.equals("1")){
						db.deleteGroup("*");
					}
					// store every listed group and its members until the query element closes
			        while (true) {
			             eventType = parser.next();
			             if (eventType == XmlPullParser.START_TAG && parser.getName().equals("groups")) {
			            	 DebugLog.d(TAG, "parse groups");
							 String replace2 = parser.getAttributeValue("", "replace");
							 if(replace2 == null) replace2 = "0";
							 // Each groups element holds one group's attributes. The id passes
							 // through IMUtils.getUUID, the same conversion the request classes
							 // apply, and the member limit comes from members_max rather than
							 // PARA_MAX.
							 String groupID = IMUtils.getUUID(parser.getAttributeValue("", PARA_GROUPID));
							 String groupName = parser.getAttributeValue("", PARA_GROUPNAME);
							 String pub = parser.getAttributeValue("", PARA_PUBLIC);
							 String approval = parser.getAttributeValue("", PARA_APPROVAL);
							 String description = parser.getAttributeValue("", PARA_DESPCRIPTION);
							 String create_time = parser.getAttributeValue("", PARA_CREATETIME);
							 String max = parser.getAttributeValue("", "members_max");

				             // A per-group replace of "1" clears that group's members before the
				             // item elements add them again; otherwise the items are added to
				             // members already stored.
				             if(replace2.equals("1")){
					        	 db.deleteGroupAllMembers(groupID);
				        	 }
					         // members_max must be decimal text here; there is no fallback like
					         // the create branch's 100, so a missing or non-numeric value throws
					         // out of parseIQ.
					         db.addGroup(groupID, groupName, description, create_time, pub, approval, Integer.parseInt(max));
							 
					         // The inner loop consumes item children up to the closing groups tag,
					         // so the outer loop resumes after this group.
					         while(true){
					        	 eventType = parser.next();
						         if (eventType == XmlPullParser.START_TAG &&
						        		 parser.getName().equals("item")) {
						        	 DebugLog.d(TAG, "parse item");
						        	 String affiliations = parser.getAttributeValue("", "affiliations");
						        	 String group_nickname = parser.getAttributeValue("", "nickname");
						        	 String userID = parser.getAttributeValue("", "jid");
						        	 // Each item adds one member, with its affiliations, nickname
						        	 // and jid attributes, under the group id read above.
						        	 db.addGroupMember(groupID, userID, group_nickname, affiliations);
						         } else if(eventType == XmlPullParser.END_TAG &&
						        		 parser.getName().equals("groups")){
					        		 break;
						         }
					         }
			             } else if(eventType == XmlPullParser.END_TAG &&
				        		 parser.getName().equals(ITEM_QUERY)){
			        		 break;
			             }
			        }
			        // Only the type matters to queryGroup; the group data has already been written
			        // to the database.
			        result = new GroupQuery();
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				DebugLog.d(TAG, "parser END_TAG:" + parser.getName());
				// Stops at the closing root element; end tags of children, such as create, fall
				// through and the loop reads on.
				if (parser.getName().equals(ELEMENT_NAME)) break;
			}
		}
		return result;
	}

}
