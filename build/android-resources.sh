#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes; test-only AARs: target/test-classes) and compiles src/main/res with the
# AARs' res/ through Debian's aapt into target/resources.ap_ and the R classes (target/generated-sources/r).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; aars=$t/aars; x=$t/aar-x
rm -rf "$x" "$t/generated-sources/r"; mkdir -p "$x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
classes() { # $1: jar, $2: target folder
  unzip -qqo "$1" -x 'META-INF/*' module-info.class -d "$2" >/dev/null 2>&1 || [ $? -eq 11 ]
}
res=(); pkgs=()
for aar in "$aars"/*.aar; do
  n=$(basename "$aar" .aar); d=$x/$n
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    classes "$jar" "$t/classes"
  done
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$n" in com.android.support.*) ;; *) [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") ;; esac
  [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
done
for aar in "$t"/test-aars/*.aar; do
  [ -f "$aars/$(basename "$aar")" ] && continue
  unzip -qqo "$aar" classes.jar -d "$x/test" && classes "$x/test/classes.jar" "$t/test-classes"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
