#!/usr/bin/env bash
# Stand-in for the smart cards (Italian CNS) read through PKCS#11: two SoftHSM2 tokens, each with an
# RSA key and its self-signed certificate, made by keytool through the SunPKCS11 settings of conf/.
#   ARIT-FIRMA  PIN 00000  key Firma_CNS  conf/pkcs11.cfg      (slotListIndex 0: CreateSignatureSmartCard)
#   ARIT-CNS    PIN 68045  key CNS0       conf/pkcs11-cns.cfg  (slotListIndex 1: login SAMLWITHSMARTCARD)
# SoftHSM2 lists its tokens in an order of its own: the tokens are made again until it is this one.
set -euo pipefail
cd "$(dirname "$0")/.."

labels() { softhsm2-util --show-slots | sed -n 's/^ *Label: *\([^ ]*\).*/\1/p' | tr '\n' ' '; }
for try in $(seq 20); do
    for label in ARIT-FIRMA ARIT-CNS; do
        softhsm2-util --delete-token --token $label >/dev/null 2>&1 || true
    done
    softhsm2-util --init-token --free --label ARIT-FIRMA --so-pin 12345678 --pin 00000 >/dev/null
    softhsm2-util --init-token --free --label ARIT-CNS --so-pin 12345678 --pin 68045 >/dev/null
    [[ "$(labels)" == "ARIT-FIRMA ARIT-CNS "* ]] && break
done
[[ "$(labels)" == "ARIT-FIRMA ARIT-CNS "* ]] || { echo "SoftHSM2 lists other tokens first: $(labels)" >&2; exit 1; }

key() { # config, PIN, alias, subject
    keytool -genkeypair -keystore NONE -storetype PKCS11 -addprovider SunPKCS11 -providerArg "$1" \
        -storepass "$2" -alias "$3" -keyalg RSA -keysize 2048 -validity 3650 -dname "$4"
}
key conf/pkcs11.cfg 00000 Firma_CNS "CN=Firma CNS, OU=Test, O=ARIT, C=IT"
key conf/pkcs11-cns.cfg 68045 CNS0 "CN=CNS 68045, OU=Test, O=ARIT, C=IT"
echo "SoftHSM2 tokens ready: $(labels)"
