-- Esquema do agendador para PostgreSQL, com as tabelas que ele lê dos outros sistemas.

create table AGENDADOR (
    EXECUCAO char(1),
    ULTIMA_EXECUCAO timestamp
);

insert into AGENDADOR (EXECUCAO) values ('S');

create table AGENDADOR_PROCESSO (
    ID_PROCESSO integer primary key,
    DESCRICAO varchar(100),
    PROCESSO varchar(60),
    TIPO_FREQUENCIA smallint,
    HORARIO timestamp,
    FREQUENCIA_HORA smallint,
    ULTIMA_EXECUCAO timestamp,
    PROXIMA_EXECUCAO timestamp,
    CONFIG_XML text,
    FREQUENCIA_DIAS varchar(7)
);

create table AGENDADOR_RELATORIO (
    ID_RELATORIO integer primary key,
    HTML_DATA text,
    ID_PROCESSO integer,
    HORARIO timestamp
);

create table ATUALIZACAO (
    SISTEMA varchar(60),
    CAMINHO varchar(250),
    VERSAO integer,
    ARQUIVO bytea,
    primary key (SISTEMA, CAMINHO, VERSAO)
);

create table CONTABIL_ORGAO (
    ID_ORGAO varchar(6) primary key,
    NOME varchar(100)
);
