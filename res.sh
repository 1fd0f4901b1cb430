#!/bin/bash
# Run by Maven: puts the support aars' classes in target/classes, makes R (compiled there
# too) and the resource apk with aapt.
set -e
cd target
rm -rf classes/in  # the app is compiled again against the new R
mkdir -p aars r
res= packages=
for aar in aar/*.aar; do
  dir=aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  res="$res -S $dir/res"
  packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J r -F app.ap_
javac -nowarn -d classes $(find r -name R.java)
