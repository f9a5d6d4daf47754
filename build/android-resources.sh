#!/usr/bin/env bash
# Maven build step (run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied the AAR dependencies to target/aars/{main,test}).
#  1. unpack every AAR to target/aar/{main,test}/<artifact>-<version>/
#  2. extract its classes.jar (+ libs/*.jar) into target/classes (main) or
#     target/test-classes (test-only AARs such as androidx.test:monitor)
#  3. run Debian's aapt over src/main/res + the AARs' res/ folders:
#     R.java for the app and every library package -> target/generated-sources/aapt
#     binary resources -> target/resources.ap_
#  4. write com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="${2:-$BASE/target}"; mkdir -p "$T"; T=$(cd "$T" && pwd)
FRAMEWORK_RES="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-resources.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
fi

unpack() { # $1 = scope (main|test), $2 = where the classes go
  local src="$T/aars/$1" dst="$2" f n d j
  mkdir -p "$dst"
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d="$T/aar/$1/$n"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$dst" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

RES_ARGS=(); PKGS=()
for d in "$T"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
APP_RES=(); if [ -d "$BASE/src/main/res" ]; then APP_RES=(-S "$BASE/src/main/res"); fi
ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
EXTRA=(); if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
GEN="$T/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${APP_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" "${EXTRA[@]}" -F "$T/resources.ap_"

CFG="$T/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
echo "android-resources.sh: $(( ${#RES_ARGS[@]} / 2 )) library res folders, ${#PKGS[@]} library R packages, resources at target/resources.ap_"
