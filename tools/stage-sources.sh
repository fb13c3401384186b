#!/usr/bin/env bash
# app module, generate-sources phase: copies src/main/java into app/target/staged-src, less every
# file that left-out.txt names (first column, path under src/main/java), so the compilers see only
# the files that are in the build, and adds the stand-ins for outside Android libraries that no
# registry here serves (stubs/android/src/main/java). kotlin-maven-plugin has no excludes, hence the copy.
set -euo pipefail
cd "${1:?project root}"
out=app/target/staged-src
rm -rf "$out"; mkdir -p "$out"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > app/target/all-sources.txt
grep -v '^#' left-out.txt | cut -f1 | grep . | sort -u > app/target/left-out-paths.txt || true
comm -23 app/target/all-sources.txt app/target/left-out-paths.txt > app/target/staged-sources.txt
(cd src/main/java && tar cf - -T ../../../app/target/staged-sources.txt) | (cd "$out" && tar xf -)
stubs=stubs/android/src/main/java
if [ -d $stubs ]; then
  find $stubs -type f \( -name '*.kt' -o -name '*.java' \) | sort | comm -23 - app/target/left-out-paths.txt \
    | sed "s|^$stubs/||" | (cd $stubs && tar cf - -T -) | (cd "$out" && tar xf -)
fi
echo "stage-sources: $(wc -l < app/target/staged-sources.txt) files in the build, $(wc -l < app/target/left-out-paths.txt) left out"
