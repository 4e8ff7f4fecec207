#!/usr/bin/env bash
# Unpacks each AAR of target/aars into target/aar/<group.artifact>/, makes its values readable by
# Debian's aapt 1, and merges its classes into this module's target/classes.
set -euo pipefail
target=$1
mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -f "$dir/.stamp" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # aapt 1 knows no <id name="x"/> in values; it wants <item type="id" name="x"/>.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.stamp"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
  done
done
rm -rf "$target/classes/META-INF/"*.kotlin_module.ignored 2>/dev/null || true
