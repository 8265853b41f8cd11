#!/usr/bin/env bash
# Full-compile mode: lists every remaining compile error of the whole tree, src.excludes ignored.
#   tools/full-compile.sh [BUILD_DIR]      (default target-full; give each parallel run its own)
# Pass 1 runs kotlinc over every .kt file (it reads the Java sources too): Kotlin errors.
# Pass 2 runs javac over every .java file with Kotlin left out (javac cannot read .kt; uses of
# Kotlin-declared classes then show up as missing too), failOnError off, -Xmaxerrs 100000.
# Output: BUILD_DIR/errors-kotlin.txt and BUILD_DIR/errors-java.txt (file:line: message).
set -uo pipefail
cd "$(dirname "$0")/.."
DIR=$(realpath -m "${1:-target-full}")
mkdir -p "$DIR"
mvn -B --no-transfer-progress compile -Dbuild.dir="$DIR" -Dsrc.excludes= >"$DIR/kotlin.log" 2>&1
grep -E '^\[ERROR\] file://' "$DIR/kotlin.log" | sed -E "s#^\[ERROR\] file://$DIR/staged-src/#src/main/java/#" >"$DIR/errors-kotlin.txt"
mvn -B --no-transfer-progress compile -Dbuild.dir="$DIR" -Dsrc.excludes='**/*.kt' -Dkotlin.compile.phase=none \
  -Djavac.failOnError=false -Djavac.maxerrs=100000 >"$DIR/java.log" 2>&1
grep -E '^\[(ERROR|WARNING)\] .*\.java:\[' "$DIR/java.log" | grep '^\[ERROR\]' \
  | sed -E "s#^\[ERROR\] $DIR/staged-src/#src/main/java/#" >"$DIR/errors-java.txt"
echo "kotlin errors: $(wc -l <"$DIR/errors-kotlin.txt") ($DIR/errors-kotlin.txt)"
echo "java errors:   $(wc -l <"$DIR/errors-java.txt") ($DIR/errors-java.txt)"
