#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars onto the class path (target/classes), makes R and target/resources.ap_ with Debian's
# aapt, and makes the keystore that the server stand-in and the test JVM share.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
if [ ! -f "$t/stub.p12" ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
        -ext SAN=dns:forest-api.example,dns:tracking.example,dns:portal.example \
        -keystore "$t/stub.p12" -storetype PKCS12 -storepass stubpass -noprompt 2>/dev/null
fi
