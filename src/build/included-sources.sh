#!/usr/bin/env bash
# Runs in generate-sources. Links into <out dir>/kotlin every .kt file of src/main/java that pom.xml's <excludes>
# list does not name, and into <out dir>/java every .java file it does not name. kotlinc compiles the first (the
# Kotlin plugin has no excludes of its own) and sees the second; javac compiles the second, and as its source path
# holds only these, it never pulls in a left-out file.
# usage: included-sources.sh <basedir> <out dir>
set -euo pipefail
BASE=$1 OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT/kotlin" "$OUT/java"
excluded=$(grep -o '<exclude>[^<]*</exclude>' "$BASE/pom.xml" | sed 's#</\?exclude>##g' | sort || true)
cd "$BASE/src/main/java"
find . -name '*.kt' -o -name '*.java' | sed 's#^\./##' | sort | comm -23 - <(echo "$excluded") | while read -r f; do
  case "$f" in *.kt) d=kotlin ;; *) d=java ;; esac
  mkdir -p "$OUT/$d/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$OUT/$d/$f"
done
