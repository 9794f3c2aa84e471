#!/usr/bin/env bash
# Links src/main/res with the AARs' res/ by Debian's aapt: R.java for the app's package, com.zentevio and
# each library package, and the resource APK (target/resources.ap_) that Robolectric's binary mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${BUILD_DIR:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
GEN=${1:-$T/generated-sources/r}
APK=$T/resources.ap_; [ $# -gt 0 ] && APK=$GEN.ap_
rm -rf "$GEN" "$APK" && mkdir -p "$GEN" $T/test-config/com/android/tools
# com.zentevio, and the packages whose R the code imports for the app's own resources
args=() pkgs=(com.zentevio butterknife com.torderia.sdk com.apptentive.android.sdk com.facebook.android)
for d in $T/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res") && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I $FW -J "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$APK" 2>&1 | grep -v '^\s*$' | grep -iv 'warning' >&2 || true
[ -f "$APK" ] || { echo "aapt failed" >&2; exit 1; }
[ $# -gt 0 ] && exit 0
cat > $T/test-config/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.prirara.torraria
P
