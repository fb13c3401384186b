#!/usr/bin/env bash
# app module, generate-sources phase (run from the project root; output under app/target).
# Compiles the app's res/ together with the res/ of every AAR (unpacked by aar-unpack.sh in the
# android-libs module) with Debian's aapt against framework-res.apk (API 29), and writes
#   target/generated-sources/aapt/**/R.java  R for the app package and for every AAR package
#   target/android/resources.ap_            binary resources + manifest, loaded by Robolectric
#   target/test-classes/com/android/tools/test_config.properties  (Robolectric reads it)
set -euo pipefail
TOOLS=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "${1:?project root}" && pwd)
cd "$ROOT"
LIBS=$(cd "${2:?android-libs module dir}" && pwd)
EXTRA_APP_PKGS=${3:-}   # optional, colon-separated: more packages that get an R (e.g. old app package names)
T=app/target
MANIFEST=src/main/AndroidManifest.xml
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

pkg_of() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
app_pkg=$(pkg_of "$MANIFEST")
res_args=(); [ -d src/main/res ] && res_args=(-S src/main/res)   # first -S wins over later ones
pkgs=()
for d in "$LIBS"/target/aar/*/ "$LIBS"/target/aar-test/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
done
extra=$(printf '%s\n' "${pkgs[@]}" ${EXTRA_APP_PKGS//:/ } | grep . | sort -u | grep -vx "$app_pkg" | paste -sd: -)

gen=$T/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen" "$T/android"
# assets: the app's, then those that AARs ship (e.g. RichEditor's editor page), merged in one folder
rm -rf "$T/android/assets"; mkdir -p "$T/android/assets"
for d in "$LIBS"/target/aar/*/assets src/main/assets; do
  if [ -d "$d" ]; then cp -r "$d"/. "$T/android/assets"/; fi
done
assets=(-A "$T/android/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" "${assets[@]}" -I "$FRAMEWORK_RES" \
  -J "$gen" -F "$T/android/resources.ap_" ${extra:+--extra-packages "$extra"}

# aapt1 writes the same R (with ~2 MB of javadoc) into every package: drop the comments, 5x less to parse
find "$gen" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +

# Check: every R field that AAR classes read (getstatic <pkg>/R$<type>.<name>) must exist in the
# generated R, else NoSuchFieldError at run time (e.g. after dropping -v30+ resource folders).
jars=("$LIBS"/target/aar/*/classes.jar)
[ -f "${jars[0]}" ] && java "$TOOLS/RCheck.java" "$gen" "${jars[@]}"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "aapt-res: R for $app_pkg + $(printf '%s' "$extra" | tr ':' '\n' | grep -c .) library packages, $(( ${#res_args[@]} / 2 )) res dirs"
