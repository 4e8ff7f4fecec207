#!/usr/bin/env bash
# generate-sources: R classes and the resources package (Debian's aapt 1), the unshaded parcelize
# compiler plugin, and the AIDL interfaces (Debian's aidl).
set -euo pipefail
root=$1 target=$2 aars=$3
gen_r="$target/generated-sources/r" gen_aidl="$target/generated-sources/aidl" out="$target/android"
mkdir -p "$gen_r" "$gen_aidl" "$out"

# Resources: the app's res first (the first -S wins), then each AAR's.
res_args=(-S "$root/src/main/res")
extra=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra+=(com.mob.newssdk)
packages=$(IFS=:; echo "${extra[*]}")
rm -rf "$gen_r" && mkdir -p "$gen_r"
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$packages" \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen_r" -F "$out/resources.ap_"
cp "$root/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"

# kotlin-parcelize-compiler on Central is the embeddable build; kotlin-maven-plugin runs the plain compiler.
tools="$target/tools"
if [ ! -f "$tools/kotlin-parcelize-compiler-unshaded.jar" ]; then
  java -cp "$tools/asm.jar:$tools/asm-commons.jar:$tools/asm-tree.jar" "$root/app/build/Relocate.java" \
    "$tools/kotlin-parcelize-compiler.jar" "$tools/kotlin-parcelize-compiler-unshaded.jar"
fi

# AIDL interfaces (files that declare an interface; the others only declare parcelables).
rm -rf "$gen_aidl" && mkdir -p "$gen_aidl"
if [ -d "$root/src/main/aidl" ]; then
  grep -rl --include='*.aidl' -E '^\s*(oneway\s+)?interface\s' "$root/src/main/aidl" | while read -r f; do
    aidl --lang=java -I "$root/src/main/aidl" -o "$gen_aidl" "$f"
  done
fi
