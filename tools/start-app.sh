#!/usr/bin/env bash
# Starts the app from its launcher activity in Robolectric (src/test/java/com/hp/latextogo/AppHost.java)
# against the replacement server, which Maven starts first as for the tests. Prints each screen the
# app shows with its visible texts and writes its picture to target/screens/. Extra arguments go to
# Maven, e.g. -o or -Dserver.http.port=18100 -Dserver.https.port=18101.
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false "$@"
