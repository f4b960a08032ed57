#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's and the AARs' resources with
# Debian's aapt into the R classes and the resource package that Robolectric reads.
set -euo pipefail
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
work=$target/aar-x; gen=$target/generated-sources/r
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); pkgs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/$name; mkdir -p "$dir"
  unzip -qo "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
  python3 "$base/build/jetify.py" "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    # Kotlin finds an AAR's top-level functions through its module file.
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 can't read the <id name=".."/> shorthand nor link API 31's android:lStar.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/test-aar/*.aar; do
  [ -f "$aar" ] || continue
  dir=$work/test-$(basename "$aar" .aar); mkdir -p "$dir"
  unzip -qo "$aar" classes.jar -d "$dir"
  unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/test-classes"
done
# The code reads R under these packages too (app.mypage without an import).
pkgs+=(app app.resource app.mypage jp.pririvel.consumer.android.service)
extra=$(IFS=:; echo "${pkgs[*]}")
# Pins the resource ids that the code holds as numbers (values/public.xml), ahead of every res folder.
pinned=$target/generated-res; rm -rf "$pinned"
# res-defaults holds values the code reads that no part defines yet; it is linked last, so any
# other definition of the same name wins.
defaults=$base/src/main/res-defaults
python3 "$base/build/public_ids.py" "$base/src" "$pinned" "$base/src/main/res" "${res_args[@]/#-S/}" "$defaults"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$pinned" -S "$base/src/main/res" "${res_args[@]}" -S "$defaults" --extra-packages "$extra" \
  -J "$gen" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") -F "$target/resources.ap_"
# androidx.core reads this field although its API 31 attribute could not be linked.
core=$gen/androidx/core/R.java
if [ -f "$core" ] && ! grep -q ColorStateListItem_android_lStar "$core"; then
  sed -i -E 's/^(\s*)public static( final)? int ColorStateListItem_lStar\s*=\s*([0-9]+);/&\n\1public static\2 int ColorStateListItem_android_lStar=\3;/' "$core"
fi
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=jp.pririvel.consumer.android
PROPS
