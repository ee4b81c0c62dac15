#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied: their classes go to the class path,
# their res and the app's go through one aapt run, which writes every R class and resources.ap_.
set -e
T=target
unpack() { # $1 = folder of AARs, $2 = class folder
    for aar in $T/aars/$1/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aar/$(basename "$aar" .aar)
        rm -rf "$d" && mkdir -p "$d" "$2"
        (cd "$d" && jar xf "$OLDPWD/$aar")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
        done
        [ "$1" = main ] || continue
        if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES="$RES -S $d/res"; fi
        if [ -s "$d/R.txt" ]; then
            p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
            case ":$PKGS:" in *":$p:"*) ;; *) PKGS="${PKGS:+$PKGS:}$p" ;; esac
        fi
    done
}
RES=""; PKGS=""
unpack main $T/classes
unpack test $T/test-classes
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $RES \
    --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
