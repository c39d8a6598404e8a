#!/usr/bin/env bash
# Compila e roda os testes.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B verify
