#!/bin/bash
# Run by Maven once the AARs are in target/aar: unpacks their classes, makes R and Robolectric's
# resources.ap_ with Debian's aapt, and puts the classes and R into target/classes.
set -euo pipefail
cd "$(dirname "$0")"
T=target; PKG=com.lanberia.app.wallpaper.tokyorevengers
rm -rf $T/aapt $T/aar-classes; mkdir -p $T/classes $T/aar-classes $T/aapt/ids/values $T/aapt/gen
res=(); pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes 2>/dev/null
  done
  [ -d "$d/res" ] || continue
  # for aapt v1: no <id name=".."/> shorthand, no format on android: attrs
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt v1 needs each @+id declared before its first use
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aar/*/res | sort -u |
  sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $T/aapt/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S $T/aapt/ids \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/aapt/gen -F $T/aapt/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx $PKG | paste -sd:)"
cp src/main/AndroidManifest.xml $T/aapt/
javac -nowarn -d $T/aar-classes $(find $T/aapt/gen -name R.java)
cp -a $T/aar-classes/. $T/classes/
