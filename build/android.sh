#!/usr/bin/env bash
# Android steps that Maven has no plugin for here: unpacks the AARs copied to target/aar, makes R with
# aapt, the AIDL interfaces with aidl, and Robolectric's test_config.properties.
set -euo pipefail
t=target
rm -rf $t/aar-x $t/generated-sources/r $t/generated-sources/aidl
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/generated-sources/aidl
res=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  out=$t/classes
  case "$name" in
    androidx.test.*) out=$t/test-classes ;;
    *) if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
done
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.facebook.drawee \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
find src/main/aidl -name '*.aidl' | while read -r f; do
  aidl -I src/main/aidl -o $t/generated-sources/aidl "$f"
done
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.fendevel.watch
END
