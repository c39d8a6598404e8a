#!/usr/bin/env bash
# Inicia o que os testes usam (o banco local de scripts/banco.sh, um Xvfb para as janelas e um
# samba em 127.0.0.1 para os caminhos SMB da consolidação), compila, roda os testes e para os
# serviços ao fim. Roda como root.
set -euo pipefail
cd "$(dirname "$0")/.."
parar() {
    kill "$xvfb" 2>/dev/null || true
    if [ -n "${smb:-}" ]; then
        kill "$(cat "$smb/smbd.pid")" 2>/dev/null || true
        rm -rf "$smb"
    fi
    pg_ctlcluster "$(ls /usr/lib/postgresql | sort -n | tail -1)" main stop || true
}
trap parar EXIT
Xvfb :77 -screen 0 1280x1024x24 >/dev/null 2>&1 &
xvfb=$!
export DISPLAY=:77

# Samba só com SMB1, que é o que o jcifs 1.3.17 fala: a pasta "publico" aceita convidados, a
# "restrito" só o usuário agendsmb (senha senhaSmb1). ConfigurarProcessosTest usa estes nomes.
smb=$(mktemp -d)
chmod 755 "$smb"
mkdir -p "$smb/publico" "$smb/restrito"
echo "consolidação" | tee "$smb/publico/consolidacao.txt" > "$smb/restrito/consolidacao.txt"
chmod -R a+rX "$smb"
cat > "$smb/smb.conf" <<CONF
[global]
server role = standalone server
server min protocol = NT1
ntlm auth = yes
map to guest = Bad User
interfaces = lo
bind interfaces only = yes
smb ports = 445
disable netbios = yes
pid directory = $smb
lock directory = $smb
state directory = $smb
cache directory = $smb
private dir = $smb
log file = $smb/log
[publico]
path = $smb/publico
guest ok = yes
read only = yes
[restrito]
path = $smb/restrito
valid users = agendsmb
read only = yes
CONF
id agendsmb >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin agendsmb
printf 'senhaSmb1\nsenhaSmb1\n' | smbpasswd -c "$smb/smb.conf" -s -a agendsmb >/dev/null
smbd -D -s "$smb/smb.conf"
bash scripts/banco.sh
mvn -B verify
