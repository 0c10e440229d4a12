#!/usr/bin/env bash
# Builds the game and starts it (Main). LWJGL 2 extracts liblwjgl64.so and libopenal64.so from the
# classpath; they are taken from Debian's liblwjgl-java-jni and libopenal1, which are built for both
# x86 and Arm, and put ahead of LWJGL's own jars.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
mkdir -p target/natives
cp /usr/lib/jni/liblwjgl.so target/natives/liblwjgl64.so
cp "$(ls /usr/lib/*/libopenal.so.1 | head -n 1)" target/natives/libopenal64.so
exec java -cp "target/natives:target/classes:$(cat target/classpath.txt)" com.lordalin.inspireme.Main "$@"
