#!/usr/bin/env bash
# Build step (run by maven-antrun in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied, puts their classes on the class path, builds the
# database R.raw.tnb18 from its schema, and runs Debian's aapt for R.java and the
# resource apk that Robolectric reads.
set -euo pipefail
T=$1
AARS=$T/aars
OUT=$T/aar
mkdir -p "$OUT" "$T/classes" "$T/generated-sources/r" "$T/db-res/raw" "$T/tmp"

# stand-ins' own resource packages
pkgs="com.xuexiang.xui"
resdirs=()
for aar in "$AARS"/*/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$OUT/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 can't read some newer AAR XML
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g; s|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's|="@id/|="@+id/|g' {} +
    fi
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done

# the survey database, from its schema
if [ src/main/sql/tnb18.sql -nt "$T/db-res/raw/tnb18.db" ]; then
  rm -f "$T/db-res/raw/tnb18.db"
  sqlite3 -bail "$T/db-res/raw/tnb18.db" < src/main/sql/tnb18.sql
fi

appres=()
[ -d src/main/res ] && appres+=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -0 db \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${appres[@]}" -S "$T/db-res" -S stubs/res "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -F "$T/resources.ap_"
