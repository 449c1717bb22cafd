#!/usr/bin/env bash
# Starts the collector stand-in (stubs/collector) on this machine, then the app in Robolectric,
# its host (AppStart), pointed at it. Both print what they do; the collector prints each event
# it receives. Usage: ./start.sh [seconds]   (COLLECTOR_PORT to change the port, 18099 by default)
set -euo pipefail
cd "$(dirname "$0")"
port=${COLLECTOR_PORT:-18099}
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath
java -cp "target/test-classes:target/classes:$(cat target/test.classpath)" CollectorServer "$port" stubs/collector &
collector=$!
trap 'kill $collector 2>/dev/null' EXIT
until (exec 3<>"/dev/tcp/localhost/$port") 2>/dev/null; do sleep 0.2; done
mvn -B -q surefire:test -Dtest=AppStart -Drun.seconds="${1:-20}" \
  -Dcollector.url="http://localhost:$port/" -Dkochava.url="http://localhost:$port/"
