#!/usr/bin/env bash
# Inicia o que os testes usam (o banco local de scripts/banco.sh), compila, roda os testes e para
# os serviços ao fim. Roda como root.
set -euo pipefail
cd "$(dirname "$0")/.."
parar() {
    pg_ctlcluster "$(ls /usr/lib/postgresql | sort -n | tail -1)" main stop || true
}
trap parar EXIT
bash scripts/banco.sh
mvn -B verify
