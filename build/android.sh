#!/usr/bin/env bash
# The Android part of the Maven build, run by exec-maven-plugin in generate-sources:
#  1. links the packages named in pom.xml (app.sources, less app.excluded) into target/src;
#  2. takes apart every AAR that Maven copied into target/aar, and puts its classes on the class path (target/classes);
#  3. runs Debian's aapt once over the app's and the AARs' res/: all R classes with one id set, and the
#     resource APK that Robolectric loads (com/android/tools/test_config.properties on the test class path).
# Arguments: "<app.sources>" "<app.excluded>" "<app.r.packages>"
set -euo pipefail
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
SOURCES="$1"; EXCLUDED="$2"; R_PACKAGES="$3"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

# 1. sources (the app's classes of the last build go too: Dagger makes no factory or injector that it finds on
#    the class path, and the compiler deletes its last output before it recompiles)
rm -rf "$T/src" "$T/classes/com/quavitro"; mkdir -p "$T/src"
declare -A skip=()
for e in $EXCLUDED; do skip["$e"]=1; done
for s in $SOURCES; do
  [ -e "$BASE/src/main/java/$s" ] || { echo "android.sh: no such source path: $s" >&2; exit 1; }
  while IFS= read -r f; do
    rel="${f#"$BASE/src/main/java/"}"
    [ -n "${skip[$rel]:-}" ] && continue
    mkdir -p "$T/src/$(dirname "$rel")"
    ln -sf "$f" "$T/src/$rel"
  done < <(find "$BASE/src/main/java/$s" -type f \( -name '*.kt' -o -name '*.java' \))
done

# 2. AAR classes
mkdir -p "$T/classes"
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  # aapt 1 knows ids only in the <item type="id"> form
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
  done
done

# 3. resources
RES=(-S "$BASE/src/main/res")
PACKAGES="$R_PACKAGES"
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p="$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    [ -n "$p" ] && case ":$PACKAGES:" in *":$p:"*) ;; *) PACKAGES="$PACKAGES:$p" ;; esac
  fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$BASE/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK_RES" -J "$T/generated-sources/r" --extra-packages "$PACKAGES" \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.quavitro.messenger
EOF
