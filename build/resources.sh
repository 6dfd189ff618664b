#!/bin/bash
# The resource step of the Maven build (generate-sources):
#  1. unpacks each AAR that Maven copied to target/aar: its classes onto the class path
#     (target/classes), its res/ for aapt, its package name for the library R classes;
#  2. runs Debian's aapt once over src/main/res and every AAR's res/, writing R for the app
#     and each library package, R.txt and the resource package Robolectric loads;
#  3. writes the app's named resource-constant classes (LayoutRes, StringRes, ...) from R.txt:
#     they are the app's R under the names the code reads.
set -e
T=$1
PKG=$2
AAR=$T/aar
X=$T/aar-x
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$X" "$T/classes"

packages=()
resdirs=()
for aar in "$AAR"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$X/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
        done
        if [ -d "$dir/res" ]; then
            # aapt1 does not know the short tag <id name="x"/>.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec \
                sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
            # android:lStar is newer than the API-29 framework resources: a private attr of
            # the library takes its place, under the styleable index name the library reads.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec \
                sed -i -E 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g' {} +
        fi
        touch "$dir/.done"
    fi
    p=$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ -d "$dir/res" ] && packages+=("$p")
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx "$PKG" | paste -sd:)
NEW=$(mktemp -d "$T/r.XXXXXX")
trap 'rm -rf "$NEW"' EXIT
mkdir -p "$NEW/src"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
    -I "$FRAMEWORK" -J "$NEW/src" --extra-packages "$extra" \
    -F "$NEW/resources.ap_" --output-text-symbols "$NEW"

# One class a resource type, each field the packaged id from aapt's symbols.
constants() { # package class type [modifiers]
    local dir=$NEW/src/${1//.//}
    mkdir -p "$dir"
    {
        echo "package $1;"
        echo
        echo "// Written by build/resources.sh from aapt's R.txt: the app's R.$3 under this name."
        echo "public ${5:-final }class $2 {"
        awk -v t="$3" -v m="${4:-public static final int}" '$1 == "int" && $2 == t { print "    " m " " $3 " = " $4 ";" }' "$NEW/R.txt"
        echo "}"
    } > "$dir/$2.java"
}
constants app.res2 LayoutRes layout
constants app.res2 StringRes string
constants app.res2 DrawableRes drawable
constants app.res2 DrawableRes2 drawable
constants app.res2 ColorRes color
constants app.res2 DimenRes dimen
constants app.res2 ResAnims anim
constants app.res2 ResStyles style
constants app.res2 IdRes id "public static int" "abstract "
constants res LayoutId layout
constants res StringId string
constants res ArrayRes array
constants res TransitionRes transition
constants resources ResourceLayouts layout

mv -f "$NEW/R.txt" "$NEW/resources.ap_" "$T/"
rm -rf "$GEN"
mkdir -p "$(dirname "$GEN")"
mv "$NEW/src" "$GEN"
