#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: copies the sources that build (less build/excludes.txt),
# unpacks the AARs' classes into target/classes and links all resources with Debian's aapt2 into
# one resource table, generating R for the app's package and every package that imports an R.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
R_PACKAGES="com.valrobex.base:com.cx.user:com.cx.tool:com.cx.conversion:com.cx.discern:com.cx.translate:com.baidu.ocr.ui:com.cx.ad"

# 1. sources: src/main/java less the excluded files
rm -rf $T/src-build && mkdir -p $T/src-build
cp -r src/main/java/. $T/src-build/
{ grep -v '^\s*\(#\|$\)' build/excludes.txt 2>/dev/null || true; } | while read -r f; do rm -f "$T/src-build/$f"; done

# 2. AARs: classes into target/classes, resources compiled
mkdir -p $T/classes $T/flat $T/aar
extra=""
flats=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1; done
    case "$name" in
      com.android.support.*) ;;   # classes only (Glide 3's signatures), no resources
      *) if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o "$d/res.zip"; fi ;;
    esac
    touch "$d/.done"
  fi
  case "$name" in com.android.support.*) continue ;; esac
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && extra="$extra:$pkg"
  [ -f "$d/res.zip" ] && flats+=(-R "$d/res.zip")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/ 2>/dev/null || true
done

# 3. the app's resources
rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip

# 4. framework overlay for android:attr/lStar (API 31), which androidx.core's resources use
if [ ! -f $T/fw-overlay.apk ]; then
  o=$T/fw-overlay; mkdir -p $o/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $o/AndroidManifest.xml
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $o/res/values/public.xml
  aapt2 compile --dir $o/res -o $o/res.zip
  aapt2 link -x -o $T/fw-overlay.apk -I $FW --manifest $o/AndroidManifest.xml $o/res.zip
fi

# 5. link
mkdir -p $T/generated-sources/r $T/assets
cp -r src/main/assets/. $T/assets/ 2>/dev/null || true
rm -rf $T/generated-sources/r/*
aapt2 link -o $T/resources.ap_ -I $FW -I $T/fw-overlay.apk --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --custom-package com.valrobex.scanner \
  --extra-packages "${R_PACKAGES}${extra}" --auto-add-overlay --no-version-vectors \
  -A $T/assets "${flats[@]}" -R $T/flat/app.zip

# 6. Robolectric's binary resource mode reads this
mkdir -p $T/test-classes/com/android/tools
abs=$(pwd)/$T
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$abs/assets
android_resource_apk=$abs/resources.ap_
android_custom_package=com.valrobex.scanner
P
