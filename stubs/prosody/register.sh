#!/bin/sh
# Creates (or resets) an IM account on the Prosody stand-in: register.sh <user> <password>.
# The SDK logs in with the app's user id (lower case) as user and the SHA-256 hex of the app
# password as password.
exec prosodyctl --config "$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua" register "$1" chat.example "$2"
