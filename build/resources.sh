#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes into
# target/classes and links their res/ with the app's through Debian's aapt 1: R.java for the app
# and each library package, and target/app.ap_ that Robolectric reads (test_config.properties).
set -euo pipefail
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/classes/com/android/tools
stamp=$T/aar/.unpacked
if [ ! -f $stamp ]; then
  for aar in $T/aar/*.aar; do
    d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes 2>/dev/null || true; done
    if [ -d "$d/res" ]; then
      # aapt 1 reads framework-res of API 29: drop folders for API 30+ and mend newer syntax
      rm -rf "$d"/res/*-v3?
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item type="dimen" format="fraction" name="\1">\2%</item>#g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch $stamp
fi
# androidx.core declares android:lStar (API 31), which framework-res 29 lacks: a tiny "android"
# package gives it its real public id.
lstar=$T/lstar
if [ ! -f $lstar/lstar.apk ]; then
  mkdir -p $lstar/res/values
  printf '<?xml version="1.0" encoding="utf-8"?>\n<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > $lstar/AndroidManifest.xml
  printf '<resources>\n<attr name="lStar" format="float"/>\n<public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n' > $lstar/res/values/attrs.xml
  aapt package -f -x -M $lstar/AndroidManifest.xml -S $lstar/res -I $FW -F $lstar/lstar.apk
fi
args=(); pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" --extra-packages "$extra" \
  -I $FW -I $lstar/lstar.apk -F $T/app.ap_ 2>&1 | { grep -v 'ResourceType W' || true; }
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/app.ap_
android_custom_package=$pkg
PROPS
