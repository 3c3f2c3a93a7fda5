#!/bin/bash
# Stand-in for the app's server: starts or stops it (its own JVM, 127.0.0.1 ports 80 and 443).
#   stubs/server/run.sh start   compiles into target/server if needed, starts it in the background,
#                               pid in target/server.pid, log in target/server.log (SMS codes are there)
#   stubs/server/run.sh start build   the same, the server ending with the process that ran this (Maven)
#   stubs/server/run.sh stop    stops the server started here
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
out="$root/target/server"
pidfile="$root/target/server.pid"
log="$root/target/server.log"
# pinyin4j (the app's own dependency) makes the patients' spell_code
pinyin="${M2_REPO:-$HOME/.m2/repository}/com/belerweb/pinyin4j/2.5.1/pinyin4j-2.5.1.jar"
http_port=${SERVER_HTTP_PORT:-80}
https_port=${SERVER_HTTPS_PORT:-443}

running() {
	[ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null
}

case "$1" in
start)
	if running; then
		echo "server already running (pid $(cat "$pidfile"))"
		exit 0
	fi
	if (exec 3<>/dev/tcp/127.0.0.1/$http_port) 2>/dev/null; then
		echo "a server already answers on port $http_port"
		exit 0
	fi
	[ -f "$pinyin" ] || mvn -q -f "$root/pom.xml" dependency:get -Dartifact=com.belerweb:pinyin4j:2.5.1
	mkdir -p "$out/classes"
	if [ ! -f "$out/classes/StandInServer.class" ] || [ -n "$(find "$here" -name '*.java' -newer "$out/classes/StandInServer.class")" ]; then
		javac -encoding UTF-8 -cp "$pinyin" -d "$out/classes" "$here"/*.java
	fi
	rm -rf "$out/files"
	parent=""
	[ "$2" = build ] && parent="-Dstandin.parent=$PPID"
	nohup java $parent -cp "$out/classes:$pinyin" -Dfile.encoding=UTF-8 -Djava.awt.headless=true StandInServer \
		"$here/seed.json" "$here/server.p12" "$out/files" "$http_port" "$https_port" >"$log" 2>&1 &
	echo $! >"$pidfile"
	i=0
	until grep -q "stand-in server on" "$log" 2>/dev/null; do
		if ! running || [ $i -ge 100 ]; then
			echo "server did not start; see $log" >&2
			cat "$log" >&2
			exit 1
		fi
		i=$((i + 1))
		sleep 0.2
	done
	echo "server started (pid $(cat "$pidfile")), log $log"
	;;
stop)
	if running; then
		kill "$(cat "$pidfile")"
		echo "server stopped"
	fi
	rm -f "$pidfile"
	;;
*)
	echo "usage: $0 start|stop" >&2
	exit 2
	;;
esac
