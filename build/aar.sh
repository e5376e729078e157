#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml). Maven puts no AAR on a class path, so this
# unpacks each AAR's classes into target/classes (the test-only ones Robolectric brings into
# target/test-classes), then makes R and the resource apk with Debian's aapt, and tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar-unpacked"
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar-unpacked/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  case $name in
    androidx.test*) dest=$out/test-classes ;;
    *) dest=$out/classes ;;
  esac
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$dest"
  fi
  [ "$dest" = "$out/classes" ] || continue
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$framework" -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=in.co.garviria.appfactoryboardingpasslog
PROPS
