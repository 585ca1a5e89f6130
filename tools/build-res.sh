#!/usr/bin/env bash
# Unpacks the AARs, generates R with Debian's aapt and the view bindings from the layouts.
set -euo pipefail
out=$1; fw=$2
mkdir -p "$out/generated-sources/r" "$out/classes"
for f in "$out"/aar/*.aar; do
  d=${f%.aar}
  unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || unzip -qo "$f" classes.jar AndroidManifest.xml -d "$d"
  unzip -qo "$d/classes.jar" -d "$out/classes" -x "META-INF/*" > /dev/null
done
sed -i 's/<id name=/<item type="id" name=/g' "$out"/aar/*/res/values*/*.xml 2>/dev/null || true
pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out"/aar/*/AndroidManifest.xml | paste -sd: -)
res=$(for d in "$out"/aar/*/res; do echo -S "$d"; done)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $res -I "$fw" \
  --extra-packages "$pk:com.smart.system.cps:com.smart.system.infostream:com.smart.sdk.weathere" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
java tools/BindingGen.java src/main/res/layout "$out/generated-sources/r"
