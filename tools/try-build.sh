#!/usr/bin/env bash
# Developer aid: compiles a private copy of the tree in /work/build-NAME, with the given source
# files (paths under src/main/java, or directories) taken off left-out.txt in that copy only.
#   tools/try-build.sh NAME [path ...]      -> /work/build-NAME/errors.txt (kotlinc then javac errors)
# Set GOAL (default: compile; e.g. GOAL="test -Dtest=X") to run more.
set -uo pipefail
name=${1:?name}; shift
src=$(cd "$(dirname "$0")/.." && pwd)
dst=/work/build-$name
mkdir -p "$dst"
rsync -a --delete --exclude '/app/target' --exclude '/stubs/backend/target' --exclude '.git' "$src"/ "$dst"/
cd "$dst"
for p in "$@"; do
  p=${p#src/main/java/}
  awk -F'\t' -v p="$p" '!($1 == p || index($1, p "/") == 1)' left-out.txt > left-out.tmp && mv left-out.tmp left-out.txt
done
MAVEN_OPTS="-Xmx4g" mvn -B ${GOAL:-compile} > build.log 2>&1; rc=$?
grep -E '^(e: |\[ERROR\] /)' build.log | sed -e "s|$dst/app/target/staged-src/||" -e "s|file://||" > errors.txt
echo "rc=$rc; $(wc -l < errors.txt) error lines in $dst/errors.txt; log: $dst/build.log"
cut -d: -f1-2 errors.txt | sed -E 's/^(e: |\[ERROR\] )//' | cut -d: -f1 | sort | uniq -c | sort -rn | head -40
exit $rc
