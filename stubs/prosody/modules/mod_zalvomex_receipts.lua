-- Stands in for the app's IM server acknowledging buddy requests: for each subscription request
-- a user sends, the server sends that user a delivery receipt (urn:xmpp:receipts) carrying the
-- request's id, with errorcode "404" when the addressee has no account here. The SDK's invite
-- (IMSDKHandler, EVENT_INVIT_ROSTER_REQUEST) waits for this receipt.
local st = require "util.stanza";
local jid_split = require "util.jid".split;
local usermanager = require "core.usermanager";

module:hook("pre-presence/bare", function (event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type ~= "subscribe" or origin.type ~= "c2s" or not stanza.attr.id then
		return;
	end
	local node, host = jid_split(stanza.attr.to);
	local known = node and host == module.host and usermanager.user_exists(node, host);
	origin.send(st.message({ from = module.host, to = origin.full_jid })
		:tag("received", { xmlns = "urn:xmpp:receipts", id = stanza.attr.id, errorcode = not known and "404" or nil }));
end, 10);
