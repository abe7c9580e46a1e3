-- Stands in for the group service of the app's IM server (component group.chat.example): answers
-- the group protocol (http://www.zalvomex.com/protocol/group) that the SDK's GroupChat sends.
-- The SDK asks for its group list (get_group) at every login and stores the list version "ver"
-- of the reply; until it has one, it holds its local broadcasts back. No groups are kept here, so
-- the list is empty at version "1"; other group requests are answered as not implemented.
local st = require "util.stanza";

local xmlns_group = "http://www.zalvomex.com/protocol/group";

module:hook("iq/host/"..xmlns_group..":group", function (event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type == "get" and stanza.tags[1]:get_child("get_group") then
		origin.send(st.reply(stanza)
			:tag("group", { xmlns = xmlns_group })
				:tag("get_group", { ver = "1" }));
	else
		origin.send(st.error_reply(stanza, "cancel", "feature-not-implemented"));
	end
	return true;
end);
