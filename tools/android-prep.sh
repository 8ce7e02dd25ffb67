#!/usr/bin/env bash
# Android glue for the Maven build (no Gradle, no Android SDK). Called by exec-maven-plugin:
#   android-prep.sh main <basedir> <builddir>   (generate-sources)
#     - explodes every runtime AAR that maven-dependency-plugin copied to <builddir>/aar-files
#     - unzips their classes.jar (and libs/*.jar) into <builddir>/classes, so they are on the
#       compile, test and runtime class paths
#     - patches the AARs' res/ for aapt v1 and runs aapt: R.java for the app, the extra
#       packages and every library package, plus the compiled resource apk <builddir>/resources.ap_
#   android-prep.sh test <basedir> <builddir>   (generate-test-sources)
#     - unzips classes.jar of test-only AARs (androidx.test:monitor, ...) into <builddir>/test-classes
#     - writes com/android/tools/test_config.properties for Robolectric's binary resources mode
# Needs: Debian packages aapt, android-framework-res, unzip.
set -euo pipefail

mode=$1 base=$2 build=$3
APP_PACKAGE=com.garrilix.walk
EXTRA_PACKAGES=com.garrilix.answer:com.beldetra.walk
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
apk=$build/resources.ap_

# unzip classes.jar + libs/*.jar of one exploded AAR into a class folder
add_classes() { # <exploded-aar-dir> <class-dir>
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

explode() { # <aar> <dir>
  rm -rf "$2" && mkdir -p "$2" && unzip -qo "$1" -d "$2"
}

case $mode in
main)
  aars=$build/aars gen=$build/generated-sources/aapt
  command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
  [ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
  mkdir -p "$aars" "$build/classes"
  for aar in "$build"/aar-files/*.aar; do
    d=$aars/$(basename "$aar" .aar)
    explode "$aar" "$d"
    add_classes "$d" "$build/classes"
  done

  # aapt v1 (Android 10) vs resources written for aapt2 / newer SDKs:
  #  <id name=".."/>                      -> <item type="id" name=".."/>
  #  <attr format=".." name="android:x"/> -> format dropped (framework attrs can't be redefined)
  #  android:lStar (API 31)              -> dropped (framework-res.apk here is API 29)
  find "$aars" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>##g' \
    -e 's#android:lStar="[^"]*"##g'

  # app res first = highest priority; every AAR res folder is an overlay
  res_args=(-S "$base/src/main/res")
  for r in "$aars"/*/res; do [ -d "$r" ] && res_args+=(-S "$r"); done
  asset_args=()
  [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

  # one R class per library package that has resources (non-empty R.txt)
  lib_packages=$(for d in "$aars"/*/; do
      [ -s "$d/R.txt" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1
    done | sort -u | paste -sd: -)

  rm -rf "$gen" && mkdir -p "$gen"
  set -x
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
    -I "$FRAMEWORK_RES" \
    -J "$gen" \
    -F "$apk" \
    --custom-package "$APP_PACKAGE" \
    --extra-packages "$EXTRA_PACKAGES:$lib_packages"
  ;;
test)
  mkdir -p "$build/test-classes/com/android/tools" "$build/test-aars"
  for aar in "$build"/test-aar-files/*.aar; do
    name=$(basename "$aar")
    [ -f "$build/aar-files/$name" ] && continue   # already in target/classes
    d=$build/test-aars/${name%.aar}
    explode "$aar" "$d"
    add_classes "$d" "$build/test-classes"
  done
  # keys read by Robolectric 4.18.1 (org.robolectric.internal.DefaultManifestFactory)
  cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$APP_PACKAGE
PROPS
  ;;
*) echo "usage: $0 main|test <basedir> <builddir>" >&2; exit 2 ;;
esac
