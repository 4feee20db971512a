#!/usr/bin/env bash
# Runs example/install.jelly with Jelly through the program's install tag library (see README).
# It starts what the script talks to: the launch-service stand-in (windowService) and, unless it
# already runs, the manager itself (httpPingService); both are stopped at the end.
# Needs a prior `mvn install`.
set -euo pipefail
cd "$(dirname "$0")/.."
home=$PWD/server-home
version_url=https://localhost:8446/sepm/api/v1/version

java stubs/launchservice/src/main/java/com/lanretro/sepm/stubs/launchservice/LaunchServiceStandIn.java "$home" &
pids=$!
trap 'kill $pids 2>/dev/null || true' EXIT
if ! curl -skf "$version_url" >/dev/null; then
  mvn -q -B -f server/pom.xml jetty:run-war -DskipTests >/dev/null 2>&1 &
  pids="$pids $!"
  for _ in $(seq 90); do curl -skf "$version_url" >/dev/null && break; sleep 2; done
fi

# The host's part: InstallScriptRunner sets PRESHARED_SECRET, LAUNCH_SERVICE_PORT and
# SpringAppContext (the program's root context, here over an in-memory database) and runs the script.
mvn -q -B -pl scripting exec:java -Dexec.classpathScope=compile -Dexec.mainClass=com.lanretro.sepm.scripting.InstallScriptRunner \
    -Dexec.args=example/install.jelly -Dcatalina.home="$home" -DAPI_URL="$version_url" \
    -Dsepm.db.url="jdbc:h2:mem:install-example;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY,HOUR"
