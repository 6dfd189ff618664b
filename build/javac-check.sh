#!/bin/bash
# Developer aid: compiles the given sources, and every tree source they reach, with javac
# (-sourcepath), against the extracted AAR classes and the Maven class path.
# Usage: bash build/javac-check.sh OUTDIR file.java...   (run `mvn -q generate-sources` once first)
cd "$(dirname "$0")/.."
out=$1; shift
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
mkdir -p "$out"
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -implicit:class -d "$out" \
    -cp "target/classes:$(cat target/cp.txt)" \
    -sourcepath src/main/java:stubs/lib:target/generated-sources/r "$@" 2>&1
