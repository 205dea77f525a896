#!/usr/bin/env bash
# Runs a command while the retail server replacement (stubs/RetailServer.java) is up on 127.0.0.1:80
# and 127.0.0.1:8080, then stops the server and exits with the command's exit status.
# Usage: stubs/with-server.sh COMMAND [ARG...]   (the command runs in the caller's directory;
# the server's log goes to a temporary file, printed when the server fails to start)
set -u
root="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
log="$(mktemp "${TMPDIR:-/tmp}/retail-server.XXXXXX.log")"

port_open() { (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; }

if port_open; then
    echo "with-server.sh: 127.0.0.1:80 is already in use; not starting the retail server" >&2
    exit 1
fi

(cd "$root" && exec java stubs/RetailServer.java stubs/retail-data.txt) >"$log" 2>&1 &
server=$!
stop() {
    kill "$server" 2>/dev/null
    wait "$server" 2>/dev/null
    rm -f "$log"
}
trap stop EXIT
trap 'exit 130' INT
trap 'exit 143' TERM

for _ in $(seq 1 120); do                       # up to about 60 s
    port_open && break
    kill -0 "$server" 2>/dev/null || break     # the server died (data error, port taken...)
    sleep 0.5
done
if ! port_open || ! kill -0 "$server" 2>/dev/null; then
    echo "with-server.sh: the retail server did not start; its log:" >&2
    cat "$log" >&2
    exit 1
fi

"$@"
exit $?
