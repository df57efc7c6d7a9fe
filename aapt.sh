#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the aars that Maven copied, puts their classes on the classpath,
# patches their res/ so Debian's aapt v1 reads it, then makes R and the resource apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
A=$T/aar
rm -rf "$A" "$T/generated-sources/r"
mkdir -p "$A" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for f in "$T"/aar-files/*.aar; do
    n=$(basename "$f" .aar)
    unzip -qo "$f" -d "$A/$n"
    for j in "$A/$n"/classes.jar "$A/$n"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$T/classes"; fi
    done
done

# aapt v1 with the API 29 framework: no API 30+ folders, no forward id references, no lStar attribute
find "$A" -path '*/res/*-v3[0-9]*' -prune -exec rm -rf {} +
values=$(find "$A" -path '*/res/values*' -name '*.xml')
if [ -n "$values" ]; then
    sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' \
        $values
fi
layouts=$(find "$A" -path '*/res/layout*' -name '*.xml')
if [ -n "$layouts" ]; then sed -i 's#"@id/#"@+id/#g' $layouts; fi

args=()
packages=()
for d in "$A"/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        args+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${args[@]}" -A src/main/assets \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# Robolectric's binary resources mode reads this
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixrivio.mcqsclass10sciencehindi
PROPS
