#!/usr/bin/env bash
# Prepares Android bits for a plain Maven build (called by exec-maven-plugin in generate-sources):
#  1. unpacks every AAR listed in target/aar-{main,test}.txt (written by dependency:build-classpath),
#     patches its res/ for Debian's aapt (v1), and merges its classes.jar (+ libs/*.jar) into
#     target/classes (main) or target/test-classes (test);
#  2. runs aapt once: R.java for the app + every library package, and a resources apk for Robolectric;
#  3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-prep.sh BASEDIR BUILD_DIR APP_PACKAGE [EXTRA_R_PACKAGES (colon-separated)]
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; EXTRA_PKGS=${4:-}
FRAMEWORK=${ANDROID_FRAMEWORK_APK:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

AAR_DIR=$OUT/aar; GEN=$OUT/generated-sources/aapt
rm -rf "$AAR_DIR" "$GEN"; mkdir -p "$AAR_DIR" "$GEN" "$OUT/classes" "$OUT/test-classes"
RES_ARGS=(-S "$BASE/src/main/res")             # first -S wins: app resources override libraries
PKGS=$EXTRA_PKGS

unpack() {  # $1 = list file from build-classpath, $2 = where the classes go
  local list=$1 dest=$2 aar name dir pkg
  [ -s "$list" ] || return 0
  IFS=':' read -r -a aars < "$list" || true   # file has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$AAR_DIR/$name
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know <id name=.../> and rejects a format= on android: attrs (aapt2-isms)
      while read -r f; do
        sed -E -i 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g;
                   s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g;
                   s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
      done < <(grep -rlE '<id |<attr[^>]*name="android:' "$dir/res" --include='*.xml' || true)
      RES_ARGS+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # an R class only for libraries that have symbols (empty R.txt = code never references R)
    if [ -n "$pkg" ] && { [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; }; then PKGS=${PKGS:+$PKGS:}$pkg; fi
  done
}
unpack "$OUT/aar-main.txt" "$OUT/classes"
unpack "$OUT/aar-test.txt" "$OUT/test-classes"
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"
# assets reach Robolectric through the resources apk
ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi

PKGS=$(echo "$PKGS" | tr ':' '\n' | grep -vx "$APP_PKG" | awk 'NF && !seen[$0]++' | paste -sd:)
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$PKGS" "${ASSETS[@]}" \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
