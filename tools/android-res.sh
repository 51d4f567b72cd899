#!/bin/bash
# Build-time Android resource step, run by exec-maven-plugin in generate-sources.
# usage: android-res.sh BASEDIR
#  - unpacks every AAR that maven-dependency-plugin copied into target/aars
#  - puts each AAR's classes.jar (and libs/*.jar) contents into target/classes (Maven puts no AAR on a class path)
#  - filters the AAR res/ folders for aapt v1 (tools/filter_res.py), runs aapt against API 29 framework-res
#  - writes R.java files to target/generated-sources/aapt, target/resources.ap_ and
#    target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
B=$(readlink -f "$1"); T="$B/target"; FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need Debian packages aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aar-unpacked" "$T/aar-res" "$T/generated-sources/aapt"; mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/aapt"
: > "$T/aar-unpacked/packages.txt"
# jetify (as a Gradle build does) the non-support AARs whose classes or res still use android.support: material-dialogs,
# slider, hellocharts, barcodescanner; rewritten in place (Maven recopies the originals each build)
J=(); X="$T/aar-unpacked/.jetify"
for f in "$T"/aars/*.aar; do
  case $(basename "$f") in androidx.*|android.arch.*|com.android.support.*) continue;; esac
  rm -rf "$X"; mkdir -p "$X"; (cd "$X" && unzip -qq -o "$f" classes.jar 'libs/*' AndroidManifest.xml 'res/*' || true)
  # (type references in classes, class names in res/manifest XML; grep -c reads all input, for pipefail)
  n=$(for j in "$X/classes.jar" "$X"/libs/*.jar; do [ -f "$j" ] && unzip -p "$j"; done | grep -ac 'android/support/' || true)
  m=$(find "$X" -name '*.xml' -exec cat {} + | grep -c 'android\.support\.' || true)
  if [ "$n$m" != 00 ]; then J+=("$f" "$f.jetified"); fi
done; rm -rf "$X"
if [ ${#J[@]} -gt 0 ]; then
  java -cp "$(ls "$T"/jetifier/*.jar | paste -sd: -)" "$B/tools/Jetify.java" "${J[@]}" > "$T/jetify.log" 2>&1 || { cat "$T/jetify.log" >&2; exit 1; }
  for ((i = 0; i < ${#J[@]}; i += 2)); do mv "${J[i+1]}" "${J[i]}"; echo "jetified $(basename "${J[i]}")"; done
fi
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar-unpacked/$n"; mkdir -p "$d"; (cd "$d" && unzip -q -o "$f")
  # (unzip exits 11 when a jar holds nothing but META-INF, as support-v4 28.0.0's does)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] || continue; (cd "$T/classes" && unzip -q -o "$j" -x 'META-INF/*') || [ $? -eq 11 ]; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then echo "$n $pkg res"; else echo "$n $pkg nores"; fi >> "$T/aar-unpacked/packages.txt"
done
# priority order (first wins, for aapt -S and for attrs that several libraries define): material, the other
# libraries, the old support library (com.android.support, needed by a few support-based libraries) last
RES=$(awk '$3=="res"{print ($2=="com.google.android.material" ? 0 : ($2 ~ /^android\.support\./ ? 2 : 1)), $1}' "$T/aar-unpacked/packages.txt" | sort -k1,1n -k2 | cut -d' ' -f2)
ARGS=""; for n in $RES; do ARGS="$ARGS $n=$T/aar-unpacked/$n/res"; done
python3 "$B/tools/filter_res.py" "$T/aar-res" $ARGS > "$T/aar-res-filter.log"
# -S order = priority: app first, then the libraries in the order above
S=""; [ -d "$B/src/main/res" ] && S="-S $B/src/main/res"
for n in $RES; do S="$S -S $T/aar-res/$n"; done
# R classes for every library package with resources, except androidx.viewpager (the app ships its own R.java for it)
PKGS=$(awk '$3=="res"{print $2}' "$T/aar-unpacked/packages.txt" | grep -vx 'androidx.viewpager' | sort -u | paste -sd: -)
A=""; [ -d "$B/src/main/assets" ] && A="-A $B/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" $S $A -I "$FW" \
  -J "$T/generated-sources/aapt" --extra-packages "$PKGS" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 || { cat "$T/aapt.log" >&2; exit 1; }
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ralderio.evh
P
# OpenCV's loader asks for libopencv_java4; Debian's build of the same library (libopencv406-jni) is named by its
# version: a link under the asked name, on the tests' java.library.path (pom.xml)
mkdir -p "$T/jni"; L=$(ls /usr/lib/jni/libopencv_java4[0-9]*.so 2>/dev/null | head -1 || true)
if [ -n "$L" ]; then ln -sfn "$L" "$T/jni/libopencv_java4.so"; fi
echo "android-res: $(echo $RES | wc -w) AAR res folders, R for: $PKGS"
