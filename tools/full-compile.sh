#!/usr/bin/env bash
# Full-compile mode: lists every remaining compile error of the whole tree; src.excludes is replaced
# by the files kept out for good (decompiled R copies, the duplicate nested class).
#   tools/full-compile.sh [BUILD_DIR]      (default target-full; give each parallel run its own)
# Pass 1 runs kotlinc over every .kt file (it reads the Java sources too): every Kotlin error.
# Pass 2 leaves out the .kt files that failed (and, round by round, those that then fail) until
# kotlinc passes, then runs javac over every .java file with those Kotlin classes present,
# failOnError off, -Xmaxerrs 100000: every Java error (a Java file that uses a failing Kotlin
# file reports it as missing).
# Output: BUILD_DIR/errors-kotlin.txt and BUILD_DIR/errors-java.txt (file:line: message).
set -uo pipefail
FIXED='**/R$*.java,com/wellatro/xarc/xstorageservice/R.java,com/dormevio/zhiyue/android/bussiness/GetPayOrderInfoByIdBean$Response.java'
cd "$(dirname "$0")/.."
DIR=$(realpath -m "${1:-target-full}")
mkdir -p "$DIR"
kt_errors() {
  grep -E '^\[ERROR\] file://' "$1" | sed -E "s#^\[ERROR\] file://$DIR/staged-src/#src/main/java/#"
}
mvn -B --no-transfer-progress compile -Dbuild.dir="$DIR" -Dsrc.excludes="$FIXED" >"$DIR/kotlin.log" 2>&1
kt_errors "$DIR/kotlin.log" >"$DIR/errors-kotlin.txt"
skip=$(grep -oE '^src/main/java/[^:]+\.kt' "$DIR/errors-kotlin.txt" | sed 's#^src/main/java/##' | sort -u)
for round in 1 2 3 4 5 6 7 8; do
  mvn -B --no-transfer-progress compile -Dbuild.dir="$DIR" -Dsrc.excludes="$FIXED,$(echo $skip | tr ' ' ',')" \
    -Djavac.failOnError=false -Djavac.maxerrs=100000 >"$DIR/java.log" 2>&1
  more=$(kt_errors "$DIR/java.log" | grep -oE '^src/main/java/[^:]+\.kt' | sed 's#^src/main/java/##' | sort -u)
  [ -z "$more" ] && break
  skip=$(printf '%s\n%s\n' "$skip" "$more" | sort -u)
done
grep -E '^\[ERROR\] .*\.java:\[' "$DIR/java.log" \
  | sed -E "s#^\[ERROR\] $DIR/staged-src/#src/main/java/#" >"$DIR/errors-java.txt"
echo "kotlin errors: $(wc -l <"$DIR/errors-kotlin.txt") ($DIR/errors-kotlin.txt)"
echo "java errors:   $(wc -l <"$DIR/errors-java.txt") ($DIR/errors-java.txt; Kotlin files left out: $(echo $skip | wc -w))"
