#!/usr/bin/env bash
# Run by Maven at generate-sources. Maven puts no AAR on a class path, so this unpacks the AARs that
# maven-dependency-plugin copied to target/aar (and target/aar-test), puts their classes on the class
# path and makes R for the app and every library with Debian's aapt. It also copies src/main/java to
# target/build-src without the files that stay out of the build (the README says why).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/build-src && cp -r src/main/java $t/build-src
(cd $t/build-src && rm -rf animation app/config app/dispatch app/dispatch2 app/metadata app/tasks app/types app/work \
  com/appodeal futures inappreview io/bidmachine org/prinevan/stayawake/MainActivity.java \
  app/ads/wrapper/DeferredTask.kt app/billing/QuerySkuDetailsCoroutine.kt \
  unnamed/DispatchingClickListener.kt unnamed/DispatchingCheckedListener.kt)

unpack() { # aar, classes folder; prints the folder it unpacked to
  local d=$t/aar-x/$(basename "$1" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF'; fi
  echo "$d"
}
res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=$(unpack "$aar" $t/classes)
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt v1 rejects the <id name="x"/> shorthand
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $t/aar-test/*.aar; do unpack "$aar" $t/test-classes >/dev/null; done

mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=org.prinevan.stayawake
PROPS
