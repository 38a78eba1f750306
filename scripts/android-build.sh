#!/usr/bin/env bash
# Maven's part of an Android build (run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin wrote the resolved AARs to target/aars.txt):
# unpacks each AAR's classes into target/classes, runs aapt over the app's res/ and every AAR's
# res/ to make R (app and library packages) and the resources file Robolectric loads, and makes
# the stand-in server's key (stubs/, README). Installs Debian's aapt, framework-res and unzip first
# where they are missing.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null ||
    [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
target=$1
base=$(dirname "$target")
aars=$target/aars
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=(-S "$base/src/main/res")
packages=()
IFS=: read -ra files < "$target/aars.txt" || true
for aar in "${files[@]}"; do
    dir=$aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=mec.mec.excel16
EOF

if [ ! -f "$target/server.p12" ]; then
    keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=api.festival.example" -ext "SAN=dns:api.festival.example,dns:localhost" \
        -keystore "$target/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
fi
