#!/usr/bin/env bash
# Prepara o banco PostgreSQL local descrito no acesso.ini: inicia o servidor do Debian, (re)cria a
# conta e o banco, carrega o esquema e publica em ATUALIZACAO os jars dos stand-ins de stubs/.
# Roda como root (o servidor roda como o usuário postgres).
set -euo pipefail
cd "$(dirname "$0")/.."
ini() { sed -n "s/^$1=//p" acesso.ini | tr -d '\r'; }
bd=$(ini bd); usuario=$(ini usuario); porta=$(ini porta)
# A senha da conta é a que Main deriva do acesso.ini: Util.criptografar32(texto, DlgConfigurarSistema.chave).
chave=$(sed -n 's/.*chave = "\(.*\)";/\1/p' src/main/java/belvevik/modelo/DlgConfigurarSistema.java)
texto=$(printf "$(ini senha | sed 's/../\\x&/g')")
senha=$(printf '%s%s' "$texto" "$chave" | md5sum | cut -c1-32)

versao=$(ls /usr/lib/postgresql | sort -n | tail -1)
[ -d "/etc/postgresql/$versao/main" ] || pg_createcluster "$versao" main >/dev/null
pg_ctlcluster "$versao" main status >/dev/null || pg_ctlcluster "$versao" main start -o "-p $porta -c listen_addresses=127.0.0.1"
su postgres -c "psql -q -p $porta" <<SQL
drop database if exists $bd;
drop role if exists $usuario;
create role $usuario login password '$senha';
create database $bd owner $usuario;
SQL

export PGPASSWORD=$senha
banco() { psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p "$porta" -U "$usuario" -d "$bd" "$@"; }
banco -f src/main/resources/agendador.sql

mvn -q -B compile
rm -rf target/stubs && mkdir -p target/stubs
javac -cp target/classes -d target/stubs stubs/*/AgendadorProcesso.java
for sistema in contabil:CONTABIL_DEV_FRANCA almoxarifado:ALMOXARIFADO; do
    jar cf "target/stubs/${sistema%%:*}.jar" -C target/stubs "${sistema%%:*}"
    echo "insert into ATUALIZACAO (SISTEMA, CAMINHO, VERSAO, ARQUIVO) values ('${sistema#*:}', 'lib/${sistema%%:*}.jar', 1, decode(:'arquivo', 'base64'));" \
        | banco -v arquivo="$(base64 -w0 "target/stubs/${sistema%%:*}.jar")"
done
