#!/bin/bash
# Starts the IM server stand-in: Prosody with stubs/prosody/prosody.cfg.lua on 127.0.0.1
# (c2s 5222, HTTP 5280), data, pid and logs under /tmp/prosody-im. Installs Debian's prosody with
# apt-get if missing. Does nothing if it already runs (after a config change:
# prosodyctl --config "$PWD/stubs/prosody/prosody.cfg.lua" restart). Runs one at a time (a lock on
# /tmp/prosody-im.lock), so that two test JVMs, or tests and the start command, don't both install it.
# More accounts: stubs/prosody/register.sh <user> <password>.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
RUN=/tmp/prosody-im
CFG="$DIR/prosody.cfg.lua"
exec 9>"$RUN.lock"
flock 9

if ! command -v prosodyctl >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq prosody >/dev/null
	# the package's own server (default config) would hold port 5222
	service prosody stop >/dev/null 2>&1 || true
fi

if [ -f "$RUN/prosody.pid" ] && kill -0 "$(cat "$RUN/prosody.pid")" 2>/dev/null; then
	exit 0
fi

mkdir -p "$RUN/data"
chown -R prosody:prosody "$RUN" 2>/dev/null || true
# the server must not inherit the lock
prosodyctl --config "$CFG" start >/dev/null 9>&-

for i in $(seq 1 50); do
	if [ -f "$RUN/prosody.pid" ] && (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
		break
	fi
	if [ $i -eq 50 ]; then
		echo "prosody did not start, see $RUN/prosody.err" >&2
		exit 1
	fi
	sleep 0.2
done

# IM accounts of the backend stand-in's seed users (stubs/com/bratezo/backend/seed.json):
# patients p1, p2 and doctor d1, password the SHA-256 hex of the app password
for account in p1:123456 p2:654321 d1:123456; do
	"$DIR/register.sh" "${account%%:*}" "$(printf %s "${account#*:}" | sha256sum | cut -d' ' -f1)"
done
