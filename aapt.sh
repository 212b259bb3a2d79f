#!/usr/bin/env bash
# Run by Maven in generate-sources, doing Android's build's part: unpacks the AARs that
# maven-dependency-plugin copied into target/aar (main) and target/test-aar (tests), puts their
# classes on the class paths, and has Debian's aapt make the R classes and the resource apk with
# the assets, which Robolectric finds through com/android/tools/test_config.properties.
set -euo pipefail
t=target
app=com.ObdeDor.emfdetector2021.magneticradiationdetector2021
res=()
libraries=
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/test-classes/com/android/tools
for aar in $t/aar/*.aar $t/test-aar/*.aar; do
  d=$t/unpacked/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  case $aar in $t/aar/*) out=$t/classes ;; *) out=$t/test-classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  if [ -d "$d/res" ] && [ $out = $t/classes ]; then
    # aapt v1 takes no <id name="…"/> in a values file.
    sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$d"/res/values*/*.xml
    res+=(-S "$d/res")
    libraries+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "${libraries#:}" -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" $app \
  > $t/test-classes/com/android/tools/test_config.properties
