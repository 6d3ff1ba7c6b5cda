#!/usr/bin/env bash
# Run by Maven in generate-sources: jetifies the Support Library AARs, unpacks every AAR's classes
# onto the class paths and its resources beside the app's, and has aapt write R and the resource APK.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
unpacked=$target/aar-unpacked
rm -rf "$unpacked" && mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# SmartRefreshLayout is built on the Support Library: rewrite it to AndroidX first.
mkdir -p "$target/aars-jetified"
pairs=()
for aar in "$target"/aars/refresh-*.aar; do
    pairs+=("$aar" "$target/aars-jetified/$(basename "$aar")")
done
if [ ${#pairs[@]} -gt 0 ]; then
    [ -s "$target/jetifier.classpath" ] || mvn -B -q -f build/jetifier.xml dependency:build-classpath \
        -Dmdep.outputFile="$PWD/$target/jetifier.classpath"
    java -cp "$(cat "$target/jetifier.classpath")" build/Jetify.java "${pairs[@]}"
fi

unpack() { # aar, class folder
    local dir="$unpacked/$(basename "$1" .aar)"
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"; done
    return 0
}
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar")
    [ -f "$target/aars-jetified/$name" ] && aar="$target/aars-jetified/$name"
    unpack "$aar" "$target/classes"
done
for aar in "$target"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

res_args=()
packages=com.zt.player
for dir in "$unpacked"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Debian's aapt rejects <id name="x"/> in values.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$packages" -F "$target/app.ap_"
