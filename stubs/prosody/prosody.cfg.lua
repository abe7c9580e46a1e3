-- Stands in for the IM server of the app's IM SDK (com.zalvomex.im): Debian's Prosody for the XMPP
-- domain the SDK names (EngineConfiguration: chat.example), on 127.0.0.1 only, plain c2s with SASL
-- SCRAM-SHA-1 (no TLS). The server parts the SDK needs beyond plain XMPP are small modules in
-- modules/: HTTP upload slots on upload.chat.example (mod_zalvomex_upload), the group protocol on
-- group.chat.example (mod_zalvomex_group) and receipts for buddy requests (mod_zalvomex_receipts).
-- Started by start.sh (prosodyctl start, which runs it as the prosody user), with data, pid and
-- logs under /tmp/prosody-im. The SDK finds it by the setting im.xmpp.host=127.0.0.1:5222.

pidfile = "/tmp/prosody-im/prosody.pid"
data_path = "/tmp/prosody-im/data"
certificates = "/tmp/prosody-im/data" -- no TLS: no certificates
log = {
	info = "/tmp/prosody-im/prosody.log";
	error = "/tmp/prosody-im/prosody.err";
}
plugin_paths = { CFG_CONFIGDIR .. "/modules" } -- stubs/prosody/modules

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
c2s_direct_tls_ports = { }
component_ports = { }
http_interfaces = { "127.0.0.1" }
http_ports = { 5280 }
https_ports = { }
http_external_url = "http://127.0.0.1:5280/"
http_max_content_size = 51 * 1024 * 1024 -- the SDK uploads files up to 50 MB

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"ping";
	"offline";
	"zalvomex_receipts";
}
modules_disabled = { "s2s"; "tls" }

authentication = "internal_hashed"
c2s_require_encryption = false
allow_unencrypted_plain_auth = false
allow_registration = false
-- a second login with the same resource ends the first with a "conflict" stream error,
-- text "Replaced by new connection"
conflict_resolve = "kick_old"

VirtualHost "chat.example"

Component "upload.chat.example" "zalvomex_upload"
	http_host = "127.0.0.1" -- the slot URLs name this machine

Component "group.chat.example" "zalvomex_group"
