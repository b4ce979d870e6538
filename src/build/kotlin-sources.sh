#!/usr/bin/env bash
# Runs in generate-sources: links into <out dir> every .kt file of src/main/java that pom.xml's <excludes> list does
# not name, so that kotlinc compiles the same set that javac does (the Kotlin plugin has no excludes of its own).
# usage: kotlin-sources.sh <basedir> <out dir>
set -euo pipefail
BASE=$1 OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
excluded=$(grep -o '<exclude>[^<]*\.kt</exclude>' "$BASE/pom.xml" | sed 's#</\?exclude>##g' || true)
cd "$BASE/src/main/java"
find . -name '*.kt' | sed 's#^\./##' | while read -r f; do
  grep -qxF "$f" <<<"$excluded" || { mkdir -p "$OUT/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$OUT/$f"; }
done
