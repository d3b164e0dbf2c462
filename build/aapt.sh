#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes (classes.jar, libs/*.jar) go into
# target/classes. Then links src/main/res with their res/ through Debian's aapt 1: R.java for the app
# and for each library package, and the resource package (resources.ap_) that Robolectric loads.
# com.umeng.umlink.R and com.umeng.umzid.R are asked for by app code (the Umeng stand-ins ship no res).
# androidx.recyclerview.R is the source tree's own (fixed ids, pinned in res/values/public.xml).
set -euo pipefail
target=$(realpath "$1") framework=$2
res=(-S src/main/res) packages=(com.umeng.umlink com.umeng.umzid)
mkdir -p "$target/classes"
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
        rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
        done
    fi
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && [ "$package" != androidx.recyclerview ] && packages+=("$package")
done
rm -rf "$target/classes/META-INF"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
