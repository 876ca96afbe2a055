#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) from the project dir.
# $1: extra Java packages (colon separated) that also get an R class.
# - unpacks classes.jar of every AAR in target/aar into target/classes
# - aapt: R.java for the app, the extra packages and every AAR package,
#   plus target/resources.ap_ (compiled resources for Robolectric)
# - writes com/android/tools/test_config.properties for Robolectric
set -eu
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES="" PKGS="${1:-}"
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only short form <id name="x"/> -> what old aapt understands
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name=|<item type="id" name=|' {} +
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
P
