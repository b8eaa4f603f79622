#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class path and runs aapt over the app's and their resources.
set -e
base=$1; framework=$2
rm -rf aar-x generated-sources/r; mkdir -p aar-x classes generated-sources/r
res=(); pkgs=()
for f in aar/*.aar; do
  n=$(basename "$f" .aar); unzip -qo "$f" -d "aar-x/$n"
  [ -d "aar-x/$n/res" ] && res+=(-S "aar-x/$n/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "aar-x/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  unzip -qo "aar-x/$n/classes.jar" -d classes -x 'META-INF/*'
  for j in "aar-x/$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*'; done
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
