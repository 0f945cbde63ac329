#!/bin/bash
# Does for the Maven build what Maven can't: unpacks the support library AARs (classes into target/classes,
# test-scope ones into target/test-classes), makes R.java and the resource apk with Debian's aapt, builds
# native-lib with gcc, and makes the stand-in server's TLS key pair and trust store (none is committed).
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/native $T/tls
res=()
pkgs=()
for a in $T/aars/main/*.aar $T/aars/test/*.aar; do
    [ -f "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    case "$a" in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    if [ "$out" = $T/classes ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o $T/native/libnative-lib.so src/main/cpp/native-lib.c
if [ ! -f $T/tls/trust.p12 ]; then
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=portal.example \
        -ext SAN=dns:portal.example -storetype PKCS12 -keystore $T/tls/server.p12 -storepass changeit -keypass changeit
    keytool -exportcert -alias standin -keystore $T/tls/server.p12 -storepass changeit -file $T/tls/standin.cer
    keytool -importcert -noprompt -alias standin -file $T/tls/standin.cer -storetype PKCS12 \
        -keystore $T/tls/trust.p12 -storepass changeit
fi
