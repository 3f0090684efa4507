#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR dependency to target/aar-files/<groupId path>/<artifactId>/<version>/*.aar.
#  0. unzips each AAR into target/aars/...;
#  1. copies each AAR's classes.jar (+ libs/*.jar) contents into target/classes, so javac,
#     kotlinc and surefire see them (Maven itself never puts an AAR on a class path);
#  2. runs Debian's aapt over the app's res/ + every AAR's res/, producing R.java for the app
#     and for every library package (same ids) and the binary resource table target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
set -euo pipefail
BASEDIR=${1:?basedir}; TARGET=${2:?target dir}; APP_PACKAGE=${3:?package}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$TARGET/aars; GEN=$TARGET/generated-sources/r; CLASSES=$TARGET/classes
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml; RES=$BASEDIR/src/main/res; ASSETS=$BASEDIR/src/main/assets
command -v aapt >/dev/null || { echo "aapt not found: run .ci/run (or: apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES (apt-get install -y android-framework-res)" >&2; exit 1; }

# Rewrites aapt2-only syntax that aapt 1 rejects, in place:
#  <id name="x"/> (values)  -> <item type="id" name="x"/>
#  <attr format="..." name="android:x"/> -> <attr name="android:x"/> (aapt 1: "already defined")
#  "@id/x" (forward reference to an id declared later/elsewhere) -> "@+id/x"
# and what the API-29 framework-res cannot link (newer AARs: core >= 1.7, material >= 1.6):
#  res/*-v30 ... *-v99 dirs are dropped (material: values-v31/color-v31 use @android:color/system_* of API 31)
#  <attr name="android:lStar"/> (core ColorStateListItem) -> <attr name="android_lStar" format="float"/>:
#    keeps the R field ColorStateListItem_android_lStar that core reads on SDK >= 31 (deleting it: NoSuchFieldError)
#  <dimen name="x">30%</dimen> -> <item name="x" type="dimen" format="fraction">30%</item> (aapt 1: "Fraction types not allowed")
#  <macro name="x">?attr/y</macro> (aapt2 macros, material >= 1.7): @macro/x references inlined, definitions dropped
aapt1_compat() {
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  # aapt2 <macro name="x">?attr/y</macro> (material >= 1.7): inline every @macro/x, drop the definitions
  local macros
  macros=$(find "$1" -path '*/values*/*.xml' -exec sed -n -E 's#.*<macro name="([^"]+)">([^<]*)</macro>.*#s|@macro/\1([<"])|\2\\1|g#p' {} +)
  if [ -n "$macros" ]; then find "$1" -name '*.xml' -exec sed -i -E -e "$macros" -e '/<macro name=/d' {} +; fi
}

mkdir -p "$CLASSES" "$GEN" "$AARS"
while IFS= read -r f; do
  rel=${f#"$TARGET/aar-files/"}; dir=$AARS/${rel%.aar}
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
    if [ -d "$dir/res" ]; then aapt1_compat "$dir/res"; fi
  fi
done < <(find "$TARGET/aar-files" -name '*.aar' 2>/dev/null)
res_args=(); packages=()
# sorted for a stable order; -S order = precedence (app first)
while IFS= read -r aar; do
  if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$CLASSES"; fi
  for lib in "$aar"/libs/*.jar; do if [ -f "$lib" ]; then unzip -qo "$lib" -d "$CLASSES"; fi; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
done < <(find "$AARS" -name AndroidManifest.xml -printf '%h\n' | sort)

# aapt 1 has no "navigation" resource type: compile res/navigation*/ as res/xml*/ (NavInflater
# only needs an XML resource), rewrite @navigation/ references, and add R.navigation below.
nav_names=()
APPRES=$TARGET/app-res; rm -rf "$APPRES"; cp -r "$RES" "$APPRES"; RES=$APPRES
if compgen -G "$RES/navigation*" >/dev/null; then
  for d in "$APPRES"/navigation*; do
    for x in "$d"/*.xml; do nav_names+=("$(basename "$x" .xml)"); done
    mkdir -p "$APPRES/xml${d##*/navigation}"; mv "$d"/*.xml "$APPRES/xml${d##*/navigation}/"; rmdir "$d"
  done
  find "$APPRES" -name '*.xml' -exec sed -i 's#@navigation/#@xml/#g' {} +
fi
aapt1_compat "$APPRES"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
asset_args=(); [ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$RES" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$extra" \
  -J "$GEN" -F "$TARGET/resources.ap_"

if [ ${#nav_names[@]} -gt 0 ]; then
  RJAVA=$GEN/$(echo "$APP_PACKAGE" | tr . /)/R.java
  nav_class="    public static final class navigation {"
  for n in $(printf '%s\n' "${nav_names[@]}" | sort -u); do
    id=$(awk -v n="$n" '/public static final class xml/{x=1} x && $0 ~ "int "n"=" {sub(/.*=/,""); sub(/;.*/,""); print; exit}' "$RJAVA")
    nav_class+=$'\n'"        public static final int $n=$id;"
  done
  nav_class+=$'\n'"    }"
  awk -v cls="$nav_class" '{print} /^public final class R \{/{print cls}' "$RJAVA" > "$RJAVA.tmp" && mv "$RJAVA.tmp" "$RJAVA"
fi

props=$TARGET/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$props")"
cat > "$props" <<P
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_merged_resources=$RES
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
P
echo "android-resources: $(( ${#res_args[@]} / 2 )) library res dirs, R for $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
