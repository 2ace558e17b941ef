#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied, puts their classes on the
# class path, compiles the app's res with theirs into R and the resources apk that Robolectric
# reads, and makes the stand-in shop server's key store and the trust store that the tests use.
# Arguments: the target folder, framework-res.apk, the stores' password.
set -euo pipefail
target=$1 framework=$2 password=$3

res_dirs=() packages=()
unpack() { # $1 = folder of AARs, $2 = where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; }
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$target/aar/main" "$target/classes"
main_res=("${res_dirs[@]}") main_packages=("${packages[@]}")
unpack "$target/aar/test" "$target/test-classes"

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${main_packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${main_res[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

if [ ! -f "$target/shop-trust.p12" ]; then
  hosts=$(awk '!/^#/ && NF > 1 {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/server/hosts)
  keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 3650 -dname CN=shop.example \
    -ext "SAN=$hosts" -keystore "$target/shop-server.p12" -storetype PKCS12 \
    -storepass "$password" -keypass "$password" 2>/dev/null
  keytool -exportcert -alias shop -keystore "$target/shop-server.p12" -storepass "$password" \
    -file "$target/shop.cer" 2>/dev/null
  keytool -importcert -noprompt -alias shop -file "$target/shop.cer" -keystore "$target/shop-trust.p12" \
    -storetype PKCS12 -storepass "$password" 2>/dev/null
fi
