#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy has put the AndroidX AARs in target/aar
# and the ones Robolectric needs in target/test-aar: unpacks each AAR and puts its classes into
# target/classes (target/test-aar-classes, which surefire adds to the test class path), then runs Debian's aapt once over the app's and the AARs'
# resources, which writes R for every package and target/resources.ap_. Last it names those
# files for Robolectric in the test class path's test_config.properties.
set -e
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
rm -rf "$t/aar-unpacked"
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/gen" "$t/test-classes/com/android/tools"

# unpack AAR CLASSES: unpacks AAR under target/aar-unpacked, its classes into CLASSES.
unpack() {
    dir=$t/aar-unpacked/$(basename "$1" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    (cd "$2" && jar xf "$dir/classes.jar")
}

res="-S src/main/res"
packages=""
for aar in "$t"/aar/*.aar; do
    unpack "$aar" "$t/classes"
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
for aar in "$t"/test-aar/*.aar; do
    unpack "$aar" "$t/test-aar-classes"
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
    -M src/main/AndroidManifest.xml $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.obrivia.gnulinuxfree
PROPS
