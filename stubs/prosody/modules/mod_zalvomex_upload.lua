-- Stands in for the upload service of the app's IM server (component upload.chat.example):
-- HTTP upload slots in the namespace the SDK asks with (urn:xmpp:http:upload, elements filename,
-- size, content-type), served over plain HTTP on 127.0.0.1, where the PUT URL of a slot is also
-- its GET URL (the SDK sends the PUT URL as the message body). Written here because
-- prosody-modules' mod_http_upload refuses to run without HTTPS and Prosody's own
-- mod_http_file_share wants a token header on the PUT, which the SDK does not send.
local st = require "util.stanza";
local new_id = require "util.id".medium;
local urlencode = require "util.http".urlencode;
local lfs = require "lfs";

local xmlns_upload = "urn:xmpp:http:upload";
local size_limit = module:get_option_number("upload_file_size_limit", 50 * 1024 * 1024);
local storage = prosody.paths.data .. "/upload";
lfs.mkdir(storage);

module:depends("http");
module:depends("disco");
module:add_feature(xmlns_upload);

local pending = {}; -- slot path -> size announced in the request

module:hook("iq/host/" .. xmlns_upload .. ":request", function (event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type ~= "get" then return; end
	local request = stanza.tags[1];
	local filename = request:get_child_text("filename");
	local size = tonumber(request:get_child_text("size"));
	if not filename or filename == "" or filename:find("[/\\]") or filename == "." or filename == ".." or not size then
		origin.send(st.error_reply(stanza, "modify", "bad-request", "Invalid filename or size"));
		return true;
	end
	if size > size_limit then
		origin.send(st.error_reply(stanza, "modify", "not-acceptable", "File too large"));
		return true;
	end
	local path = new_id() .. "/" .. urlencode(filename);
	pending[path] = size;
	local url = module:http_url("upload") .. "/" .. path;
	origin.send(st.reply(stanza)
		:tag("slot", { xmlns = xmlns_upload })
			:tag("put"):text(url):up()
			:tag("get"):text(url));
	return true;
end);

local function valid(path)
	return path and path:match("^[%w_-]+/[^/]+$") and not path:find("%.%.");
end

local function upload(event, path)
	local size = valid(path) and pending[path];
	if not size then
		return 403;
	end
	local body = event.request.body or "";
	if #body ~= size then
		return 413;
	end
	pending[path] = nil;
	lfs.mkdir(storage .. "/" .. path:match("^[^/]+"));
	local file = assert(io.open(storage .. "/" .. path, "wb"));
	file:write(body);
	file:close();
	return 201;
end

local function download(event, path)
	local file = valid(path) and io.open(storage .. "/" .. path, "rb");
	if not file then
		return 404;
	end
	local data = file:read("*a");
	file:close();
	event.response.headers.content_type = "application/octet-stream";
	return data;
end

module:provides("http", {
	name = "upload";
	route = {
		["PUT /*"] = upload;
		["GET /*"] = download;
	};
});
