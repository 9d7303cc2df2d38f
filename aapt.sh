# Langkah build (generate-sources): membuka AAR ke target/classes, membuat R dan paket resource dengan aapt
set -e
cd target; rm -rf ex gen; mkdir -p ex gen classes
S=; P=
for a in aar/*.aar; do
  d=ex/$(basename $a .aar); unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J gen -F myselfapp.ap_
javac -nowarn -d classes $(find gen -name R.java)
