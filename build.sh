set -e
npm ci
mvn -q dependency:copy-dependencies
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
main=../src/main
for aar in dependency/*.aar; do
    unzip -qo $aar -d ${aar%.aar}
    unzip -qo ${aar%.aar}/classes.jar -d classes
done
for res in dependency/*/res $cap/res $main/res; do
    aapt2 compile --dir $res -o $((n += 1)).zip
done
awk '/class/ {type = $5} / int / {print "com.AZ.Farsi4041:" type "/" $4 " = " substr($6, 1, 10)}' \
    $main/java/com/AZ/Farsi4041/R.java > ids.txt
aapt2 link -o app.apk -I dependency/android-all-*.jar --manifest $main/AndroidManifest.xml \
    -A $main/assets -A $cap/assets --java gen --custom-package com.getcapacitor.android \
    --extra-packages $(grep -ho 'package="[^"]*' dependency/*/*.xml | cut -c10- | paste -sd:) \
    --stable-ids ids.txt *.zip
javac -d classes -cp "classes:dependency/*" $(find $cap gen -name '*.java')
cd .. && mvn test
