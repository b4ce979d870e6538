#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aars/{main,test}/.
#  1. explodes each AAR; puts its classes.jar (+ libs/*.jar) into target/classes (main AARs) or target/test-classes
#     (test-only AARs), so kotlinc, javac and surefire see them (Maven never puts an AAR on a class path);
#  2. runs Debian's aapt once over app res + every AAR's res: R.java for the app, for the extra packages and for every
#     package whose R some AAR class reads (same ids everywhere), plus target/resources.ap_ (resources.arsc, compiled
#     res/ and manifest) that Robolectric loads through test_config.properties.
# usage: android-res.sh <basedir> <build dir> <app package> <extra packages, colon-separated>
set -euo pipefail
BASE=$1 OUT=$2 APP_PKG=$3 EXTRA=$4
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need Debian packages: apt-get install -y aapt android-framework-res" >&2; exit 1; }

fix_res() { # $1 = res dir of an exploded AAR. AARs are merged by aapt2; rewrite what Debian's aapt (v1, API 29) rejects.
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d'
}
unjar() { # $1 = exploded AAR, $2 = class dir
  mkdir -p "$2"
  for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"; rm -rf "$2/META-INF/versions"
  return 0
}
for kind in main test; do  # explode each copied .aar once; forget exploded AARs that Maven no longer copies
  for d in "$OUT"/aars/$kind/x/*/; do [ -f "$OUT/aars/$kind/$(basename "$d").aar" ] || rm -rf "$d"; done
  for a in "$OUT"/aars/$kind/*.aar; do
    [ -f "$a" ] || continue
    d="$OUT/aars/$kind/x/$(basename "$a" .aar)"
    [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d" && { [ ! -d "$d/res" ] || fix_res "$d/res"; }; }
  done
done
S_ARGS=(-S "$BASE/src/main/res")
rm -rf "$OUT/aar-classes"
for d in "$OUT"/aars/main/x/*/; do
  unjar "$d" "$OUT/aar-classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "${d%/}/res"); fi
done
for d in "$OUT"/aars/test/x/*/; do [ -d "$d" ] && unjar "$d" "$OUT/test-classes"; done
# R packages that library bytecode reads (androidx/recyclerview/R$styleable -> androidx.recyclerview)
LIB_R=$(grep -rhoaE '([A-Za-z0-9_]+/)+R\$[a-z]+' "$OUT/aar-classes" --include='*.class' | sed 's#/R\$.*##; s#/#.#g' | grep -v '^android$' | sort -u)
mkdir -p "$OUT/classes" && cp -a "$OUT/aar-classes/." "$OUT/classes/"
ALL=$(printf '%s\n' ${EXTRA//:/ } $LIB_R | grep -v "^$APP_PKG\$" | sort -u | paste -sd: -)
A_ARGS=(); [ -d "$BASE/src/main/assets" ] && A_ARGS=(-A "$BASE/src/main/assets")
R_DIR="$OUT/generated-sources/r.new"; rm -rf "$R_DIR"; mkdir -p "$R_DIR"
echo "aapt: $(( ${#S_ARGS[@]} / 2 )) res dirs; R for $APP_PKG:$ALL"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${S_ARGS[@]}" "${A_ARGS[@]}" -I "$FW" \
  -J "$R_DIR" -F "$OUT/resources.ap_" --extra-packages "$ALL"
# Shrink R.java (aapt writes a javadoc table per styleable: ~1.5 MB each) and alias the lStar index that
# androidx.core >= 1.7 reads (android:lStar is API 31; Debian's framework-res is API 29, so it was dropped above).
find "$R_DIR" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*\*.*?\*/}{}gs; s{^\s*\n}{}mg;
  s{(public static final int ColorStateListItem_lStar\s*=\s*(\d+);)}{$1\n        public static final int ColorStateListItem_android_lStar = $2;}'
rm -rf "$OUT/generated-sources/r"; mv "$R_DIR" "$OUT/generated-sources/r"
