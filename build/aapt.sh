#!/bin/sh
# Puts the classes of the AAR dependencies on the class path and compiles res/ with their resources
# into R.java and the resource table that Robolectric loads.
set -e
res="-S src/main/res"
pkgs=""
for a in target/aar/*.aar; do
    d=${a%.aar}
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d target/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null
    done
    if [ -d "$d/res" ]; then
        # aapt 1 needs ids declared before use, and knows neither <id> tags nor formats given again to android: attributes
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's|<id name="([^"]*)"( */>\|></id>)|<item type="id" name="\1"/>|g' \
            -e 's|<attr format="[a-z\|]*" name="android:|<attr name="android:|g' {} +
        find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
        res="$res -S $d/res"
    fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --extra-packages "com.torronix.pic_video${pkgs}" \
    -M src/main/AndroidManifest.xml $res -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=cn.welrefen.demo
END
