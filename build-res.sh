#!/bin/bash
# Run by Maven in generate-sources. Maven leaves AAR classes off the class path, so each AAR is
# unpacked here: its classes go to target/classes (Robolectric's test AARs to target/test-classes),
# and Debian's aapt makes R for the app and every AAR with resources, and the resources APK that
# Robolectric reads.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-unpacked generated-sources/r
mkdir -p aar-unpacked classes test-classes generated-sources/r
res=(-S ../src/main/res)
packages=()
for aar in aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar-unpacked/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$aar")
    case $name in
        monitor-*|espresso-idling-resource-*) out=test-classes ;;
        *) out=classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        (cd $out && jar xf "../$dir/classes.jar" && rm -rf META-INF)
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -F resources.ap_
