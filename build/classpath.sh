#!/usr/bin/env bash
# Writes the class paths that build/fixpoint.py uses: the app's (target/cp.txt, with the AARs' classes
# unpacked into target/classes) and the Kotlin compiler's (target/kotlinc-cp.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${BUILD_DIR:-target}")
mvn -q -B generate-sources -DbuildDir="$T"
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$T/cp.txt" -Dmdep.includeScope=compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$T/kotlinc-cp.txt" -Dmdep.includeScope=runtime \
  -f build/kotlinc.xml
