#!/usr/bin/env bash
# Called by pom.xml (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes where javac and the tests see them, compiles src/main/res and
# src/main/assets with the AARs' res through Debian's aapt (R for the app and for each
# library package) and tells Robolectric where the result is (binary resources mode).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar, classes folder
  local aar=$1 out=$target/aar/$(basename "$1" .aar)
  [ -d "$out" ] || { mkdir -p "$out"; unzip -q -o "$aar" -d "$out"; }
  for jar in "$out/classes.jar" "$out"/libs/*.jar; do
    # -n: classes compiled from this project's sources stay as they are
    [ -f "$jar" ] && unzip -q -n "$jar" -d "$2"
  done
  return 0
}

res=() packages=()
for aar in "$target"/aars/*.aar; do
  unpack "$aar" "$target/classes"
  out=$target/aar/$(basename "$aar" .aar)
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
  case "$package" in
    # R classes that the first commit holds keep their own ids
    com.android.databinding.library) continue ;;
    # androidx AARs repeat the support library's resource names: their R comes from those
    androidx.*) ;;
    *) [ -d "$out/res" ] && res+=(-S "$out/res") ;;
  esac
  packages+=("$package")
done
for aar in "$target"/aars-test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$target/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"

here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$here/$target/resources.ap_
android_merged_assets=$here/src/main/assets
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_custom_package=com.solmerix
PROPS
