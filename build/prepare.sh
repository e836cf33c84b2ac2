#!/usr/bin/env bash
# Build step that Maven runs before compiling (generate-sources):
# - puts each unpacked AAR's classes.jar on the class path (Maven leaves AARs off it);
# - makes R and the resource package (target/resources.ap_) with Debian's aapt, linking the app's res with
#   every AAR's res against the framework apk, and tells Robolectric where they are;
# - makes the TLS key store, trust store and hosts file through which the app's https host names reach the
#   backend stand-in (stubs/java/backendstub) on 127.0.0.1.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/tls

res_args=(); packages=""
for f in $T/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    d=$T/aars/$name
    [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
    dest=$T/classes
    # androidx.test's AARs come with Robolectric: test class path only.
    case "$name" in androidx.test*) dest=$T/test-classes ;; esac
    if [ -f "$d/classes.jar" ] && [ ! -f "$dest/.aar-$name" ]; then
        unzip -qo "$d/classes.jar" -d "$dest"
        touch "$dest/.aar-$name"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # androidx's AARs (brought by ShineButton) repeat the support library's resources under the same
        # names: their R classes are made from the support library's res, not linked twice.
        case "$name" in androidx.*) ;; *) res_args+=(-S "$d/res") ;; esac
        packages="$packages:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done

# Linked again only when the app's res or manifest changed; an R.java is replaced (atomically) only when its
# text changed, so that builds running side by side never read half a file.
if [ ! -f $T/resources.ap_ ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer $T/resources.ap_ | head -1)" ]; then
    rm -rf $T/r-new && mkdir -p $T/r-new
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk -J $T/r-new -F $T/resources.ap_.new \
        --extra-packages "${packages#:}"
    (cd $T/r-new && find . -name R.java) | while read -r f; do
        if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then
            mkdir -p "$(dirname "$T/generated-sources/r/$f")"
            cp "$T/r-new/$f" "$T/generated-sources/r/$f.new" && mv -f "$T/generated-sources/r/$f.new" "$T/generated-sources/r/$f"
        fi
    done
    mv -f $T/resources.ap_.new $T/resources.ap_
fi

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galbera.findmedecor
PROPS

if [ ! -f $T/tls/trust.p12 ]; then
    keytool -genkeypair -keystore $T/tls/backend.p12 -storetype PKCS12 -storepass changeit -keypass changeit \
        -alias backend -keyalg RSA -keysize 2048 -dname CN=backend.example -validity 3650 \
        -ext SAN=dns:backend.service.example,dns:backend.example,dns:app-server.example
    keytool -exportcert -keystore $T/tls/backend.p12 -storepass changeit -alias backend -file $T/tls/backend.cer 2>/dev/null
    keytool -importcert -noprompt -keystore $T/tls/trust.p12 -storetype PKCS12 -storepass changeit \
        -alias backend -file $T/tls/backend.cer 2>/dev/null
fi
echo "127.0.0.1 localhost backend.service.example backend.example app-server.example" > $T/tls/hosts
