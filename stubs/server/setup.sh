#!/usr/bin/env bash
# Makes what the stand-in server (standin.StandInServer) needs, in DIR:
#   server.jks      its key and certificate (CN=standin, SAN = every stand-in host), password standin
#   truststore.jks  a trust store holding that certificate, password standin
#   hosts           a file for -Djdk.net.hosts.file mapping every host to 127.0.0.1
# No key or store is ever committed; this script makes them. Does nothing if DIR/truststore.jks exists.
set -euo pipefail

DIR="${1:?usage: setup.sh DIR}"
HOSTS="api.service.example api.app.example api.wifi-app.example cms.push-service.example auth.wifi-login.example"

if [ -f "$DIR/truststore.jks" ]; then
    exit 0
fi
mkdir -p "$DIR"
rm -f "$DIR/server.jks" "$DIR/server.crt" "$DIR/truststore.jks.tmp"

SAN="dns:localhost,ip:127.0.0.1"
for h in $HOSTS; do
    SAN="$SAN,dns:$h"
done

keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -dname "CN=standin" -ext "SAN=$SAN" \
    -validity 3650 -keystore "$DIR/server.jks" -storepass standin -keypass standin
keytool -exportcert -rfc -alias standin -keystore "$DIR/server.jks" -storepass standin -file "$DIR/server.crt"

{
    echo "127.0.0.1 localhost"
    for h in $HOSTS; do
        echo "127.0.0.1 $h"
    done
} > "$DIR/hosts"

# The trust store is made last, under a temporary name, so a half-finished run is redone next time.
keytool -importcert -noprompt -alias standin -file "$DIR/server.crt" \
    -keystore "$DIR/truststore.jks.tmp" -storepass standin
mv "$DIR/truststore.jks.tmp" "$DIR/truststore.jks"
