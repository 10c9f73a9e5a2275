#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes) and links
# all resources with aapt2 into R classes and the resource APK that Robolectric loads.
# Usage: android-res.sh <aar dir> <src/main> <target> <framework-res.apk>
set -euo pipefail
aars=$1 main=$2 target=$3 framework=$4
out=$target/android
mkdir -p "$out/flat" "$out/aar" "$target/classes" "$target/generated-sources/r"
overlays=() packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
    fi
    touch "$dir/.done" # 解包、编译都成功才算完成，失败后重跑会重做
  fi
  [ -f "$out/flat/$name.zip" ] && overlays+=(-R "$out/flat/$name.zip")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$out/flat/app.zip"
aapt2 compile --dir "$main/res" -o "$out/flat/app.zip"
rm -rf "$out/r-new" && mkdir -p "$out/r-new"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$out/resources.ap_" -I "$framework" --manifest "$main/AndroidManifest.xml" \
  --java "$out/r-new" ${extra:+--extra-packages "$extra"} --auto-add-overlay "${overlays[@]}" -R "$out/flat/app.zip"
cp "$main/AndroidManifest.xml" "$out/AndroidManifest.xml"
(cd "$out/r-new" && find . -name R.java) | while read -r f; do
  dest=$target/generated-sources/r/$f
  if ! cmp -s "$out/r-new/$f" "$dest"; then mkdir -p "$(dirname "$dest")"; cp "$out/r-new/$f" "$dest"; fi
done
