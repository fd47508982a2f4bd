#!/usr/bin/env bash
# Compiles src/main/res with the aars' resources into R classes and an .ap_ for Robolectric.
set -e
T=target; mkdir -p $T/aar-res $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aar-res/$n; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
# Test-only aars (androidx.test for Robolectric) give their classes to the tests alone.
for a in $T/test-aars/*.aar; do
  if [ ! -f $T/aars/$(basename $a) ]; then
    unzip -p $a classes.jar > $T/test.jar; unzip -q -o $T/test.jar -d $T/test-classes -x 'META-INF/*'; fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets --auto-add-overlay --extra-packages "${P#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=huanyj3k.dikon43d
END
