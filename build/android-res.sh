#!/usr/bin/env bash
# Android part of the Maven build, run in generate-sources (see pom.xml):
#  1. the AARs' classes (unpacked by maven-dependency-plugin into target/aar) go into target/classes;
#  2. Debian's aapt links every part's src/main/res and the libraries' res against API 29's
#     framework-res.apk into target/resources.ap_, and writes R for the manifest's package, every
#     library package and every project package that imports its R (com.dorridor.gysdk.R is
#     hand-written and is not generated);
#  3. com/android/tools/test_config.properties tells Robolectric where the manifest and the
#     resource package are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
src=$target/src
classes=$target/classes
mkdir -p "$classes" "$target/res-gen"

extra=()
res_dirs=()
for part in "$root"/0*/src/main/res; do
  [ -d "$part" ] && res_dirs+=(-S "$part")
done
for file in "$target"/aar-files/*.aar; do
  aar=$target/aar/$(basename "$file" .aar)
  [ "$aar/.done" -nt "$file" ] || { rm -rf "$aar"; mkdir -p "$aar"; unzip -qo "$file" -d "$aar"; touch "$aar/.done"; }
  case $(basename "$file") in
    refresh-layout-kernel-*)
      # built against the support library: its classes go in with AndroidX's names (build/Jetify.java)
      asm=$(ls "$HOME"/.m2/repository/org/ow2/asm/asm/*/asm-[0-9]*.jar | sort -V | tail -n 1)
      commons=$(ls "$HOME"/.m2/repository/org/ow2/asm/asm-commons/*/asm-commons-[0-9]*.jar | sort -V | tail -n 1)
      [ "$aar/.jetified" -nt "$file" ] || { java -cp "$asm:$commons" "$root/build/Jetify.java" "$aar/classes.jar" "$aar/jetified" && touch "$aar/.jetified"; }
      cp -r "$aar/jetified/." "$classes/"
      continue_unzip=false ;;
    *) continue_unzip=true ;;
  esac
  $continue_unzip && for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$classes" -x 'META-INF/*' >/dev/null 2>&1 || true; }
  done
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res_dirs+=(-S "$aar/res")
done
# project packages whose code uses R: those that import one, and those that name it unqualified
while read -r pkg; do extra+=("$pkg"); done < <(
  { grep -rhoE '^import [A-Za-z0-9_.]+\.R;' "$src" | sed -E 's/^import (.*)\.R;/\1/'
    grep -rlE '(^|[^A-Za-z0-9_.])R\.(layout|id|drawable|string|style|color|styleable|mipmap|dimen|anim|xml|raw|array)\.' "$src" --include=*.java --include=*.kt |
      xargs -r grep -LE '^import [A-Za-z0-9_.]+\.R;' | xargs -r grep -hm1 -E '^package ' | sed -E 's/^package ([A-Za-z0-9_.]+);?/\1/'
  } | grep -vx 'com.dorridor.gysdk' | sort -u)

manifest=$root/001_app/src/main/AndroidManifest.xml
pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
rm -rf "$target/res-gen"; mkdir -p "$target/res-gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I /usr/share/android-framework-res/framework-res.apk \
  "${res_dirs[@]}" -J "$target/res-gen" -F "$target/resources.ap_" \
  --extra-packages "$pkgs"
# R classes join the gathered sources; a hand-written R (com.dorridor.gysdk) is never replaced
(cd "$target/res-gen" && find . -name R.java | while read -r f; do
  [ -e "$src/$f" ] || { mkdir -p "$src/$(dirname "$f")"; cp "$f" "$src/$f"; }
done)

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
EOF
