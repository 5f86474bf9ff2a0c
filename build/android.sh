#!/usr/bin/env bash
# Android build steps that Maven runs (pom.xml): resources (aapt), compile (kotlinc + javac), test-compile.
# OUT is Maven's build directory; the class paths and the AAR list are written there by maven-dependency-plugin.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-target}
FW=/usr/share/android-framework-res/framework-res.apk
RJAVA="src/main/java/com/jallalix/qnscan/R.java src/main/java/com/jalbero/viplibs/R.java"
EXTRA_R="com.luck.picture.lib"
KOTLINC="java -Xmx2g -cp $(ls "$OUT"/kotlinc/*.jar | grep -v android-extensions | tr '\n' ':') org.jetbrains.kotlin.cli.jvm.K2JVMCompiler"
KPLUGIN=$(ls "$OUT"/kotlinc/kotlin-android-extensions-*.jar)

sources() {
  find "$@" \( -name '*.kt' -o -name '*.java' \) 2>/dev/null | sort
}

unpack_aars() {
  mkdir -p "$OUT/aar" "$OUT/aar-classes"
  for aar in $(tr ':' ' ' < "$OUT/aars.txt"); do
    d="$OUT/aar/$(basename "$aar" .aar)"
    [ -d "$d" ] && continue
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$OUT/aar-classes"; done
    [ -d "$d/res" ] && python3 build/respin.py fixres "$d/res"
  done
}

resources() {
  unpack_aars
  local res="$OUT/res-app" resdirs=() pkgs="$EXTRA_R"
  rm -rf "$res" "$OUT/gen-r" && mkdir -p "$res" "$OUT/gen-r"
  cp -r src/main/res/. "$res/"
  for d in "$OUT"/aar/*/; do
    [ -d "$d/res" ] || continue
    resdirs+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  done
  python3 build/respin.py public "$res" $RJAVA -- "$res" $(printf '%s\n' "${resdirs[@]}" | grep -v '^-S$')
  aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S "$res" "${resdirs[@]}" \
    $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$FW" -F "$OUT/resources.ap_" -J "$OUT/gen-r" \
    -m --extra-packages "$pkgs"
  python3 build/respin.py swap "$OUT/resources.ap_"
  # aapt's own R of the app is not compiled: the first commit's R classes hold the ids; the library R classes get the swap too
  rm -f "$OUT/gen-r/com/jallalix/qnscan/R.java"
  find "$OUT/gen-r" -name R.java -exec sed -i -E -e 's/0x7f01([0-9a-f]{4})/0x7fXX\1/g' -e 's/0x7f04([0-9a-f]{4})/0x7f01\1/g' -e 's/0x7fXX([0-9a-f]{4})/0x7f04\1/g' {} +
  # android:lStar (API 31) was dropped from the library res; core reads it by index: point it at the app-level lStar
  find "$OUT/gen-r" -name R.java -exec sed -i -E \
    's/^(.*)ColorStateListItem_lStar *= *([0-9]+);/&\n\1ColorStateListItem_android_lStar = \2;/' {} +
  mkdir -p "$OUT/stubs" && bash stubs/server/setup.sh "$OUT/stubs" >/dev/null 2>&1 || true
}

compile_all() { # out classpath sources...
  local dest=$1 cp=$2; shift 2
  local files; files=$(sources "$@")
  rm -rf "$dest" && mkdir -p "$dest"
  [ -z "$files" ] && return 0
  local rc=0
  if echo "$files" | grep -q '\.kt$'; then
    $KOTLINC -d "$dest" -cp "$cp" -jvm-target 11 -no-stdlib -no-reflect -nowarn -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
      -Xplugin="$KPLUGIN" -P plugin:org.jetbrains.kotlin.android:package=com.jallalix.qnscan \
      -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" $files || rc=$?
  fi
  local java; java=$(echo "$files" | grep '\.java$' || true)
  [ -z "$java" ] && return $rc
  javac -Xmaxerrs 2000 -nowarn -encoding UTF-8 -source 11 -target 11 -d "$dest" -cp "$dest:$cp" $java > "$dest.javac.log" 2>&1 || rc=$?
  grep -v '^Note:\|^warning: \[options\]\|^1 warning' "$dest.javac.log" || true
  return $rc
}

case "${1:-}" in
  resources) resources ;;
  compile)
    compile_all "$OUT/classes" "$(cat "$OUT/cp-main.txt"):$OUT/aar-classes" src/main/java stubs/java "$OUT/gen-r"
    cp -r src/main/java/../resources/. "$OUT/classes/" 2>/dev/null || true ;;
  test-compile)
    # test-parameter-injector carries Kotlin 2 metadata that kotlinc 1.7 can't read; Robolectric needs it only at run time
    compile_all "$OUT/test-classes" "$OUT/classes:$(tr ':' '\n' < "$OUT/cp-test.txt" | grep -v test-parameter-injector | paste -sd:):$OUT/aar-classes" src/test/java stubs/server
    mkdir -p "$OUT/test-classes/com/android/tools"
    cp -r src/test/resources/. "$OUT/test-classes/" 2>/dev/null || true
    printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" "android_resource_apk=$OUT/resources.ap_" \
      "android_custom_package=com.jallalix.qnscan" > "$OUT/test-classes/com/android/tools/test_config.properties" ;;
  *) echo "usage: android.sh resources|compile|test-compile" >&2; exit 2 ;;
esac
