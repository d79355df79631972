#!/usr/bin/env bash
# Packs each app's manifest and resources with aapt2 into target/<app>/ for Robolectric, and puts
# the classes of androidx.test:monitor's aar, from the local Maven repository $1, beside the tests.
set -euo pipefail
mkdir -p target/res
unzip -p "$1"/androidx/test/monitor/*/monitor-*.aar classes.jar >target/monitor.jar
unzip -o -q target/monitor.jar -d target/test-classes
aapt2 compile --dir src/main/res -o target/res/main.zip
for app in quadevan ralmelin solnonia; do
  aapt2 compile --dir src/$app/res -o target/res/$app.zip
  mkdir -p target/$app/com/android/tools
  aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/$app/AndroidManifest.xml \
    -o target/$app/resources.ap_ target/res/main.zip target/res/$app.zip
  echo "android_resource_apk=$PWD/target/$app/resources.ap_" >target/$app/com/android/tools/test_config.properties
done
