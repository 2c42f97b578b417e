#!/usr/bin/env bash
# Makes R.java (the app's and each AAR's package) and the resource APK that Robolectric loads,
# from src/main/res and the AARs that maven-dependency-plugin copied into target/aar-files.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar" "$out/aar-classes" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/aar-classes" "$out/generated-sources/r"
for f in "$out"/aar-files/*.aar; do
  unzip -qo "$f" -d "$out/aar/$(basename "$f" .aar)"
done
res=() packages=()
for aar in "$out"/aar/*/; do
  [ -f "$aar/classes.jar" ] && (cd "$out/aar-classes" && unzip -qo "../../$aar/classes.jar")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  # androidx resources clash with the support library's; only ImmersionBar's class checks load androidx
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && [[ $package != androidx.* ]]; then
    res+=(-S "$aar/res")
    packages+=("$package")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/miclight.ap_"
