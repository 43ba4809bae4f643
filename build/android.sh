#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/deps, puts their classes on the main and test class paths, makes R for the app and every
# library with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
aars=$target/aar
gen=$target/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$target/assets"

unpack() { # $1 library file, $2 class folder
    local dir=$aars/$(basename "$1")
    case "$1" in
        *.aar)
            unzip -qo "$1" -d "$dir"
            [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null
            for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null; done ;;
        *.jar) unzip -qo "$1" -d "$2" -x 'META-INF/*' 2>/dev/null ;;
    esac
    return 0
}

res=()
packages=()
for lib in "$target"/deps/main/*; do
    unpack "$lib" "$target/classes"
    dir=$aars/$(basename "$lib")
    [ -f "$dir/AndroidManifest.xml" ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    # androidx resources define the support library's attributes again: aapt refuses them.
    case "$(basename "$lib")" in androidx.*) ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
done
for lib in "$target"/deps/test/*.aar; do
    [ -e "$target/deps/main/$(basename "$lib")" ] || unpack "$lib" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.student.mybkschool
EOF
