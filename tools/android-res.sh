#!/bin/bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin has copied
# every AAR to target/aar-files/.
#  0. unzips each AAR into target/aars/<artifact>-<version>/
#  1. rewrites aapt2-only syntax in the AARs' res/ so Debian's aapt (Android 10) accepts it
#  2. aapt: the app's R.java -> target/generated-sources/r, resource apk -> target/android/resources.ap_
#     (read by Robolectric, see test_config.properties), R.txt of the whole table -> target/android/R.txt;
#     then one R.java per library package, holding only the symbols of that library's R.txt
#  3. unzips each AAR's classes.jar (and libs/*.jar) into target/classes for javac/kotlinc/surefire
set -euo pipefail
base=$1; target=$2
aars=$target/aars
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

# 0. unzip AARs (fresh each run)
rm -rf $aars; mkdir -p $aars
for f in $target/aar-files/*.aar; do
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml R.txt -d $aars/$(basename "$f" .aar) 2>/dev/null || [ $? -eq 11 ]
done

# 1. aapt2 -> aapt1 fix-ups
find $aars -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
  -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
  -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
find $aars -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

# 2. aapt: full R for the app package + R.txt of the whole table
S=(-S $base/src/main/res)
for d in $(ls -d $aars/*/ | sort); do [ -d $d/res ] && S+=(-S $d/res); done
rm -rf $target/generated-sources/r; mkdir -p $target/generated-sources/r $target/android
aapt package -f -m --auto-add-overlay ${AAPT_EXTRA:-} \
  --min-sdk-version 21 --target-sdk-version 35 \
  -M $base/src/main/AndroidManifest.xml "${S[@]}" -I $FRAMEWORK \
  -J $target/generated-sources/r --output-text-symbols $target/android \
  -F $target/android/resources.ap_
#    each library's R class: only the symbols in its own R.txt, with the ids of the app's table
n=0
for d in $aars/*/; do
  [ -s $d/R.txt ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  dir=$target/generated-sources/r/${pkg//.//}; mkdir -p $dir
  awk -v pkg="$pkg" '
    FNR==NR { k=$2" "$3; t[k]=$1; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k]=v; next }
    { k=$2" "$3; if (!(k in val)) { missing++; next }
      if (!($2 in body)) order[++nt]=$2
      body[$2]=body[$2] "    public static final " t[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i=1;i<=nt;i++) { print "  public static final class " order[i] " {"; printf "%s", body[order[i]]; print "  }" }
          print "}"
          if (missing) print pkg ": " missing " symbols not in the app table" > "/dev/stderr" }
  ' $target/android/R.txt $d/R.txt > $dir/R.java
  n=$((n+1))
done

# 3. library classes
mkdir -p $target/classes
for j in $aars/*/classes.jar $aars/*/libs/*.jar; do
  [ -f "$j" ] && unzip -qo "$j" -d $target/classes
done
echo "android-res: $n library R classes, $(ls -d $aars/*/ | wc -l) AARs"
