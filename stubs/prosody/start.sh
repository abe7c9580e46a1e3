#!/bin/sh
# Starts the IM server stand-in: Prosody with stubs/prosody/prosody.cfg.lua on 127.0.0.1
# (c2s 5222, HTTP upload 5280), data, pid and logs under /tmp/prosody-im. Installs prosody and
# prosody-modules with apt-get if missing. Does nothing if it is already running.
# Accounts: stubs/prosody/register.sh <user> <password>.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
RUN=/tmp/prosody-im
CFG="$DIR/prosody.cfg.lua"

if ! command -v prosody >/dev/null 2>&1 || [ ! -d /usr/lib/prosody/modules/mod_http_upload ]; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq prosody prosody-modules >/dev/null
fi

if [ -f "$RUN/prosody.pid" ] && kill -0 "$(cat "$RUN/prosody.pid")" 2>/dev/null; then
	exit 0
fi

mkdir -p "$RUN/data" "$RUN/upload"
chown -R prosody:prosody "$RUN" 2>/dev/null || true
prosody --config "$CFG" -D

# wait until c2s answers
i=0
while ! (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; do
	i=$((i + 1))
	if [ $i -gt 50 ]; then
		echo "prosody did not start, see $RUN/prosody.err" >&2
		exit 1
	fi
	sleep 0.2
done
