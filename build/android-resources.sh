#!/bin/sh
# Does the Android build's part that Maven lacks: unpacks the AARs that Maven copied to
# target/aar/main (the app's libraries, merged into target/classes as an APK's code would be)
# and target/aar/test (onto the test class path), then runs aapt over the manifest, the app's
# and the libraries' resources and the assets: R.java for the app and every library package,
# and the resource apk that Robolectric loads. $1 is the framework-res.apk to link against.
set -e
target=target
mkdir -p $target/classes $target/test-classes/com/android/tools $target/generated-sources/r
resources="-S src/main/res"
packages=""
for aar in $target/aar/main/*.aar $target/aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        */main/*) classes=$target/classes ;;
        *) classes=$target/test-classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $classes
    done
    [ -d "$dir/res" ] && resources="$resources -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $resources -A src/main/assets \
    -I "$1" -J $target/generated-sources/r --extra-packages "$packages" -F $target/resources.ap_
echo "android_resource_apk=$(pwd)/$target/resources.ap_" > $target/test-classes/com/android/tools/test_config.properties
echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml" >> $target/test-classes/com/android/tools/test_config.properties
