#!/bin/bash
# Does what the Android Gradle plugin would: unpacks the AARs that Maven copied into
# target/aars (classes onto the class path, resources into the link) and links the
# app's resources with aapt2, writing R.java for the app and every library, the
# resource apk and Robolectric's test_config.properties.
set -e
T=$1
B=$(cd "$(dirname "$0")" && pwd)
if [ "$2" = test ]; then
  for aar in "$T"/test-aars/*.aar; do
    d="$T/test-aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" classes.jar -d "$d" && unzip -qo "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
  done
  exit 0
fi
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/classes" "$T/generated-sources/r" "$T/assets"
packages=""
overlays=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar/$name"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'; done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$T/flat/$name.zip"
    overlays+=(-R "$T/flat/$name.zip")
  fi
done
aapt2 compile --dir "$B/src/main/res" -o "$T/flat/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$B/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${overlays[@]}" -R "$T/flat/app.zip" -A "$T/assets" \
  --java "$T/generated-sources/r" --extra-packages "${packages#:}" -o "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.bravidor.hdwallpapers
PROPS
