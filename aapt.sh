#!/bin/sh
# Run by Maven (generate-sources) in the project dir; $1 = ':'-separated AAR files from dependency:build-classpath.
# Unpacks each AAR, puts its classes.jar and libs/*.jar into target/classes, then runs aapt over the app's res/
# plus every AAR's res/, writing R.java for the app and every library package, and target/resources.ap_.
set -e
T=target
mkdir -p $T/aar $T/generated-sources/r $T/classes/com/android/tools
RES="-S src/main/res -S stubs/res"; PKGS=""; n=0
IFS=:
for aar in $1; do
  n=$((n+1)); d=$T/aar/$n-$(basename "$aar" .aar)
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
unset IFS
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "${PKGS#:}" -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.norralio.wisemansociety
EOT
