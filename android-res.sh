#!/usr/bin/env bash
# Explodes the AARs that maven-dependency-plugin copied into target/aar/{main,test},
# puts their classes on the class paths (target/classes, target/test-classes), and runs
# Debian's aapt over the app's and the libraries' res/ folders.
# Outputs: target/generated-sources/r/**/R.java and target/resources.ap_
# Usage: android-res.sh BASEDIR BUILD_DIR
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
aar=$target/aar

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

# explode DIR CLASSES_DIR: unzip each DIR/x.aar into DIR/x/ and its jars into CLASSES_DIR
explode() {
  local f d j
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"
      mkdir -p "$d"
      unzip -qo "$f" -d "$d"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
explode "$aar/main" "$target/classes"
explode "$aar/test" "$target/test-classes"

# every library with resources: one -S (after the app's own res/) and one extra R package
res_args=()
packages=()
for d in "$aar"/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"
