#!/usr/bin/env bash
# Build step run by Maven at generate-sources (exec-maven-plugin).
# 1. Unpacks the AARs that Maven resolved (support library, Volley, lifecycle, androidx.test) and puts their
#    classes.jar on the class path (target/classes), since Maven puts no AAR on a class path.
# 2. Runs aapt over src/main/res and the AARs' res/ folders: R.java for the app's packages and the resource
#    apk that Robolectric reads (target/resources.ap_).
# 3. Writes com/android/tools/test_config.properties, which tells Robolectric where those are.
# 4. Builds the stand-in of the native OCR library (stubs/native/ocr.c) into target/native/libocr.so.
set -euo pipefail
repo=$1
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
res_args=()
packages=(com.priretra com.garrotor.advert tv.melsadex.sdk)
for group in com/android/support com/android/volley android/arch androidx/test; do
  [ -d "$repo/$group" ] || continue
  for artifact in "$repo/$group"/*/ "$repo/$group"/*/*/; do
    version=$(ls -1 "$artifact" 2>/dev/null | sort -V | tail -n 1)
    aar=$(ls "$artifact$version"/*.aar 2>/dev/null | head -n 1 || true)
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out=$target/aar/$(basename "$(dirname "$artifact")")-$name
    if [ ! -d "$out" ]; then
      mkdir -p "$out"
      unzip -q -o "$aar" -d "$out"
      if [ -f "$out/classes.jar" ]; then
        unzip -q -o "$out/classes.jar" -d "$target/classes" -x 'META-INF/*' > /dev/null 2>&1 || [ $? -eq 11 ]
      fi
    fi
    [ -d "$out/res" ] && res_args+=(-S "$out/res")
    if [ -s "$out/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -F "$target/resources.ap_"
# The first commit holds its own com.sollelin.android.Manifest (the permission names): keep that one.
rm -f "$target/generated-sources/r/com/sollelin/android/Manifest.java"
mkdir -p "$target/classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" \
  > "$target/classes/com/android/tools/test_config.properties"
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libocr.so" "$base/stubs/native/ocr.c"
