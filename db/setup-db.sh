#!/usr/bin/env bash
# Installs PostgreSQL 15 where it is missing, starts it, and makes the C5UTM
# database that conf/add2c5utm.conf names, with db/c5utm.sql. Run as root;
# it can run again on the same machine.
set -euo pipefail
cd "$(dirname "$0")/.."

conf() { sed -n "s/^$1[[:space:]]*=[[:space:]]*//p" conf/add2c5utm.conf; }

if [ ! -x /usr/lib/postgresql/15/bin/postgres ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql-15
fi
[ -d /etc/postgresql/15/main ] || pg_createcluster 15 main
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start

db=$(conf db_url | sed 's#.*/##; s#?.*##')
as_postgres() { runuser -u postgres -- "$@"; }
as_postgres psql -tAc "SELECT 1 FROM pg_database WHERE datname = '$db'" | grep -q 1 ||
  as_postgres createdb "$db"
as_postgres psql -q -v ON_ERROR_STOP=1 -d "$db" \
  -v access_password="$(conf access_password)" \
  -v update_password="$(conf update_password)" < db/c5utm.sql
echo "C5UTM database $db ready"
