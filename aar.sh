#!/usr/bin/env bash
# Maven runs this in generate-sources, after maven-dependency-plugin listed the AARs in target/aars.txt
# (test-only ones in target/aars-test.txt): it unpacks them, puts their classes beside the app's (test-only
# ones beside the tests'), makes R for the app and every AAR package with Debian's aapt, and writes the
# config through which Robolectric finds the manifest and the resources.
set -e
cd "$(dirname "$0")/target"
mkdir -p aar generated-sources/r test-classes/com/android/tools
res=(); pkgs=
unpack() { # AAR list, classes folder
  for aar in $(tr : ' ' < $1); do
    d=aar/$(basename $aar .aar)/
    unzip -qo $aar -d $d
    for j in ${d}classes.jar ${d}libs/*.jar; do
      if [ -f $j ]; then unzip -qqo $j -d $2 -x 'META-INF/*'; fi
    done
    [ -d ${d}res ] || continue
    # aapt v1 doesn't know aapt2's <id name=".."/>.
    find ${d}res -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S ${d}res)
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ${d}AndroidManifest.xml)
  done
}
unpack aars.txt classes
unpack aars-test.txt test-classes
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} \
  -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.bramevo.mymaterial.free
END
