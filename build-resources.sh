#!/usr/bin/env bash
# Run by Maven: unpacks the AARs in target/aars (classes into target/classes), packages the app's
# and their resources with aapt into target/resources.ap_ and writes the libraries' R classes
# (the app's R.java is the committed one).
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes
res=(-S src/main/res)
packages=()
for aar in $t/aars/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -F $t/resources.ap_ -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm $t/generated-sources/r/com/cynono/kalenderindon/R.java
