#!/bin/bash
# Run by Maven in generate-sources (exec-maven-plugin): unpacks the AARs that copy-dependencies put
# in target/aars, puts their classes on the class path (target/classes, test ones in
# target/test-classes), and has Debian's aapt make R for the app and each library with resources,
# plus target/resources.ap_ that Robolectric loads. $1 = framework-res.apk to link against.
set -eu
framework="$1"
out=target/aars/unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r

unpack_classes() {  # $1 = unpacked AAR folder, $2 = class folder
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
}

res_args=(-S src/main/res)
packages=()
for aar in target/aars/main/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  unpack_classes "$dir" target/classes
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in target/aars/test/*.aar; do
  dir="$out/test-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  unpack_classes "$dir" target/test-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_
