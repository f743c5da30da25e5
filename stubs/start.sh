#!/usr/bin/env bash
# Starts what a local run of the tool needs, from scratch or again (each run leaves a fresh state):
# PostgreSQL on 127.0.0.1:5432 loaded with seed.sql, a certificate for the host names in stubs/hosts
# (trust store run/truststore.p12, password changeit) and the stand-in standin.py on 443 and 8080.
# Run as root. Working files go to stubs/run/ (git-ignored).
set -euo pipefail
HERE=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
RUN=$HERE/run
mkdir -p "$RUN"
chmod 755 "$RUN"

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_port() {
  for _ in $(seq 1 60); do port_open "$1" && return 0; sleep 0.5; done
  echo "start.sh: nothing answers on port $1" >&2; return 1
}

# --- tools: PostgreSQL server and client, openssl, keytool
pg_bindir() { ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1; }
missing=()
PGBIN=$(pg_bindir)
[ -n "$PGBIN" ] && [ -x "$PGBIN/postgres" ] && [ -x "$PGBIN/initdb" ] || missing+=(postgresql)
command -v psql >/dev/null || missing+=(postgresql-client)
command -v openssl >/dev/null || missing+=(openssl)
if [ ${#missing[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq "${missing[@]}" >/dev/null
  PGBIN=$(pg_bindir)
fi
command -v keytool >/dev/null || { echo "start.sh: keytool (JDK) not found" >&2; exit 1; }

# --- PostgreSQL: our own cluster (in run/pgdata, or outside the checkout when the postgres user
#     cannot reach it), or a server that already listens on 5432
as_pg() { runuser -u postgres -- "$@"; }
PGDATA=$RUN/pgdata
as_pg test -x "$RUN" || PGDATA=/var/tmp/standin-pgdata-$(printf %s "$HERE" | md5sum | cut -c1-12)
PW=$RUN/pg_superuser_password
running() { [ -f "$PGDATA/PG_VERSION" ] && as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; }
if [ -f "$PGDATA/PG_VERSION" ] && [ ! -s "$PW" ]; then   # its superuser password is lost: start over
  running && as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -m fast -w stop >/dev/null
  rm -rf "$PGDATA"
fi
if ! running && port_open 5432; then
  echo "start.sh: port 5432 is taken by another PostgreSQL server; seeding that one through its socket"
  PSQL=(runuser -u postgres -- psql -p 5432)
else
  if [ ! -f "$PGDATA/PG_VERSION" ]; then
    rm -rf "$PGDATA"
    install -d -o postgres -g postgres -m 700 "$PGDATA"
    head -c 24 /dev/urandom | od -An -tx1 | tr -d ' \n' > "$PW"
    chmod 600 "$PW"
    PWTMP=$(dirname "$PGDATA")/standin-pw.$$
    install -o postgres -m 600 "$PW" "$PWTMP"
    as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --pwfile="$PWTMP" \
      --auth-local=scram-sha-256 --auth-host=scram-sha-256 -E UTF8 >/dev/null
    rm -f "$PWTMP"
  fi
  running || as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/server.log" -w \
    -o "-c listen_addresses=127.0.0.1 -c port=5432 -c unix_socket_directories=''" start >/dev/null
  PSQL=(env PGPASSWORD="$(cat "$PW")" psql -h 127.0.0.1 -p 5432 -U postgres)
fi
PGOPTIONS="-c client_min_messages=warning" "${PSQL[@]}" -X -q -v ON_ERROR_STOP=1 -d postgres -f "$HERE/seed.sql" >/dev/null

# --- certificate for every name in stubs/hosts, key for the stand-in, trust store for the JVM
rm -f "$RUN/keystore.p12" "$RUN/truststore.p12" "$RUN/standin.crt" "$RUN/standin.pem"
SAN=$(awk '!/^#/ && NF >= 2 && $2 !~ /_/ { print "dns:" $2 }' "$HERE/hosts" | sort -u | paste -sd, -)
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 825 -dname "CN=stand-in" \
  -ext "SAN=$SAN,ip:127.0.0.1" -ext EKU=serverAuth -keystore "$RUN/keystore.p12" -storetype PKCS12 \
  -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -rfc -alias standin -keystore "$RUN/keystore.p12" -storepass changeit \
  -file "$RUN/standin.crt" 2>/dev/null
keytool -importcert -noprompt -alias standin -file "$RUN/standin.crt" -keystore "$RUN/truststore.p12" \
  -storetype PKCS12 -storepass changeit 2>/dev/null
openssl pkcs12 -in "$RUN/keystore.p12" -passin pass:changeit -nodes -out "$RUN/standin.pem" 2>/dev/null
chmod 600 "$RUN/standin.pem"

# --- the stand-in: stop the one this script started before, start a new one
if [ -f "$RUN/standin.pid" ]; then
  old=$(cat "$RUN/standin.pid")
  if [ -n "$old" ] && grep -q standin.py "/proc/$old/cmdline" 2>/dev/null; then
    kill "$old"
    for _ in $(seq 1 40); do [ -d "/proc/$old" ] || break; sleep 0.25; done
  fi
  rm -f "$RUN/standin.pid"
fi
for p in 443 8080; do
  if port_open $p; then echo "start.sh: port $p is taken by another program" >&2; exit 1; fi
done
setsid python3 "$HERE/standin.py" --pem "$RUN/standin.pem" > "$RUN/standin.log" 2>&1 < /dev/null &
echo $! > "$RUN/standin.pid"
wait_port 443
wait_port 8080
echo "start.sh: PostgreSQL on 127.0.0.1:5432 (seeded), stand-in on 443 and 8080 (log: $RUN/standin.log)"
