#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies onto the class path (Maven puts
# no AAR there) and makes R and target/resources.ap_ with Debian's aapt, the app's res/ first and
# the libraries' res/ as overlays; then tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-res" "$T/generated-sources/r"

res=() pkgs=()
unpack() { # aar, class folder
    local d=$T/aar-res/$(basename "$1" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        # unzip's 11 means nothing left to take: an umbrella AAR whose classes.jar holds only META-INF.
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
}
for a in "$T"/aar/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar/test/*.aar; do unpack "$a" "$T/test-classes"; done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res -S stubs/res "${res[@]}" -A src/main/assets \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
# The project has its own com.jalveza.sh.acs.Manifest; aapt's copy must not be compiled too.
rm -f "$T/generated-sources/r/com/jalveza/sh/acs/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.jalveza.sh.acs
PROPS
