#!/bin/sh
# Makes the stand-in servers' TLS material in OUTDIR (stubs/server): keystore.p12, a
# self-signed certificate for every https host they serve, and truststore.p12 holding only that
# certificate. Password "changeit" for both. Does nothing more when both files exist.
# It also writes OUTDIR/hosts: stubs/server/hosts moved to a loopback address of this OUTDIR's own,
# so that JVMs of different build dirs given their own hosts file do not fight over the ports.
set -e
OUT=${1:?usage: setup.sh OUTDIR}
mkdir -p "$OUT"
n=$(cd "$OUT" && pwd | cksum | cut -d' ' -f1)
sed "s/^127\.0\.0\.1 \(.*example\)/127.$((n / 256 % 256)).$((n % 256)).1 \1/" "$(dirname "$0")/hosts" > "$OUT/hosts"
[ -f "$OUT/keystore.p12" ] && [ -f "$OUT/truststore.p12" ] && exit 0
rm -f "$OUT/keystore.p12" "$OUT/truststore.p12" "$OUT/stub.crt"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=sdk.vipservice.example, O=stub servers" \
  -ext "SAN=dns:sdk.vipservice.example,dns:sdk.materials.example,dns:api.weixin.qq.com,dns:sdk.update-service.example,dns:feedback.example,dns:api.feedback-host.example" \
  -storetype PKCS12 -keystore "$OUT/keystore.p12" -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore "$OUT/keystore.p12" -storepass changeit -rfc -file "$OUT/stub.crt"
keytool -importcert -noprompt -alias stub -file "$OUT/stub.crt" \
  -storetype PKCS12 -keystore "$OUT/truststore.p12" -storepass changeit
rm -f "$OUT/stub.crt"
