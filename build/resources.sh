#!/bin/bash
# Makes R (for the app and the packages the code imports R from), the resource package (.ap_) that
# Robolectric reads, and puts the unpacked AARs' classes into the build output. Run by Maven at generate-sources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
aars=$target/aars
rm -rf "$target/merged-assets"
mkdir -p "$target/merged-assets" "$target/generated-sources/r" "$target/classes" "$target/test-config/com/android/tools"
[[ -d $base/src/main/assets ]] && cp -r "$base/src/main/assets/." "$target/merged-assets/"
res_args=() packages=(com.renrelix.fsdk com.calsalin.weather com.selleto.plugin.updateapp de.blinkt.openvpn org.systempanel.app.res)
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [[ ! -d $dir ]]; then
    (mkdir -p "$dir" && cd "$dir" && unzip -qo "$aar")
    [[ -f $dir/classes.jar ]] && (cd "$target/classes" && unzip -qo "$dir/classes.jar")
  fi
  [[ -d $dir/assets ]] && cp -rn "$dir/assets/." "$target/merged-assets/"
  if [[ -d $dir/res ]]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$target/merged-assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/phonecooler.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/merged-assets
android_resource_apk=$target/phonecooler.ap_
android_custom_package=com.solrivo.cpucooler.phonecooler
PROPS
