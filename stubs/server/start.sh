#!/usr/bin/env bash
# Starts the stand-in for the app's server (written for this project, run on this machine on
# 127.0.0.1 only) in the foreground: compiles stubs/server/*.java into target/server when needed.
# Usage, from anywhere: bash stubs/server/start.sh [httpPort [httpsPort [seedFile]]]
# Defaults: 18080 (API, plain HTTP), 18443 (HTTPS firewall check), stubs/server/seed.json.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/server
if [ ! -f "$out/StubServer.class" ] || [ -n "$(find stubs/server -name '*.java' -newer "$out/StubServer.class")" ]; then
    mkdir -p "$out"
    javac -nowarn -encoding UTF-8 -d "$out" stubs/server/*.java
fi
exec java -cp "$out" StubServer "$@"
