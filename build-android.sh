#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources: build-android.sh <basedir> <target dir> <java.home>
# Needs: apt-get install aapt android-framework-res gcc.
set -euo pipefail
B=$1; T=$2; JH=$3
AAR=$T/aar-unpacked
GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
STAMP=$T/android-build.stamp

# up to date? (keeps warm builds from regenerating R.java and so recompiling everything)
if [ -f "$STAMP" ] && [ -z "$(find "$0" "$B/src/main/AndroidManifest.xml" "$B/src/main/res" "$B/src/main/assets" \
      "$B/stubs/jni" "$T/aar" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi

# 0. unzip each AAR that maven-dependency-plugin:copy-dependencies put in target/aar
rm -rf "$AAR"; mkdir -p "$AAR"
for f in "$T"/aar/*.aar; do
  unzip -qo "$f" -d "$AAR/$(basename "$f" .aar)"
done

# 1. classes of every AAR (and jars inside its libs/) onto the class path, via target/classes
mkdir -p "$T/classes"
for d in "$AAR"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
done
rm -rf "$T/classes/META-INF"

# 2. aapt: R.java for the app package and each AAR's package, and the resource package for Robolectric
# Glide 4.12 brings androidx 1.0.0 AARs, the jetified twins of support 28.0.0: their res declare the
# same attrs with another format ("already defined with incompatible format"), so their res are
# left out; their R classes are still generated (same names, from the support res).
res=(); pkgs=()
for d in "$AAR"/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] || continue
  [ -s "${d}R.txt" ] && pkgs+=("$p")          # an empty/missing R.txt: the library has no R class
  [[ -d "${d}res" && $p != androidx.* ]] && res+=(-S "${d}res")
done
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" -A "$B/src/main/assets" \
  -I "$FW" -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$T/resources.ap_"

# 3. the native stand-in of libMakSekure (stubs/jni)
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libMakSekure.so" "$B"/stubs/jni/*.c
touch "$STAMP"
