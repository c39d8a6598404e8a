#!/usr/bin/env bash
# Inicia o que os testes usam (o banco local de scripts/banco.sh e um Xvfb para as janelas),
# compila, roda os testes e para os serviços ao fim. Roda como root.
set -euo pipefail
cd "$(dirname "$0")/.."
parar() {
    kill "$xvfb" 2>/dev/null || true
    pg_ctlcluster "$(ls /usr/lib/postgresql | sort -n | tail -1)" main stop || true
}
trap parar EXIT
Xvfb :77 -screen 0 1280x1024x24 >/dev/null 2>&1 &
xvfb=$!
export DISPLAY=:77
bash scripts/banco.sh
mvn -B verify
