#!/bin/bash
# Sets up the local databases for this program: Firebird 3 (main database) and
# PostgreSQL (for comum.ConexaoPostgres). Idempotent; run as root on Debian 12.
#
# Settings (environment variables; the Java code reads the same names, or the
# system property in parentheses):
#   FB_HOST            (fb.host)            localhost
#   FB_PORT            (fb.port)            3050
#   FB_DATABASE        (fb.database)        /var/lib/firebird/3.0/data/eddydata.fdb
#   FB_USER            (fb.user)            SYSDBA
#   FB_PASSWORD        (fb.password)        masterkey
#   FB_SYSDBA_PASSWORD (fb.sysdba.password) masterkey
#   PG_HOST  localhost   PG_PORT 5432   PG_DATABASE postgres
#   PG_USER  postgres    PG_PASSWORD postgres
set -euo pipefail

FB_HOST="${FB_HOST:-localhost}"
FB_PORT="${FB_PORT:-3050}"
FB_DATABASE="${FB_DATABASE:-/var/lib/firebird/3.0/data/eddydata.fdb}"
FB_USER="${FB_USER:-SYSDBA}"
PG_HOST="${PG_HOST:-localhost}"
PG_PORT="${PG_PORT:-5432}"
PG_DATABASE="${PG_DATABASE:-postgres}"
PG_USER="${PG_USER:-postgres}"
PG_PASSWORD="${PG_PASSWORD:-postgres}"

# When the program logs in as SYSDBA (any case), FB_PASSWORD and
# FB_SYSDBA_PASSWORD are one password: whichever is set wins, both set must agree.
if [ "$(printf '%s' "$FB_USER" | tr '[:lower:]' '[:upper:]')" = SYSDBA ]; then
    FB_USER=SYSDBA
    if [ -n "${FB_PASSWORD+x}" ] && [ -n "${FB_SYSDBA_PASSWORD+x}" ] &&
        [ "$FB_PASSWORD" != "$FB_SYSDBA_PASSWORD" ]; then
        echo "setup: ERROR: FB_USER is SYSDBA but FB_PASSWORD and FB_SYSDBA_PASSWORD differ" >&2
        exit 1
    fi
    FB_PASSWORD="${FB_PASSWORD:-${FB_SYSDBA_PASSWORD:-masterkey}}"
    FB_SYSDBA_PASSWORD="$FB_PASSWORD"
fi
FB_PASSWORD="${FB_PASSWORD:-masterkey}"
FB_SYSDBA_PASSWORD="${FB_SYSDBA_PASSWORD:-masterkey}"

DB_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
SEC_DB=/var/lib/firebird/3.0/system/security3.fdb
FB_CONN="$FB_HOST/$FB_PORT:$FB_DATABASE"
export DEBIAN_FRONTEND=noninteractive
export LANG=C.UTF-8

log() { echo "setup: $*"; }
die() { echo "setup: ERROR: $*" >&2; exit 1; }
# SQL string literal contents: single quotes doubled.
sqlq() { printf '%s' "$1" | sed "s/'/''/g"; }
# SQL identifier, double quoted.
sqlid() { printf '"%s"' "$(printf '%s' "$1" | sed 's/"/""/g')"; }
port_open() { (exec 3<>"/dev/tcp/$1/$2") 2>/dev/null; }
wait_port() { # host port seconds
    local i
    for ((i = 0; i < $3 * 2; i++)); do
        port_open "$1" "$2" && return 0
        sleep 0.5
    done
    return 1
}

[ "$(id -u)" -eq 0 ] || die "must run as root"

# ---------------------------------------------------------------- packages
missing=()
# xauth: needed by xvfb-run, only a Recommends of xvfb
for p in firebird3.0-server firebird3.0-utils xvfb xauth postgresql; do
    if ! dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q "ok installed"; then
        missing+=("$p")
    fi
done
if [ "${#missing[@]}" -gt 0 ]; then
    log "installing ${missing[*]}"
    # The firebird postinst sets this SYSDBA password when it can start the
    # server; it is set again below in any case.
    if command -v debconf-set-selections >/dev/null; then
        printf '%s\n' \
            "firebird3.0-server shared/firebird/sysdba_password/first_install password $FB_SYSDBA_PASSWORD" \
            "firebird3.0-server shared/firebird/sysdba_password/new_password password $FB_SYSDBA_PASSWORD" \
            | debconf-set-selections
    fi
    apt-get update -q
    apt-get install -y -q --no-install-recommends "${missing[@]}"
else
    log "packages already installed"
fi

# ---------------------------------------------------------------- firebird
# Lock/run directories must belong to firebird, otherwise the server cannot
# open databases after some tool ran embedded as root.
install -d -o firebird -g firebird -m 0770 /run/firebird3.0 /tmp/firebird
chown -R firebird:firebird /tmp/firebird /run/firebird3.0

fb_local() { # embedded isql as user firebird on a local file
    runuser -u firebird -- isql-fb -q -b -user SYSDBA "$@"
}
fb_login_ok() { # user password: login over TCP through the services manager
    fbsvcmgr "$FB_HOST/$FB_PORT:service_mgr" -user "$1" -password "$2" \
        -info_server_version >/dev/null 2>&1
}
fb_logins_ok() {
    fb_login_ok SYSDBA "$FB_SYSDBA_PASSWORD" &&
        { [ "$FB_USER" = SYSDBA ] || fb_login_ok "$FB_USER" "$FB_PASSWORD"; }
}
# Writes SYSDBA's password (and FB_USER, when not SYSDBA) into the security
# database with embedded access; the server must not be running.
set_fb_users() {
    log "setting SYSDBA password"
    local u # login names are case-insensitive: the stored name is upper case
    u="$(sqlid "$(printf '%s' "$FB_USER" | tr '[:lower:]' '[:upper:]')")"
    [ "$FB_USER" = SYSDBA ] || log "setting firebird user $FB_USER (admin role, may create databases)"
    {
        echo "create or alter user SYSDBA password '$(sqlq "$FB_SYSDBA_PASSWORD")';"
        if [ "$FB_USER" != SYSDBA ]; then
            echo "create or alter user $u password '$(sqlq "$FB_PASSWORD")' grant admin role;"
            echo "grant create database to user $u;"
        fi
        echo "commit;"
    } | fb_local "$SEC_DB" >/dev/null || die "could not write users into $SEC_DB"
    # keep Debian's note of the password (used by dpkg-reconfigure) in step
    local f=/etc/firebird/3.0/SYSDBA.password
    if [ -f "$f" ] && grep -q '^ *ISC_PASSWORD=' "$f"; then
        FBPW="$FB_SYSDBA_PASSWORD" perl -i -pe \
            's/^ *ISC_PASSWORD=.*/ISC_PASSWORD="$ENV{FBPW}"/' "$f"
    fi
}
fb_start() {
    log "starting firebird"
    install -d -o firebird -g firebird -m 0770 /run/firebird3.0
    rm -f /run/firebird3.0/firebird.pid
    runuser -u firebird -- /usr/sbin/fbguard -daemon -forever -pidfile /run/firebird3.0/firebird.pid
    wait_port "$FB_HOST" "$FB_PORT" 30 || die "firebird does not answer on $FB_HOST:$FB_PORT"
}
fb_stop() {
    log "stopping firebird"
    # fbguard first (so it does not restart the server), then the server.
    start-stop-daemon --stop --quiet --oknodo --retry 10 --exec /usr/sbin/fbguard
    start-stop-daemon --stop --quiet --oknodo --retry 15 --exec /usr/sbin/firebird
}

[ -e "$SEC_DB" ] || die "$SEC_DB missing (firebird3.0-server not configured?)"
if port_open "$FB_HOST" "$FB_PORT"; then
    log "firebird already listening on $FB_HOST:$FB_PORT"
    if ! fb_logins_ok; then
        fb_stop
        set_fb_users
        fb_start
    fi
else
    # a guardian left without a listening server is stopped first
    if pidof /usr/sbin/fbguard >/dev/null; then fb_stop; fi
    set_fb_users
    fb_start
fi
for ((i = 0; i < 20; i++)); do fb_logins_ok && break; sleep 0.5; done
fb_logins_ok || die "firebird login over TCP to $FB_HOST/$FB_PORT fails"
log "firebird logins ok"

fb_user_sql() {
    isql-fb -q -b -user "$FB_USER" -password "$FB_PASSWORD" "$@" "$FB_CONN"
}
# A database made from another schema.sql or dados.sql is made anew.
stamp="$(cat "$DB_DIR/schema.sql" "$DB_DIR/dados.sql" | sha1sum | cut -c1-40)"
if [ -e "$FB_DATABASE" ] && [ "$(cat "$FB_DATABASE.schema" 2>/dev/null)" != "$stamp" ]; then
    log "schema changed: dropping $FB_DATABASE"
    # other sessions are cut first: a file removed under an open attachment can't be made anew
    echo "delete from mon\$attachments where mon\$attachment_id <> current_connection; commit; drop database;" \
        | fb_user_sql >/dev/null || die "could not drop $FB_DATABASE"
fi
created=0
if [ ! -e "$FB_DATABASE" ]; then
    log "creating database $FB_CONN"
    install -d -o firebird -g firebird -m 0770 "$(dirname "$FB_DATABASE")"
    # The creating user owns the database and every object of the schema.
    echo "create database '$(sqlq "$FB_CONN")' user '$(sqlq "$FB_USER")' password '$(sqlq "$FB_PASSWORD")' default character set ISO8859_1;" \
        | isql-fb -q -b >/dev/null || die "create database failed"
    if ! isql-fb -q -b -user "$FB_USER" -password "$FB_PASSWORD" -i "$DB_DIR/schema.sql" "$FB_CONN"; then
        rm -f "$FB_DATABASE"
        die "db/schema.sql failed; database removed"
    fi
    created=1
else
    log "database $FB_DATABASE exists"
fi

if [ "$created" = 1 ]; then
    log "loading db/dados.sql"
    fb_user_sql -i "$DB_DIR/dados.sql" || die "db/dados.sql failed"
    echo "$stamp" > "$FB_DATABASE.schema"
fi
year="$(date +%Y)"
echo "update or insert into EXERCICIO (ID_EXERCICIO) values ($year) matching (ID_EXERCICIO); commit;" \
    | fb_user_sql >/dev/null || die "could not insert EXERCICIO $year"
log "firebird ready: $FB_CONN (user $FB_USER)"

# ---------------------------------------------------------------- postgresql
pg_ver="$(ls /usr/lib/postgresql 2>/dev/null | sort -n | tail -1 || true)"
pg_ver="${pg_ver:-15}"
pg_status() { pg_lsclusters -h | awk -v v="$pg_ver" '$1 == v && $2 == "main" {print $4}'; }
if [ -z "$(pg_status)" ]; then
    log "creating postgresql cluster $pg_ver main"
    pg_createcluster "$pg_ver" main --port "$PG_PORT" >/dev/null
fi
if [ "$(pg_status)" = online ]; then
    log "postgresql $pg_ver main already running"
else
    log "starting postgresql $pg_ver main"
    pg_ctlcluster "$pg_ver" main start
fi
wait_port "$PG_HOST" "$PG_PORT" 30 || die "postgresql does not answer on $PG_HOST:$PG_PORT"

pg_super() { # as the postgres superuser over the local socket
    runuser -u postgres -- psql -X -q -v ON_ERROR_STOP=1 -p "$PG_PORT" "$@"
}
pu="$(sqlid "$PG_USER")"
pg_super -d postgres >/dev/null <<SQL
DO \$\$ BEGIN
  IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = '$(sqlq "$PG_USER")') THEN
    CREATE ROLE $pu LOGIN SUPERUSER;
  END IF;
END \$\$;
ALTER ROLE $pu PASSWORD '$(sqlq "$PG_PASSWORD")';
SQL
if [ "$(pg_super -d postgres -tA -c "SELECT 1 FROM pg_database WHERE datname = '$(sqlq "$PG_DATABASE")'")" != 1 ]; then
    log "creating postgresql database $PG_DATABASE"
    pg_super -d postgres -c "CREATE DATABASE $(sqlid "$PG_DATABASE") OWNER $pu" >/dev/null
fi
PGPASSWORD="$PG_PASSWORD" psql -X -q -h "$PG_HOST" -p "$PG_PORT" -U "$PG_USER" -d "$PG_DATABASE" \
    -tA -c 'select 1' >/dev/null || die "postgresql password login fails"
log "postgresql ready: $PG_HOST:$PG_PORT/$PG_DATABASE (user $PG_USER)"

# update steps: the comum.basedados runner
ROOT="$(dirname "$DB_DIR")"
BUILD="$ROOT/target/setup"
log "bringing the database current: comum.basedados.AtualizadorBase"
mvn -B -q -f "$ROOT/pom.xml" -DbuildDir="$BUILD" compile dependency:build-classpath \
    -Dmdep.outputFile="$BUILD/classpath.txt" || die "could not compile the update runner"
# the steps show progress dialogs, hence the virtual display
FB_HOST="$FB_HOST" FB_PORT="$FB_PORT" FB_DATABASE="$FB_DATABASE" FB_USER="$FB_USER" FB_PASSWORD="$FB_PASSWORD" \
    FB_SYSDBA_PASSWORD="$FB_SYSDBA_PASSWORD" xvfb-run -a java -cp "$BUILD/classes:$(cat "$BUILD/classpath.txt")" \
    comum.basedados.AtualizadorBase || die "update steps failed"
# FLAG (encoded password) is read by comum.email.EnviarEmail but added by no update step
fb_user_sql >/dev/null <<'SQL' || die "could not add CONTABIL_PARAMETRO_EMAIL.FLAG"
SET TERM ^;
EXECUTE BLOCK AS BEGIN
  IF (NOT EXISTS (SELECT 1 FROM RDB$RELATION_FIELDS WHERE RDB$RELATION_NAME = 'CONTABIL_PARAMETRO_EMAIL'
      AND RDB$FIELD_NAME = 'FLAG')) THEN
    EXECUTE STATEMENT 'ALTER TABLE CONTABIL_PARAMETRO_EMAIL ADD FLAG CHAR(1)';
END^
SET TERM ;^
COMMIT;
SQL
