#!/usr/bin/env bash
# Prepares the compile: the AARs' classes onto the class path (target/classes), the resources (aapt:
# R.java and the resource APK that Robolectric reads), and target/src, the sources that are built:
# src/main/java and stubs/java, less the files listed in build/excluded.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${BUILD_DIR:-target}")
mkdir -p $T/classes $T/aars
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && (cd "$d" && unzip -qo "$aar")
  # Debian's aapt reads <item type="id"> but not the newer <id> tag
  # nor attributes of API 30 and later
  rm -rf "$d"/res/*-v3[0-9]*
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
done
for jar in $T/aars/*/classes.jar $T/aars/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  stamp=$T/aars/.$(basename "$(dirname "$jar")")-$(basename "$jar").done
  [ "$stamp" -nt "$jar" ] && continue
  (cd $T/classes && unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' >/dev/null)
  touch "$stamp"
done
# butterknife.ButterKnife stands in stubs/java, serving both generations of bindings that the code holds
rm -f $T/classes/butterknife/ButterKnife.class
bash build/resources.sh
rm -rf $T/src && mkdir -p $T/src
cp -r src/main/java/. $T/src/
[ -d stubs/java ] && cp -r stubs/java/. $T/src/
grep -v '^\s*\(#\|$\)' build/excluded.txt | sed 's/\s.*//' | (cd $T/src && xargs -r rm -f)
